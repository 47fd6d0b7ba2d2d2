/*
 * Maps wire numbers 0, 1 and 2 to three error states for protostuff enum fields; valueOf gives
 * null for any number outside that range.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum ErrorState implements EnumLite<ErrorState>{
	ERROR_STATE_INVALID(0), 
	NO_ERROR(1), 
	ERROR(2)
	;
	
	public final int number;
	ErrorState (int number) { this.number = number; } 
	public int getNumber() { return number; }
	
	public static ErrorState valueOf(int number)
	{
		switch(number)
		{
			case 0: return ERROR_STATE_INVALID;
			case 1: return NO_ERROR;
			case 2: return ERROR;
			
			default: return null;
		}
	}
	
}
