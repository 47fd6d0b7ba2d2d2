package com.emc.ecs.util.eventbus;

import com.emc.ecs.app.module.IEventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This eventbus subscriber is meant to listen to events before event subscriber
 * is ready to receive them
 * 
 * As long as events are arriving, they are stored in a queue The events queue
 * is emptied on demand by calling playEvents()
 * 
 * The events are handed to the caller's handler methods as they come out of
 * the queue; once the queue is empty, new events are passed on directly
 */
public class EventsSynchronizer {
    private final IEventBus bus;
    private final Object caller;
    /**
     * Keyed by the first parameter type of each handler; only one method per type is kept.
     */
    private final HashMap<Class, Method> callerMethods;
    private final Queue<Object> queue;
    private final ExecutorService executor;
    /**
     * Starts true so early events are queued; it flips to false once, when the queue is drained,
     * and then events go straight to the caller.
     */
    private boolean useQueue;
    private final static Logger log = LoggerFactory
            .getLogger(EventsSynchronizer.class);

    /**
     * Constructor
     * 
     * @param bus
     *            Bus events will be sent to
     * @param caller
     *            Host that creates the synchronizer and calls playEvents() later
     * @param executor
     *            Executor used to play back the queued events
     */
    public EventsSynchronizer(IEventBus bus, Object caller,
            ExecutorService executor) {
        this.bus = bus;
        this.caller = caller;
        useQueue = true;
        this.executor = executor;

        queue = new ConcurrentLinkedQueue<Object>();
        callerMethods = new HashMap<Class, Method>();
        extractMethodsFromClass(caller.getClass());

        // Subscribing last means events can only arrive once the handler map is complete.
        bus.subscribe(this);
    }

    /**
     * Extract all annotated @Handler methods from caller
     * 
     * @param clazz
     */
    private void extractMethodsFromClass(Class clazz) {
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getAnnotation(Handler.class) == null
                    || method.getParameterTypes().length <= 0
                    || callerMethods.containsKey(method.getParameterTypes()[0]))
                continue;
            method.setAccessible(true);
            callerMethods.put(method.getParameterTypes()[0], method);
        }

        // Recursion climbs the hierarchy and stops after Object has been scanned.
        if (!clazz.equals(Object.class))
            extractMethodsFromClass(clazz.getSuperclass());
    }

    @Handler
    private void handle(Object event) {
        boolean callMethod = true;
        // The unlocked read skips the lock once queueing is over; the second check under the lock
        // keeps an event from being queued after the drain has switched queueing off.
        if (useQueue) {
            synchronized (this) {
                if (useQueue) {
                    callMethod = false;
                    queue.add(event);
                }
            }
        }

        if (callMethod)
            callMethod(event);
    }

    /**
     * Purge the events queue in an asynchronous way
     */
    public void playEvents() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                emptyQueue();
            }
        });
    }

    /**
     * Purge the queue in a synchronized way
     */
    private void emptyQueue() {
        // Emptiness is tested under the same lock handle uses, so the last queued event is played
        // before queueing stops and later events cannot overtake it.
        while (!checkQueueEmpty()) {
            Object event = queue.remove();
            callMethod(event);
        }
    }

    /**
     * Execute the appropriate method from the caller based on the event's class
     * or one of its interfaces
     * 
     * @param event
     */
    private void callMethod(Object event) {
        // Only the exact class or its directly declared interfaces are matched; superclasses and
        // inherited interfaces are not, and an event with no match is dropped silently.
        if (callerMethods.containsKey(event.getClass())) {
            try {
                callerMethods.get(event.getClass()).invoke(caller, event);
            } catch (IllegalAccessException e) {
                log.error("Unable to access method {} using reflection",
                        callerMethods.get(event.getClass()), e);
            } catch (InvocationTargetException e) {
                log.error("Unable to access method {} using reflection",
                        callerMethods.get(event.getClass()), e);
            }
        } else {
            for (Class inter : event.getClass().getInterfaces()) {
                if (callerMethods.containsKey(inter)) {
                    try {
                        callerMethods.get(inter).invoke(caller, event);
                        // The first interface whose handler succeeds ends the search; if that
                        // handler throws, the next matching interface is tried.
                        return;
                    } catch (IllegalAccessException e) {
                        log.error(
                                "Unable to access method {} using reflection",
                                callerMethods.get(inter), e);
                    } catch (InvocationTargetException e) {
                        log.error(
                                "Unable to access method {} using reflection",
                                callerMethods.get(inter), e);
                    }
                }
            }
        }
    }

    /**
     * Flipping useQueue here, under the lock, is what ends queueing atomically with seeing the
     * queue empty.
     */
    private synchronized boolean checkQueueEmpty() {
        boolean isEmpty = queue.isEmpty();

        if (isEmpty) {
            useQueue = false;
        }

        return isEmpty;
    }

    /**
     * Get rid of the subscription
     */
    public void dispose() {
        // Events still in the queue are left there and are not played.
        bus.unsubscribe(this);
    }
}
