package com.emc.ecs.api.model;

/**
 * 
 * Base class for {@link Handled} objects, adding reusable functionality to
 * save some repeated code
 */
public abstract class AbstractHandled implements Handled {

    /**
     * returns the {@link Handle} for this Handled object
     */
    @Override
    public Handle getHandle() {
        // The handle is built from the runtime class, so two subclasses sharing an ID still get
        // different handles; the ID may be null if it was never set.
        return new Handle(this.getClass(), getId());
    }
}
