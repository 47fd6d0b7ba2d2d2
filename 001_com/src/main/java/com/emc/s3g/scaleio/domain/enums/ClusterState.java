/*
 * ClusterState values carry int codes 0–5 that match their declaration positions.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ClusterState {
    Invalid(0),
    NotClustered(1),
    ClusteredNormal(2),
    ClusteredDegraded(3),
    ClusteredTiebreakerDown(4),
    ClusteredDegradedTiebreakerDown(5);

    public final int number;
    
    private static final ClusterState[] states = values();
    
    ClusterState(int i)
    {
        number = i;
    }
    
    /**
     * The cached array is indexed directly, so 3 gives ClusteredDegraded, and a negative code or
     * one above 5 throws ArrayIndexOutOfBoundsException.
     */
    public static ClusterState valueOf(int number)
    {
        return states[number];
    }

}
