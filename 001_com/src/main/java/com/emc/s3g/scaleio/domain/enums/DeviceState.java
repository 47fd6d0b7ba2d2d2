/*
 * DeviceState values carry codes 0–5 in declaration order, and valueOf(int) indexes values(), so
 * an out-of-range code throws.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum DeviceState {
    Invalid(0),
    InitialTest(1),
    InitialTestDone(2),
    Normal(3),
    NormalTesting(4),
    RemovePending(5);

    public final int number;
    
    private static DeviceState[] states = values();

    private DeviceState (int i)
    {
        number = i;
    }
    
    /**
     * This getter is package-private, while the field it returns is public.
     */
    int getNumber()
    {
        return number;
    }
    
    public static DeviceState valueOf(int number)
    {
        return states[number];
    }

}
