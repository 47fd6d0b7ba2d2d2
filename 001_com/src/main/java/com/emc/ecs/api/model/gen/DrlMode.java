/*
 * Enumerates the DRL modes with wire numbers 0 to 2. valueOf reverses the mapping and returns null
 * for numbers with no matching constant.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum DrlMode implements EnumLite<DrlMode>
{
    DRL_MODE_INVALID (0),
    DRL_VOLATILE (1),
    DRL_NON_VOLATILE (2);

    public final int number;

    private DrlMode (int number)
    {
        this.number = number;
    }

    public int getNumber() { return number; }

    public static DrlMode valueOf(int number)
    {
        switch(number)
        {
            case 0: return DRL_MODE_INVALID;
            case 1: return DRL_VOLATILE;
            case 2: return DRL_NON_VOLATILE;
            default: return null;
        }
    }
}
