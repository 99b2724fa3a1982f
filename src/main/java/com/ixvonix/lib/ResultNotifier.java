/*
 * Runnable that delivers a stored result to whichever listener the holder has when it runs,
 * reading the listener under the holder's lock.
 */
package com.ixvonix.lib;

public final class ResultNotifier implements Runnable {
	public final ResultHolder holder;
	public final IntStringHolder result;

	public ResultNotifier(ResultHolder resultHolder, IntStringHolder intStringHolder) {
		holder = resultHolder;
		result = intStringHolder;
	}

	@Override
	public final void run() {
		synchronized (holder.lock) {
			ResultListener listener = holder.listener;
			// If the listener was cleared before this runs, the result is dropped.
			if (listener != null) {
				listener.onResult(result);
			}
		}
	}
}
