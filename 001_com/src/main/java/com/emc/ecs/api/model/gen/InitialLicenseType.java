/*
 * Maps wire numbers 0 and 1 to two license types for protostuff enum fields; valueOf returns null
 * for any other number.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum InitialLicenseType implements EnumLite<InitialLicenseType> {
	UNLIMITED_CAPACITY(0),
	UNLIMITED_TIME(1);
	
	public final int number;
	InitialLicenseType (int number) { this.number = number; } 
	public int getNumber() { return number; }
	
	public static InitialLicenseType valueOf(int number) {
		switch(number) {
			case 0: return UNLIMITED_CAPACITY;
			case 1: return UNLIMITED_TIME;
			
			default: return null;		
		}
	}

}
