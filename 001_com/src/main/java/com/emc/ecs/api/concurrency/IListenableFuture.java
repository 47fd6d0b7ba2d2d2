package com.emc.ecs.api.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Extension of the {@link Future} interface that allows completion callbacks
 * to be added for asynchronous notifications.
 */
public interface IListenableFuture<T> extends Future<T> {

    /**
     * Add a listener to be notified when the result is ready.
     * 
     * @param listener
     *            the listener to add
     * @param executor
     *            the executor to use to dispatch the callback
     */
    void addListener(IFutureListener<T> listener, Executor executor);
}
