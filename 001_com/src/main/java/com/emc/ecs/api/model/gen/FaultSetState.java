/*
 * Maps wire numbers 0 to 3 to the states that FaultSet reads and writes as field 30; valueOf
 * returns null for other numbers, which FaultSet then stores as a null state.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum FaultSetState implements EnumLite<FaultSetState>{
	
	FS_STATE_UNDEFINED(0), 
	FS_STATE_PROTECTED(1), 
	FS_STATE_UNPROTECTED(2), 
	FS_STATE_DISABLED(3);
	
	public final int number;
	FaultSetState (int number) { this.number = number; } 
	public int getNumber() { return number; }
	
	public static FaultSetState valueOf(int number)
	{
		switch(number)
		{
			case 0: return FS_STATE_UNDEFINED;
			case 1: return FS_STATE_PROTECTED;
			case 2: return FS_STATE_UNPROTECTED;
			case 3: return FS_STATE_DISABLED;
			
			default: return null;
		}
	}

}
