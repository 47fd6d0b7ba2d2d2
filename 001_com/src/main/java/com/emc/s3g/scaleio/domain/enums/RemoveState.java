/*
 * RemoveState values are coded 0–2. valueOf(int) indexes the cached values() array and throws for
 * any other code.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum RemoveState {
    Invalid(0),
    Normal(1),
    RemovePending(2);
    
    private final int number;
    private final static RemoveState states[] = values();
    
    RemoveState(int value)
    {
        this.number = value;
    }
    
    public static RemoveState valueOf(int number)
    {
        return states[number];
    }
}
