/*
 * Enumerates counter categories as a protostuff EnumLite, each constant holding the wire number
 * given in its declaration, with valueOf(int) doing the reverse lookup. The numbers run without
 * gaps from 0 to 19 in declaration order.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum CntCategory implements EnumLite<CntCategory> {
    INVALID_CATEGORY(0),
    RAW_DBG(1),
    RAW(2),
    SPARE(3),
    HEALTH(4),
    HEALTH_VAC(5),
    DATA_MV(6),
    DATA_MV_JOBS(7),
    PRI_SEC_VAC(8),
    THROTTLE(9),
    VTREE(10),
    CACHE_CAPACITY(11),
    CACHE_ENTRY(12),
    READ_ERR(13),
    DEV_LATENCY(14),
    RAW_BWC(15),
    USER_BWC(16),
    SP_VOL_COUNT(17),
    OBJECT_PROPERTY(18),
    /**
     * Highest-numbered constant; valueOf accepts nothing above 19.
     */
    LAST_CATEGORY(19);

    /**
     * Set explicitly rather than taken from ordinal(), so reordering the constants keeps each wire
     * number as declared.
     */
    public final int number;

    private CntCategory(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Overloads the implicit valueOf(String) with a number lookup: 0 to 19 return a constant, e.g.
     * 13 gives READ_ERR, and any other number, negatives included, gives null.
     */
    public static CntCategory valueOf(int number) {
        switch (number) {
            case 0:
                return INVALID_CATEGORY;
            case 1:
                return RAW_DBG;
            case 2:
                return RAW;
            case 3:
                return SPARE;
            case 4:
                return HEALTH;
            case 5:
                return HEALTH_VAC;
            case 6:
                return DATA_MV;
            case 7:
                return DATA_MV_JOBS;
            case 8:
                return PRI_SEC_VAC;
            case 9:
                return THROTTLE;
            case 10:
                return VTREE;
            case 11:
                return CACHE_CAPACITY;
            case 12:
                return CACHE_ENTRY;
            case 13:
                return READ_ERR;
            case 14:
                return DEV_LATENCY;
            case 15:
                return RAW_BWC;
            case 16:
                return USER_BWC;
            case 17:
                return SP_VOL_COUNT;
            case 18:
                return OBJECT_PROPERTY;
            case 19:
                return LAST_CATEGORY;
            default:
                return null;
        }
    }
}
