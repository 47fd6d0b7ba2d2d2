/*
 * VolumeType values are coded 0–3 in declaration order. The code is read through getNumber().
 * valueOf(int) indexes values() by code, so 2 gives ThinProvisioned and 4 throws.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum VolumeType {
    Invalid(0),
    ThickProvisioned(1),
    ThinProvisioned(2),
    Snapshot(3);

    private final int number;
    
    public int getNumber() {
		return number;
	}

	private static final VolumeType types[] = values();
    
    
    VolumeType(int value)
    {
        this.number = value;
    }
    
    public static VolumeType valueOf(int number)
    {
        return types[number];
    }
}
