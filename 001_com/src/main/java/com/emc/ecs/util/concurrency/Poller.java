package com.emc.ecs.util.concurrency;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * An interface for implementing a polling loop.
 *
 * @param <T> the type of object returned from the poller
 */
public interface Poller<T> extends Callable<Future<T>> {

    /**
     * Implement this method to make the poller react in some way based on the
     * response from the poll.  The response is passed in as the parameter.
     *
     * @param response the server response
     */
    void process(T response);

    /**
     * Implement this to perform the poll.
     * The poll results will be passed to {@link #process}.
     * 
     * @throws Exception
     */
    void execute() throws Exception;

    /**
     * If at any time the polling loop has to stop, implement this to cause
     * {@link #execute} to fail.
     */
    void cancel();

    /**
     * Provides a boolean to determine whether the polling loop has stopped
     * yet.
     */
    boolean isReleased();

    /**
     * Runs the poller, returning a future for its result.
     */
    Future<T> call() throws Exception;
}
