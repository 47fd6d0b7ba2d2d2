/*
 * DrlMode values carry codes 0–2. valueOf(int) indexes the cached values() array, so any other
 * code throws ArrayIndexOutOfBoundsException.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum DrlMode {
    Invalid(0),
    Volatile(1),
    NonVolatile(2);

    public final int number;
    
    private static final DrlMode[] modes = values();

    private DrlMode(int i) { number = i;}
    
    public static DrlMode valueOf(int number)
    {
        return modes[number];
    }
}
