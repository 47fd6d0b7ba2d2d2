/*
 * Maps wire numbers 0 to 4 to the policies that IoPriorityPolicyParams writes as its required
 * field 1; valueOf returns null for any number outside that range.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum IoPriorityPolicy implements EnumLite<IoPriorityPolicy>{
	IO_PRIORITY_POLICY_INVALID(0), 
	IO_UNLIMITED(1), 
	LIMIT_NUM_OF_CONCURRENT_IOS(2), 
	FAVOR_APP_IO(3),
	DYNAMIC_BW_THROTTLE(4);
	
	public final int number;
	IoPriorityPolicy (int number) { this.number = number; } 
	public int getNumber() { return number; }
	
	public static IoPriorityPolicy valueOf(int number)
	{
		switch(number)
		{
			case 0: return IO_PRIORITY_POLICY_INVALID;
			case 1: return IO_UNLIMITED;
			case 2: return LIMIT_NUM_OF_CONCURRENT_IOS;
			case 3: return FAVOR_APP_IO;
			case 4: return DYNAMIC_BW_THROTTLE;
			
			default: return null;
		}
	}

}
