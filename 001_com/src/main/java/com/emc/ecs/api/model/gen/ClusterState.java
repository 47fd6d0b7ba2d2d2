/*
 * Enumerates cluster states with wire numbers 0 to 5. valueOf maps each number back to its
 * constant by explicit switch cases, so adding a constant means adding a case there too. Unmatched
 * numbers yield null.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum ClusterState implements EnumLite<ClusterState>
{
    CLUSTER_STATE_INVALID (0),
    NOT_CLUSTERED (1),
    CLUSTERED_NORMAL (2),
    CLUSTERED_DEGRADED (3),
    CLUSTERED_TIEBREAKER_DOWN (4),
    CLUSTERED_DEGRADED_TIEBREAKER_DOWN (5);

    public final int number;

    private ClusterState (int number)
    {
        this.number = number;
    }

    public int getNumber() { return number; }

    public static ClusterState valueOf(int number)
    {
        switch(number)
        {
            case 0: return CLUSTER_STATE_INVALID;
            case 1: return NOT_CLUSTERED;
            case 2: return CLUSTERED_NORMAL;
            case 3: return CLUSTERED_DEGRADED;
            case 4: return CLUSTERED_TIEBREAKER_DOWN;
            case 5: return CLUSTERED_DEGRADED_TIEBREAKER_DOWN;
            default: return null;
        }
    }
}
