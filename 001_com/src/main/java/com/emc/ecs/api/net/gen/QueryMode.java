/*
 * Protostuff enum with three modes whose wire numbers are 0, 1 and 2, translated in both
 * directions by getNumber and valueOf.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum QueryMode implements EnumLite<QueryMode>
{
    PARTIAL(0),
    FULL(1),
    IGNORED(2);
    
    public final int number;
    
    private QueryMode (int number)
    {
        this.number = number;
    }
    
    public int getNumber() { return number; }
    
    /**
     * Numbers outside 0 to 2 give null instead of throwing.
     */
    public static QueryMode valueOf(int number)
    {
        switch(number)
        {
            case 0: return PARTIAL;
            case 1: return FULL;
            case 2: return IGNORED;
            default: return null;
        }
    }
}
