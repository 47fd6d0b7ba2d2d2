package com.emc.ecs.api.concurrency;

/**
 * Future listener used in conjunction with the {@link IListenableFuture}
 */
public interface IFutureListener<T> {

    /**
     * Called when the result associated with the matching future is ready.
     * 
     * @param value
     *            the result of the request
     */
    void onReady(T value);
}
