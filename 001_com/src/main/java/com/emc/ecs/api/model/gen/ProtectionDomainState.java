/*
 * Lists the states a protection domain can hold, each tied to a fixed wire number that the message
 * schema writes and reads. valueOf(int) maps the numbers 0 to 4 back to their constants and
 * returns null for any other number.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum ProtectionDomainState implements EnumLite<ProtectionDomainState>
{
    PROTECTION_DOMAIN_STATE_INVALID(0),
    PROTECTION_DOMAIN_ACTIVE(1),
    PROTECTION_DOMAIN_ACTIVE_PENDING(2),
    PROTECTION_DOMAIN_INACTIVE(3),
    PROTECTION_DOMAIN_INACTIVE_PENDING(4);
    
    public final int number;
    
    private ProtectionDomainState (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }
    
    public static ProtectionDomainState valueOf (int number)
    {
        switch (number)
        {
            case 0: return PROTECTION_DOMAIN_STATE_INVALID;
            case 1: return PROTECTION_DOMAIN_ACTIVE;
            case 2: return PROTECTION_DOMAIN_ACTIVE_PENDING;
            case 3: return PROTECTION_DOMAIN_INACTIVE;
            case 4: return PROTECTION_DOMAIN_INACTIVE_PENDING;
            default: return null;
        }
    }
}
