/*
 * Runs a polling loop on a dedicated thread. Each round it asks a RequestPublisher for a request,
 * sends it through CommandService, blocks for the result, and hands a successful response back to
 * the publisher. Timing is driven by `nextPollingTime` under `myMonitor`. `pollMeNow` and
 * `setPollingInterval` reset that time to zero and notify, which cuts the current wait short.
 * `interrupt` clears `activeThread` so the loop ends. Permission and cluster-id failures are
 * reported to ModelService.
 */
package com.emc.ecs.model.service;

import com.emc.ecs.api.net.CommandResult;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.model.RequestPublisher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PollingScheduler<Q extends Request,A extends Response> implements IOnDemandPoller, Runnable{
    
    private static final Logger log = LoggerFactory.getLogger(PollingScheduler.class);

    /**
     * Supplies each request and receives each successful response.
     */
    RequestPublisher<Q,A> polled;
    
    private Class<A> responseClass;
    
    private final CommandService commandService;
    
    /**
     * Milliseconds from the start of one poll to the next. It is written under `myMonitor`.
     */
    long interval;
    
    private final ModelService modelService;
  
    private final Object myMonitor = new Object();
    
    private final String name;
    
    /**
     * The only thread allowed to keep looping; null after `interrupt`.
     */
    private volatile Thread activeThread;

    public PollingScheduler(
            RequestPublisher<Q,A> iPolled,
        Class<A> iResponseClass,
        CommandService iCommandService,
        ModelService iModelService,
            long iInterval) {
        polled=iPolled;
        commandService=iCommandService;
        responseClass=iResponseClass;
        interval=iInterval;
        modelService=iModelService;
        // For example, QueryPollResponse yields the name "QueryPoll-Poller".
        name=String.format("%s-Poller",responseClass.getSimpleName().replace("Response",""));
    }
    @Override
    public void pollMeNow(final RequestPublisher iUnusedModel) {
        log.trace("pollMeNow called for {}",getName());
        synchronized(myMonitor){
            nextPollingTime=0L;
            myMonitor.notifyAll();
        }

    }
    public String getName() {
        return name;
    }
    public void setPollingInterval(long iInterval) {
        // Zero is allowed and makes polls run back to back.
        if(iInterval<0){
            throw new IllegalArgumentException("polling interval may not be smaller than 0. (was "+iInterval+")");
        }
        synchronized (myMonitor) {
            interval=iInterval;
        }
        // Wakes the loop so the new interval takes effect now rather than after the current wait.
        pollMeNow( polled );
    }
    
    private void poll() {
        log.trace("Poller for {} polling",getName());
            try {
                Q rq=polled.getRequest();
                // A null request skips this round without calling the command service.
                if(rq!=null){
                    // `get()` blocks this poller thread until the command completes.
                    CommandResult<A> result = commandService.<Q, A>serve(rq).get();
                    log.trace("resultCode = {}", result.getResultCode());
                    if (result.getResultCode() == ResultCode.SUCCESS) {
                        polled.process(rq, result.getResponse());
                        log.trace("polling {} succeeded", getName());
                    } else {
                        // These two codes stop both pollers through ModelService. Any other
                        // failure code is only logged, and polling continues.
                        if (result.getResultCode() == ResultCode.PERMISSION_DENIED) {
                            modelService.pollingFailedDueToUserModification();
                        }
                        if (result.getResultCode() == ResultCode.CLUSTER_ID_MISMATCH) {
                            modelService.pollingFailedDueToSystemMismatch();
                        }
                        log.debug("polling {} failed with rq {}", getName(), result.getResultCode());
                    }
                }
            } catch (RequestPublisher.TargetSystemMismatchException t) {
                log.error("Exception occured in poller loop for "
                          + polled.getClass(), t);
                modelService.pollingFailedDueToSystemMismatch();
            } catch (Throwable t) {
                log.error("Exception occured in poller loop for "
                          + polled.getClass(), t);
            }

            log.trace("Poller {} done polling",getName());
            
    }

    /**
     * Absolute time in milliseconds of the next poll; 0 means poll at once.
     */
    private volatile long nextPollingTime=0L;

    public void run() {
        log.debug("running poller for {}",getName());
        // Records this thread as active. A later `run` on another thread replaces it and ends this
        // loop.
        activeThread=Thread.currentThread();
        activeThread.setName(getName());
        while (Thread.currentThread()==activeThread) {
            try {
                synchronized (myMonitor) {
                    // For example, with `nextPollingTime` at 10000 and the clock at 9400, the loop
                    // waits up to 600 ms. A notify can end the wait earlier.
                    long leftToWait = nextPollingTime - System.currentTimeMillis();
                    if (leftToWait > 0) {
                        log.trace("Poller {} will wait: {}",getName(),leftToWait);
                        try {
                            myMonitor.wait(leftToWait);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    log.trace("Poller {} will poll",getName());
                    // The deadline is set before polling, so the interval counts from the start of
                    // the poll. A poll longer than the interval leads to the next round with no
                    // wait.
                    nextPollingTime = System.currentTimeMillis() + interval;
                }
                // Re-checked so that an `interrupt` arriving during the wait does not cause one
                // last poll.
                if (Thread.currentThread() == activeThread) {
                    poll();
                }
            } catch (Throwable t) {
                log.error("problem in poller loop for " + getName(), t);
                // Backs off to five intervals after an error, for example 5000 ms with a 1000 ms
                // interval.
                nextPollingTime = System.currentTimeMillis() + (5 * interval);
            }
        }
        log.debug("Poller {} exiting...",getName());
    }
    public void interrupt() {
        log.debug("interrupt called for poller {}",getName());
        // The thread is cleared before notifying, so the woken loop sees null and exits.
        activeThread=null;
        synchronized (myMonitor) {
            myMonitor.notifyAll();
        }
        
    }
}
