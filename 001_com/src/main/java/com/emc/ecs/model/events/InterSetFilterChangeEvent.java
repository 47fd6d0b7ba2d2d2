/*
 * Announces a change to an inter-set filter by wrapping the filter. Key, handle and element type
 * are read from it on every call rather than copied. It does not extend AbstractModelEvent and so
 * carries no event id.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.model.InterSetFilter;

/**
 * An event to indicate a change in an InterSetFilter
 */
public class InterSetFilterChangeEvent {
    private final InterSetFilter interSetFilter;

    public InterSetFilterChangeEvent(InterSetFilter interSetFilter) {
        this.interSetFilter = interSetFilter;
    }


    public String getKey() {
        return interSetFilter.getKey();
    }

    public Handle getHandle() {
        return interSetFilter.getHandle();
    }

    public Class<? extends Handled> getElementType() {
        return interSetFilter.getElementType();
    }

    @Override
    public String toString() {
        return String.format("%s [%s]", this.getClass().getSimpleName(), interSetFilter.getKey());
    }
}
