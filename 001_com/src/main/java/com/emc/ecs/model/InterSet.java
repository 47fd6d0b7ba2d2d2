/*
 * A HashMap from id to model object that also carries an element type and an opaque key, both
 * fixed at construction and read through getters.
 */
package com.emc.ecs.model;

import com.emc.ecs.api.model.Handled;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterSet<T extends Handled>
    extends HashMap<Long, T> {
    @SuppressWarnings("unused")
    private static final Logger log = LoggerFactory.getLogger(InterSet.class);
    private final Object key;
    private Class<T> type;

    public InterSet(Class<T> type, Object key) {
        this.type = type;
        this.key = key;
    }
    
    public Object getKey() {
        return key;
    }

    public Class<T> getType() {
        return type;
    }
}
