/*
 * Lists component types with the numbers protostuff writes for them; valueOf maps a number back
 * and returns null for anything outside 0 to 8.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum EcsType implements EnumLite<EcsType>
{

	/**
	 * Shares number 0 with MDM, and valueOf(0) returns MDM, so FIRST does not come back as FIRST
	 * after a round trip.
	 */
	FIRST(0),
    MDM(0),
    TB(1),
    SDS(2),
    SDC(3),
    CALL_HOME(4),
    SCSI_TARGET(5),
    SPLITTER(6),
    LIA(7),
    NUM_OF_TYPES(8);

    public final int number;

    private EcsType(int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    public static EcsType valueOf(int number)
    {
        switch(number)
        {
            case 0: return MDM;
            case 1: return TB;
            case 2: return SDS;
            case 3: return SDC;
            case 4: return CALL_HOME;
            case 5: return SCSI_TARGET;
            case 6: return SPLITTER;
            case 7: return LIA;
            case 8: return NUM_OF_TYPES;
            default: return null;
        }
    }
}
