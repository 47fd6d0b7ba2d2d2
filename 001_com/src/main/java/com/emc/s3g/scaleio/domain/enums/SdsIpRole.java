/*
 * IP roles are coded 0–3 in declaration order. valueOf(int) indexes values() and throws outside
 * that range.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum SdsIpRole {
	Invalid(0),
	sdsOnly(1),
	sdcOnly(2),
	all(3);

    public final int number;
    private final static SdsIpRole roles[] = values();
    private SdsIpRole(int i) {number = i;}
    
    public static SdsIpRole valueOf(int number)
    {
        return roles[number];
    }
}
