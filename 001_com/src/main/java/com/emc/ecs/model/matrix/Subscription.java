/*
 * Pairs an object handle with a set of properties, as consumed by SubscriberManager. The `Handled`
 * constructor builds the handle from the object's runtime class and its id. The property set is
 * stored as passed in. When removing, SubscriberManager treats a null or empty set as "the whole
 * handle".
 */
package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.net.gen.Property;

import java.util.Set;

public class Subscription
{

    private Handle object;

    private Set<Property> properties;

    public Subscription(Handled iObject,
                        Set<Property> iProperties)
    {
        object = new Handle(iObject.getClass(), iObject.getId());
        properties = iProperties;
    }

    public Subscription(Handle iObject,
                        Set<Property> iProperties)
    {
        object = iObject;
        properties = iProperties;
    }

    /**
     * @return Handle of the object we're dealing with
     */
    public Handle getHandle()
    {
        return object;
    }

    /**
     * 
     * @return Set of Property.
     */
    public Set<Property> getProperties()
    {
        return properties;
    }

    @Override
    public String toString()
    {
        return String.format("[%s] %s", object, properties);
    }

}
