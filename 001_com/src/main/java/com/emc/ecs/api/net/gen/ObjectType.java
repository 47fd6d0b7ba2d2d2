package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

/**
 * Wire values for object kinds; the numbers are what goes on the wire, not the ordinal.
 */
@SuppressWarnings("all")
public enum ObjectType implements EnumLite<ObjectType>
{

    INVALID_TYPE(0), // invalid object type
    SYSTEM_TYPE(1), // System objects
    PROTECTION_DOMAIN_TYPE(2), // Protection Domain objects
    STORAGE_POOL_TYPE(3), // Storage Pool objects
    SDS_TYPE(4), // SDS Objects
    SDC_TYPE(5), // SDC Object
    VOLUME_TYPE(6), // Volume Objects
    DEVICE_TYPE(7), // Device Objects
    VTREE_TYPE(8), // VTree Objects
    SCSI_INITIATOR_TYPE(9), // SCSI initiator Objects
    /**
     * 10 is skipped; valueOf returns null for it.
     */
    FAULT_SET_TYPE(11), // FaultSet Objects

    ;
    
    public final int number;
    
    private ObjectType (int number)
    {
        this.number = number;
    }
    
    public int getNumber() { return number; }

    /**
     * Returns null for any number not listed, so callers must handle null.
     */
    public static ObjectType valueOf(int number)
    {
        switch(number)
        {
            case 0: return INVALID_TYPE;
            case 1: return SYSTEM_TYPE;
            case 2: return PROTECTION_DOMAIN_TYPE;
            case 3: return STORAGE_POOL_TYPE;
            case 4: return SDS_TYPE;
            case 5: return SDC_TYPE;
            case 6: return VOLUME_TYPE;
            case 7: return DEVICE_TYPE;
            case 8: return VTREE_TYPE;
            case 9: return SCSI_INITIATOR_TYPE;
            case 11: return FAULT_SET_TYPE;
            default: return null;
        }
    }
}
