package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.model.ComputedFastChangingProperty;

import java.util.Set;

/**
 * Matrix Row holds a mapping from Properties to their Polling results for a
 * certain Object handle.
 *
 */
public interface IMatrixRow {
    /**
     * Returns null for a property with no value in the row.
     */
    PollingResult get(Property prop);
    Handle getHandle();
    /**
     * Properties that share the row's newest polling date.
     */
    Set<Property> getLastUpdated();
    Set<Property> getDefinedProperties();
    <T> T get(ComputedFastChangingProperty instance);
}
