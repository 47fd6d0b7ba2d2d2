/*
 * Given all events, returns additional events to add; it can also be cleared.
 */
package com.emc.ecs.model;

import java.util.Collection;

public interface IEventsEnhancer {
    Collection getAdditionalEvents(Collection allEvents);
    void clear();
}
