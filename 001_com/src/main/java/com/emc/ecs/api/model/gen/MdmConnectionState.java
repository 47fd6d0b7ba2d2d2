/*
 * Connection states with wire numbers 0 to 2 as a protostuff enum; valueOf(int) maps a number back
 * and returns null outside that range.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum MdmConnectionState implements EnumLite<MdmConnectionState>
{
    MDM_CONNECTION_STATE_INVALID(0),
    MDM_CONNECTED(1),
    MDM_DISCONNECTED(2);
    
    public final int number;

    private MdmConnectionState (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    public static MdmConnectionState valueOf(int number)
    {
        switch(number)
        {
            // A zero read from the wire maps to the INVALID constant, not to null.
            case 0: return MDM_CONNECTION_STATE_INVALID;
            case 1: return MDM_CONNECTED;
            case 2: return MDM_DISCONNECTED;
            default: return null;
        }
    }
}
