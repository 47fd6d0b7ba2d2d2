/*
 * Base for model events that name a source object by handle. Each instance takes a unique,
 * increasing id from a counter shared by all subclasses. Source type and id are derived from the
 * subclass's handle.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Top of the event hierarchy
 */
public abstract class AbstractModelEvent {
    /**
     * Atomic, so concurrent event creation still yields distinct ids. The first event gets 1.
     */
    final static protected AtomicInteger COUNTER = new AtomicInteger();
    final protected long id;

    protected AbstractModelEvent() {
        this.id = COUNTER.incrementAndGet();
    }

    public abstract Handle getHandle();


    public Class getSourceType() {
        return getHandle().getType();
    }

    public Long getSourceId() {
        return getHandle().getId();
    }

    public long getId() {return id;}

    @Override
    public String toString() {
        return String.format("%s-%d %s", getClass().getSimpleName(), id, getHandle());
    }
}
