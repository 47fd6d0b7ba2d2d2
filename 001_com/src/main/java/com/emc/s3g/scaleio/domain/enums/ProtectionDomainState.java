/*
 * Protection domain states are coded 0–4 in declaration order. valueOf(int) indexes values() by
 * code, so 2 gives ActivePending and 5 throws.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ProtectionDomainState {
    Invalid(0),
    Active(1),
    ActivePending(2),
    Inactive(3),
    InactivePending(4);
    
    private final int number;
    private final static ProtectionDomainState states[] = values();
    ProtectionDomainState(int value)
    {
        this.number = value;
    }
    
    public static ProtectionDomainState valueOf(int number)
    {
        return states[number];
    }
}
