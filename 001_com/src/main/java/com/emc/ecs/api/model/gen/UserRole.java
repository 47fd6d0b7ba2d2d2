/*
 * Lists the user roles with the fixed numbers written on the wire, and maps a number back to its
 * role through valueOf, which returns null for any number outside 0 to 3.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum UserRole
implements EnumLite<UserRole>
{
    USER_ROLE_INVALID(0),
    USER_ROLE_MONITOR(1),
    USER_ROLE_CONFIGURE(2),
    USER_ROLE_ADMINISTRATOR(3)
    ;

    private UserRole(int number)
    {
        this.number = number;
    }
    
    public final int number;

    public int getNumber()
    {
        return number;
    }
    
    public static UserRole valueOf(int number)
    {
        switch(number)
        {
            case 0: return USER_ROLE_INVALID;
            case 1: return USER_ROLE_MONITOR;
            case 2: return USER_ROLE_CONFIGURE;
            case 3: return USER_ROLE_ADMINISTRATOR;
            default: return null;
        }
    }
}
