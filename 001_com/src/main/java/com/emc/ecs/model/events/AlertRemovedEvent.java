/*
 * Announces a withdrawn alert, reporting the alert's affected object as the event source so
 * listeners can route it per object.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.model.alerts.IAlert;

/**
 * An alert has been removed
 */
public class AlertRemovedEvent extends AbstractModelEvent {
    private IAlert removedAlert;

    public AlertRemovedEvent(IAlert iRemovedAlert) {
        super();
        removedAlert = iRemovedAlert;
    }

    public IAlert getRemovedAlert() {
        return removedAlert;
    }


    @Override
    public Handle getHandle() {
        return removedAlert.getAffectedObject();
    }
}
