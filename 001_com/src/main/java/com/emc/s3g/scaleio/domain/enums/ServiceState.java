/*
 * Service states are coded 0–4. valueOf(int) indexes values() rather than reading the private
 * code, so 3 gives ServiceGoingUp and 5 throws.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ServiceState {
    Invalid (0),
    ServiceUp(1),
    ServiceDown(2),
    ServiceGoingUp(3),
    ServiceGoingDown(4);

    private final int number;
    private static final ServiceState[] states = values();

    ServiceState(int i)
    {
        number = i;
    }
    
    public static ServiceState valueOf(int number)
    {
        return states[number];
    }
}
