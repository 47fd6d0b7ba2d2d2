/*
 * MdmMode values carry public int codes 0–2, and the enum has no lookup from code.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum MdmMode {
    Invalid(0),
    Single(1),
    Cluster(2);

    public final int number;
    MdmMode(int i)
    {
        number = i;
    }

}
