/*
 * Enumerates cache handling modes with fixed wire numbers 0 to 2. valueOf maps a wire number back
 * to a constant and returns null for any other number.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum CacheHandlingMode implements EnumLite<CacheHandlingMode>
{
    CACHE_HANDLING_INVALID (0),
    PASSTHROUGH (1),
    CACHED (2);

    public final int number;

    private CacheHandlingMode (int number)
    {
        this.number = number;
    }

    public int getNumber() { return number; }

    public static CacheHandlingMode valueOf(int number)
    {
        switch(number)
        {
            case 0: return CACHE_HANDLING_INVALID;
            case 1: return PASSTHROUGH;
            case 2: return CACHED;
            default: return null;
        }
    }
}
