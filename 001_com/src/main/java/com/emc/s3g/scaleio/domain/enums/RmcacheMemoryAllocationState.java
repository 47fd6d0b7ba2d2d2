/*
 * Allocation states carry public int codes 0–4, and the enum has no lookup from code back to
 * constant.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum RmcacheMemoryAllocationState {
    RmcacheMemoryAllocationStateInvalid(0),
    AllocationPending(1),
    AllocationSuccessful(2),
    AllocationFailed(3),
    RmcacheDisabled(4);

    public final int number;
    RmcacheMemoryAllocationState (int i)
    {
        number = i;
    }

}
