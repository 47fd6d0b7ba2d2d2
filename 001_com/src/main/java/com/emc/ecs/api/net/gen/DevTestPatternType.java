/*
 * Lists the device test patterns, each tied to the integer written on the wire, and maps integers
 * back to constants when decoding. valueOf returns null for any number outside 0 to 5, so callers
 * must handle null.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum DevTestPatternType implements EnumLite<DevTestPatternType>
{
    PATTERN_NONE        (0),
    PATTERN_WRITE_SEQ   (1),
    PATTERN_WRITE_RAND  (2),
    PATTERN_READ_SEQ    (3),
    PATTERN_READ_RAND   (4),
    PATTERN_LAST        (5);

    public final int number;

    private DevTestPatternType (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Switches on the explicit number rather than the ordinal, so reordering the constants does
     * not change decoding.
     */
    public static DevTestPatternType valueOf(int number)
    {
        switch(number)
        {
            case  0: return PATTERN_NONE       ;
            case  1: return PATTERN_WRITE_SEQ  ;
            case  2: return PATTERN_WRITE_RAND ;
            case  3: return PATTERN_READ_SEQ   ;
            case  4: return PATTERN_READ_RAND  ;
            case  5: return PATTERN_LAST       ;
            default: return null;
        }
    }
}
