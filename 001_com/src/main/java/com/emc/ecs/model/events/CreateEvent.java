/*
 * Announces creation of the object identified by type and id, wrapping them in a new handle. It
 * prints as class name, event id and handle.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;

public class CreateEvent extends AbstractModelEvent {
    private final Handle handle;


    public CreateEvent(Class sourceType, Long sourceId) {
        super();
        handle = new Handle(sourceType, sourceId);
    }

    public Handle getHandle() {
        return handle;
    }


    @Override
    public String toString() {
        return String.format("%s-%d [%s]", this.getClass().getSimpleName(), id, handle);
    }
}
