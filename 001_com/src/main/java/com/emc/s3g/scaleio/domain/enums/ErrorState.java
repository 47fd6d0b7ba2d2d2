/*
 * ErrorState values carry codes 0–2, and valueOf(int) indexes values(), throwing for any other
 * code.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ErrorState {
    Invalid (0),
    None(1),
    Error(2);

    public final int number;

    private static final ErrorState[] states = values();

    ErrorState(int i) {number = i;}
    
    public static ErrorState valueOf(int state)
    {
        return states[state];
    }
    
}
