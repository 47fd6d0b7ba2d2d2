/*
 * Membership states with wire numbers 0 to 3 as a protostuff enum; valueOf(int) maps a number back
 * to its constant and returns null for anything else.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum MembershipState implements EnumLite<MembershipState>
{
    MEMBERSHIP_STATE_INVALID(0),
    JOIN_PENDING(1),
    JOINED(2),
    DECOUPLED(3);
    
    public final int number;

    private MembershipState (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    public static MembershipState valueOf(int number)
    {
        switch(number)
        {
            // Zero gives the INVALID constant, so only numbers outside 0 to 3 give null.
            case 0: return MEMBERSHIP_STATE_INVALID;
            case 1: return JOIN_PENDING;
            case 2: return JOINED;
            case 3: return DECOUPLED;
            default: return null;
        }
    }
}
