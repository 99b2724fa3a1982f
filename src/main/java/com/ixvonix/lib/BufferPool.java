/*
 * Keeps a growable stack of free ByteSlice objects and a count of slices handed out, all guarded
 * by the pool's monitor. release pushes returned slices onto the available array and lowers
 * allocatedCount. setTargetSize and trim shrink the stack so that free plus allocated slices stay
 * within the limit derived from targetSize and size.
 */
package com.ixvonix.lib;

import java.util.Arrays;

public final class BufferPool {

	public final boolean recycleEnabled;
	public final int size;
	public final ByteSlice[] singleArray;

	/**
	 * Slices currently handed out; release subtracts the length of each returned batch.
	 */
	public int allocatedCount;
	/**
	 * Number of leading entries of available that hold free slices; entries past it are unused or
	 * null.
	 */
	public int availableCount;
	public int targetSize;
	/**
	 * Starts with room for 100 and is replaced by a larger copy when a release would fill it.
	 */
	public ByteSlice[] available;

	public BufferPool(boolean recycleEnabled, int size) {
		Assertions.checkArgument(size > 0);
		Assertions.checkArgument(true);
		this.recycleEnabled = recycleEnabled;
		this.size = size;
		availableCount = 0;
		available = new ByteSlice[100];
		singleArray = new ByteSlice[1];
	}

	/**
	 * Pushes every slice in the batch onto the free stack, then wakes any thread waiting on this
	 * pool's monitor.
	 */
	public synchronized void release(ByteSlice[] sliceArray) {
		int ac = availableCount;
		int n = sliceArray.length + ac;
		// The test uses >=, so exactly filling the array also grows it. For example, length 100
		// with 95 free and 10 released gives 105, and the new length is max(200, 105) = 200.
		if (n >= available.length) {
			available = Arrays.copyOf(available, Math.max(available.length * 2, ac + sliceArray.length));
		}
		for (ByteSlice s : sliceArray) {
			available[availableCount++] = s;
		}
		allocatedCount -= sliceArray.length;
		notifyAll();
	}

	/**
	 * Only a lower target triggers trim. Raising the target just records it, and the stack grows
	 * again through later releases.
	 */
	public synchronized void setTargetSize(int i) {
		boolean smaller = i < targetSize;
		targetSize = i;
		if (smaller) {
			trim();
		}
	}

	/**
	 * Drops pooled slices beyond the number still needed for the target size.
	 */
	public synchronized void trim() {
		// Free slices to keep are the limit from DecoderUtils.computeMax(targetSize, size) minus
		// the slices still allocated, floored at zero. When more slices are out than the limit,
		// all free slices are dropped.
		int bufferSize = Math.max(0, DecoderUtils.computeMax(targetSize, size) - allocatedCount);
		if (bufferSize >= availableCount) {
			return;
		}
		// Nulling the dropped tail removes the pool's references so those slices can be collected.
		Arrays.fill(available, bufferSize, availableCount, null);
		availableCount = bufferSize;
	}
}
