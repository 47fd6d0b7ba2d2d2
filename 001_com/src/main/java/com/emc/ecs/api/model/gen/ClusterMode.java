/*
 * Enumerates cluster modes with fixed wire numbers 0 to 2. valueOf converts a number back into a
 * constant and returns null for any number without a constant.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum ClusterMode implements EnumLite<ClusterMode>
{
    CLUSTER_MODE_INVALID (0),
    SINGLE_MODE (1),
    CLUSTER_MODE (2);

    public final int number;

    private ClusterMode (int number)
    {
        this.number = number;
    }

    public int getNumber() { return number; }

    public static ClusterMode valueOf(int number)
    {
        switch(number)
        {
            case 0: return CLUSTER_MODE_INVALID;
            case 1: return SINGLE_MODE;
            case 2: return CLUSTER_MODE;
            default: return null;
        }
    }
}
