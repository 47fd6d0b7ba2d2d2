/*
 * Announces a content change in the inter-set identified by a key, a source handle and an element
 * type. Set contents and size are not captured. Each accessor asks the held data model at call
 * time, so results reflect the model's state when read, not when the event was made.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.model.IDataModel;
import com.emc.ecs.model.InterSet;

import java.util.Set;

/**
 * An event to indicate a content change to an inter-set
 */
public class InterSetChangeEvent extends AbstractModelEvent {
    private final String key;
    private final Class elementType;
    private final Handle handle;
    /**
     * Package-private reference consulted by all three set accessors; without it they cannot
     * answer.
     */
    IDataModel model;

    public InterSetChangeEvent(String key, Class<? extends Handled> sourceType, Long sourceId, Class<? extends Handled> elementType, IDataModel iModel) {
        super();
        this.key = key;
        this.elementType = elementType;
        model = iModel;
        handle = new Handle(sourceType, sourceId);
    }

    public InterSet<Handled> getObjectSet() {
        return model.getObjectSet(getHandle(), elementType);
    }

    Set<Long> getIdSet() {
        return model.getIdSet(getHandle(), elementType);
    }

    public Integer getSetSize() {
        return model.getSetSize(getHandle(), elementType);
    }

    public String getKey() {
        return key;
    }

    public Class getElementType() {
        return elementType;
    }

    public Handle getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        return String.format("%s-%d [%s] (%s)", this.getClass().getSimpleName(), id, key, elementType.getSimpleName());
    }
}
