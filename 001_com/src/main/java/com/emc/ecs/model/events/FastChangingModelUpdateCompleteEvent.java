package com.emc.ecs.model.events;

/**
 * Signals that an update of the fast-changing model attributes has completed.
 */
public class FastChangingModelUpdateCompleteEvent  {
    /**
     * This is not an AbstractModelEvent, so it has no sequence id.
     */
    public FastChangingModelUpdateCompleteEvent() {
        super();
    }


    @Override
    public String toString() {
         // The identity hash stands in for an id in the log text.
         return String.format("%s-%d",this.getClass().getSimpleName(), hashCode());
    }
}
