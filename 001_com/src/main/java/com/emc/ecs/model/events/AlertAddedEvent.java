/*
 * Announces a newly posted alert. Its handle is the alert's affected object, so listeners see it
 * as an event on that object.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.model.alerts.IAlert;

/**
 * An alert has been posted
 */
public class AlertAddedEvent extends AbstractModelEvent {
    private IAlert addedAlert;

    /**
     * The given alert is stored as the added alert. It must be non-null because getHandle and
     * toString dereference it.
     */
    public AlertAddedEvent(IAlert iRemovedAlert) {
        super();
        addedAlert = iRemovedAlert;
    }

    public IAlert getAddedAlert() {
        return addedAlert;
    }


    @Override
    public Handle getHandle() {
        return addedAlert.getAffectedObject();
    }

    @Override
    public String toString() {
        return "AlertAddedEvent{" +
                "Alert=" + addedAlert.toString();
    }
}
