package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

/**
 * Property expected value type.
 * <p/> NOTE: any new enum values must be added to the end of the list.
 * <p/>
 */
public enum PropertyValType implements EnumLite<PropertyValType>
{

/**
 * Wire numbers equal declaration order. New values go before LAST_PROP_TYPE and take the next
 * number, so existing numbers never shift.
 */
INVALID_PROP_TYPE(0), 
UNDEFINED_PROP_TYPE(1), 
CAPACITY(2), 
COUNT(3), 
VAC(4),          //< percentage of volume allocation size 
BWC(5),        //< bandwidth counter 
IDS_LIST(6),    //< list of 64 bit IDs of various types 
OBJECT_ID(7),   //< 64 bit objectId 
STRING(8),         //< client defined string value 
STRINGS_LIST(9),    //< vector of strings 
BOOL(10),            //< true/false value 
TIME_MS(11),         //< milliseconds 
DATE(12),           //<   date format 
/**
 * Stored as tenths of a percent. For example, 12.5% is stored as 125.
 */
PERCENT(13),        //<%  integer value with double stored as permillage (i.e. %*10) 
ENUM_CLUSTER_MODE(14), 
ENUM_CLUSTER_STATE(15), 
ENUM_VOLUME_TYPE(16), 
ENUM_MDM_CONN_STATE(17), 
ENUM_PD_STATE(18), 
ENUM_MEMBERSHIP_STATE(19), 
ENUM_DEV_STATE(20), 
ENUM_ERROR_STATE(21), 
ENUM_CACHE_HANDLING_MODE(22), 
ENUM_RMCACHE_MEM_ALLOC_STATE(23), 
ENUM_RMCACHE_(24), 
ENUM_DRL_MODE(25), 
ENUM_SDS_IP_ROLE(26), 
ENUM_FS_STATE(27), 
ENUM_REMOVE_STATE(28), 
ENUM_IO_PRIO_POLICY(29), 

/**
 * Sentinel marking the end of the list. It also has its own wire number, 30.
 */
LAST_PROP_TYPE(30);



	/**
	 * This is the value written on the wire, not ordinal(). Renaming or reordering constants is
	 * safe only while these numbers stay fixed.
	 */
	public final int number;

	private PropertyValType(int number)
	{
		this.number = number;
	}

	public int getNumber()
	{
		return number;
	}

	/**
	 * Returns null for any number outside 0..30 rather than throwing. Callers must handle a null
	 * type.
	 */
	public static PropertyValType valueOf(int number)
	{
		switch(number)
		{
			case 0: return INVALID_PROP_TYPE;
            case 1: return UNDEFINED_PROP_TYPE;
            case 2: return CAPACITY;
            case 3: return COUNT;
            case 4: return VAC;
            case 5: return BWC;
            case 6: return IDS_LIST;
            case 7: return OBJECT_ID;
            case 8: return STRING;
            case 9: return STRINGS_LIST;
            case 10: return BOOL;
            case 11: return TIME_MS;
            case 12: return DATE;
            case 13: return PERCENT;
            case 14: return ENUM_CLUSTER_MODE;
            case 15: return ENUM_CLUSTER_STATE;
            case 16: return ENUM_VOLUME_TYPE;
            case 17: return ENUM_MDM_CONN_STATE;
            case 18: return ENUM_PD_STATE;
            case 19: return ENUM_MEMBERSHIP_STATE;
            case 20: return ENUM_DEV_STATE;
            case 21: return ENUM_ERROR_STATE;
            case 22: return ENUM_CACHE_HANDLING_MODE;
            case 23: return ENUM_RMCACHE_MEM_ALLOC_STATE;
            case 24: return ENUM_RMCACHE_;
            case 25: return ENUM_DRL_MODE;
            case 26: return ENUM_SDS_IP_ROLE;
            case 27: return ENUM_FS_STATE;
            case 28: return ENUM_REMOVE_STATE;
            case 29: return ENUM_IO_PRIO_POLICY;
            case 30: return LAST_PROP_TYPE;
            default: return null;
		}
	}
	
}
