/*
 * Announces deletion of an object and keeps the deleted object itself, so listeners can still read
 * it. The handle comes from that object.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;

/**
 * Event fired on deletion of an ECS object
 */
public class DeleteEvent extends AbstractModelEvent {
    Handled deletedObject;
    public DeleteEvent(Handled iDeletedObject) {
        super();
        // Rejected up front because getHandle, and through it toString, dereference the object.
        if (iDeletedObject == null) {
            throw new RuntimeException("iDeletedObject may not be null in DeleteEvent constructor");
        }
        deletedObject = iDeletedObject;
    }

    public Handled getDeletedObject() {
        return deletedObject;
    }

    @Override
    public Handle getHandle() {
        return deletedObject.getHandle();
    }
}
