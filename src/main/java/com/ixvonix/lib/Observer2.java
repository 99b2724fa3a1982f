package com.ixvonix.lib;

/**
 * Provides a mechanism for receiving push-based notification of Async events.
 * <p>
 * Based on the {@code Observer2} methods, this is the path of the calls: <br />
 * {@code onSubscribe onNext* (onComplete | onError)?}
 *
 * @param <T> the value type
 */
public interface Observer2<T> {

    /**
     * Provides the {@code Observer2} with the means of cancelling (disposing) the
     * connection (channel).
     */
    void onSubscribe(final Subscription3 disposable);

    /**
     * Consume the next value of the Observable.
     */
    void onNext(T t);

    /**
     * Callback called if error occurs.
     */
    void onError(final Throwable throwable);

    /**
     * Called once the Observable completes.
     */
    void onComplete();


}
