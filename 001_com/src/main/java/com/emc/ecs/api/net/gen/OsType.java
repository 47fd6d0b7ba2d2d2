/*
 * Maps the two operating system kinds to wire numbers 0 and 1; valueOf turns a number back into
 * its constant and returns null for any other number.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

@SuppressWarnings("all")
public enum OsType implements EnumLite<OsType>
{

    LINUX(0),
    WINDOWS(1),

    ;
    
    public final int number;
    
    private OsType (int number)
    {
        this.number = number;
    }
    
    public int getNumber() { return number; }

    public static OsType valueOf(int number)
    {
        switch(number)
        {
            case 0: return LINUX;
            case 1: return WINDOWS;
            default: return null;
        }
    }
}
