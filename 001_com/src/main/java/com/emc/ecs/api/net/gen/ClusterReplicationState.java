/*
 * Lists the replication states of a cluster as a protostuff EnumLite, each constant carrying the
 * wire number passed to its constructor; valueOf(int) turns a wire number back into a constant.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum ClusterReplicationState implements EnumLite<ClusterReplicationState> {
    REPL_STATE_INVALID(0),
    MOVE_TO_DEGRADED(1),
    DEGRADED(2),
    RESYNC(3),
    NORMAL(4),
    STOPPING(5);

    public final int number;

    private ClusterReplicationState(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Maps 0 to 5 to the matching constant and any other number to null, e.g. valueOf(6) is null,
     * so callers must handle null.
     */
    public static ClusterReplicationState valueOf(int number) {
        switch (number) {
            case 0:
                return REPL_STATE_INVALID;
            case 1:
                return MOVE_TO_DEGRADED;
            case 2:
                return DEGRADED;
            case 3:
                return RESYNC;
            case 4:
                return NORMAL;
            case 5:
                return STOPPING;
            default:
                return null;
        }
    }
}
