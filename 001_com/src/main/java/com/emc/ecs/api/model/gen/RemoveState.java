/*
 * Lists three removal states with fixed wire numbers 0 to 2. valueOf(int) turns a number back into
 * its constant and returns null outside that range, unlike the built-in valueOf(String), which
 * throws.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum RemoveState implements EnumLite<RemoveState>
{
    REMOVE_STATE_INVALID(0),
    REMOVE_STATE_NORMAL(1),
    REMOVE_PENDING(2);
    
    public final int number;
    
    private RemoveState (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }
    
    public static RemoveState valueOf (int number)
    {
        switch (number)
        {
            case 0: return REMOVE_STATE_INVALID;
            case 1: return REMOVE_STATE_NORMAL;
            case 2: return REMOVE_PENDING;
            default: return null;
        }
    }
}
