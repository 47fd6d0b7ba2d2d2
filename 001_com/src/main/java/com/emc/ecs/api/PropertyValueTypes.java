package com.emc.ecs.api;

import com.emc.ecs.api.net.gen.PropertyValType;

/**
 * 
 * Contains classes related to value types of objects properties.
 *
 */
public class PropertyValueTypes {

    /**
     * Value types that are distinguished only by their physical type
     */
    public enum PhysicalPropertyValueType {
        /**
         * Value type is BandwidthCounter
         */
        BANDWIDTH_COUNTER,
        /**
         * Value type is UINT64
         */
        UINT64_VALUE,
        /**
         * Value type is ObjectIdsList
         */
        ID_LIST,
    }

    /**
     * returns the physical type of Property value types (i.e the value
     * in counter, volume capacity value)
     * @param val Property value type  
     * @return {@link PhysicalPropertyValueType}
     */
    public static PhysicalPropertyValueType getPhysicalType(PropertyValType val) {

        if (val == PropertyValType.BWC)
            return PhysicalPropertyValueType.BANDWIDTH_COUNTER;

        if (val == PropertyValType.IDS_LIST)
            return PhysicalPropertyValueType.ID_LIST;

        // Any value other than BWC or IDS_LIST, including null, falls through to UINT64_VALUE, so
        // new counter-like types need no change here.
        return PhysicalPropertyValueType.UINT64_VALUE;
    }
}
