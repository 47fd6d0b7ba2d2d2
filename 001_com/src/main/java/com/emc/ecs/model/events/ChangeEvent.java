/*
 * Records one property change on an object: the property's type, the property itself, and its old
 * and new values. The source object is identified by a handle built from type and id. toString
 * prints ids of handled-object properties in hex.
 */
package com.emc.ecs.model.events;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;

/**
 * An event to represent a change to a property of a handled object.
 */
public class ChangeEvent extends AbstractModelEvent {
    final protected Class propertyType;
    private final Object property;
    private final Object oldValue;
    private final Object newValue;
    private final Handle handle;

    public ChangeEvent(Class sourceType, Long sourceId, Class propertyType, Object property, Object oldValue, Object newValue) {
        super();
        this.propertyType = propertyType;
        this.property = property;
        this.oldValue = oldValue;
        this.newValue = newValue;
        handle = new Handle(sourceType, sourceId);
    }

    /**
     * Copies every field from another event but goes through the main constructor, so it draws a
     * fresh id. The copy never shares the original's id.
     */
    public ChangeEvent(ChangeEvent o) {
        this(o.getSourceType(), o.getSourceId(), o.getPropertyType(), o.getProperty(), o.getOldValue(), o.getNewValue());
    }

    public Class getPropertyType() {
        return propertyType;
    }

    public Object getProperty() {
        return property;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Handle getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        String eventType = getClass().getSimpleName();
        // True when the property's type is Handled or a subtype, meaning Long values are object
        // ids.
        boolean isHandled = Handled.class.isAssignableFrom(propertyType);
        Object o = normalize(getOldValue(), isHandled);
        Object n = normalize(getNewValue(), isHandled);
        Object p = getProperty();
        String pType = propertyType.getSimpleName();
        return String.format("%s-%d [%s.%s] old=%s new=%s (%s)",  eventType, id, handle, p, o, n, pType);

    }

    // Ids of handled objects are shown in hex
    private Object normalize(Object o, boolean isHandled) {
        // Example: with a Handled property type, old value 255L prints as ff. Long values of other
        // property types print in decimal.
        if (isHandled && o != null && o instanceof Long) {
            return Long.toHexString((Long) o);
        }
        return o;
    }
}
