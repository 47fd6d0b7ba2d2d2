/*
 * ClusterMode values carry int codes 0–2, and valueOf(int) indexes values() by code. This works
 * because each code equals its position, and a code outside 0–2 throws.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ClusterMode {
    Invalid(0),
    Single(1),
    Cluster(2);

    public final int number;

    private static ClusterMode[] modes = values();
    
    ClusterMode (int i)
    {
        number = i;
    }
    public int getNumber() {
		return number;
	}
    public static ClusterMode valueOf(int number)
    {
        return modes[number];
    }
}
