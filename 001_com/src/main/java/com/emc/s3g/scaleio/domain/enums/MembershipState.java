/*
 * Membership states are coded 0–3. valueOf(int) indexes values() rather than reading the private
 * code, and it throws outside 0–3.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum MembershipState {
    Invalid(0),
    JoinPending(1),
    Joined(2),
    Decoupled(3);
    private final int number;
    private final static MembershipState states [] = values();
    MembershipState(int value)
    {
        this.number = value;
    }
    
    public static MembershipState valueOf(int number)
    {
        return states[number];
    }
    
}
