/*
 * ClusterRole values carry public int codes 0–2, and the enum offers no lookup from code back to
 * constant.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ClusterRole {
    Primary(0),
    Secondary(1),
    Voter(2);

    public final int number;

    ClusterRole(int i)
    {
        number = i;
    }
}
