package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

/** 
 * 
 *          Values:
 *          - 0 = There is no value for this SDS IP
 *          - 1 = The IP address is accessible by all SDS-s, but not by any SDCs
 *          - 2 = The IP address is accessible by all SDCs, but not by any SDS-s
 *          - 3 = The IP address is accessible by all SDCs and all SDS-s
 *       
 */
public enum SdsIpRole implements EnumLite<SdsIpRole>
{
    SDS_IP_ROLE_INVALID(0),
    SDS_COMMUNICATION_ONLY(1),
    SDC_COMMUNICATION_ONLY(2),
    SDS_AND_SDC_COMMUNICATION(3);

    /**
     * This number, not ordinal(), is what writeTo puts on the wire, so constants may be reordered
     * but their numbers must stay fixed.
     */
    public final int number;

    private SdsIpRole (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Returns null for any number without a constant, so callers reading the wire must handle a
     * null role.
     */
    public static SdsIpRole valueOf(int number)
    {
        switch(number)
        {
            case 0: return SDS_IP_ROLE_INVALID;
            case 1: return SDS_COMMUNICATION_ONLY;
            case 2: return SDC_COMMUNICATION_ONLY;
            case 3: return SDS_AND_SDC_COMMUNICATION;
            default: return null;
        }
    }
}
