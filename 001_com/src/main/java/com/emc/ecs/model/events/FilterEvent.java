/*
 * Describes an Add or Remove filter operation with a count and a path of handles, whose first
 * element is the event's handle. Ids come from this class's own static counter, not the one in
 * AbstractModelEvent, and start at 0.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FilterEvent {
    public enum Operation {Add, Remove}

    private static final AtomicInteger COUNT = new AtomicInteger();

    private final int id;
    private final List<Handle> path;
    private final Operation operation;
    private final int count;

    /**
     * The path is copied into an immutable Guava list, which rejects null elements. A null varargs
     * array gives an empty path, and getHandle then returns null.
     */
    public FilterEvent(Operation operation, int count, Handle... path) {
        this.id = COUNT.getAndIncrement();
        this.count = count;
        if (path != null) {
            this.path = new ImmutableList.Builder<Handle>().add(path).build();
        } else {
            this.path = Collections.emptyList();
        }
        this.operation = operation;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public Operation getOperation() {
        return operation;
    }

    public Handle getHandle() {
        return (path.isEmpty() ? null : path.get(0));
    }

    public List<Handle> getPath() {
        return path;
    }

    @Override
    public String toString() {
        String pathText = Arrays.toString(path.toArray());
        // Renders as class name, id, then operation and first handle between guillemets, then the
        // full path. Example: FilterEvent:3 «Add h1» [h1, h2].
        return String.format("%s:%d \u00ab%s %s\u00bb %s", this.getClass().getSimpleName(), getId(), getOperation(), getHandle(), pathText);
    }
}
