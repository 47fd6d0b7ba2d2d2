/*
 * Lists memory allocation states with fixed wire numbers 0 to 4 for protostuff encoding. getNumber
 * exposes the number that is written to the wire, and valueOf(int) reverses it, e.g. 3 gives
 * ALLOCATION_FAILED, while any number outside 0 to 4 gives null.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum RmcacheMemoryAllocationState implements EnumLite<RmcacheMemoryAllocationState>
{
    RMCACHE_MEMORY_ALLOCATION_STATE_INVALID(0),
    ALLOCATION_PENDING(1),
    ALLOCATION_SUCCESSFUL(2),
    ALLOCATION_FAILED(3),
    RMCACHE_DISABLED(4);
    
    public final int number;
    
    private RmcacheMemoryAllocationState (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }
    
    public static RmcacheMemoryAllocationState valueOf (int number)
    {
        switch (number)
        {
            case 0: return RMCACHE_MEMORY_ALLOCATION_STATE_INVALID;
            case 1: return ALLOCATION_PENDING;
            case 2: return ALLOCATION_SUCCESSFUL;
            case 3: return ALLOCATION_FAILED;
            case 4: return RMCACHE_DISABLED;
            default: return null;
        }
    }
}
