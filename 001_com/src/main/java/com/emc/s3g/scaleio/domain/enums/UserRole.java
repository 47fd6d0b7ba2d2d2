/*
 * User roles are coded 1–3, with no zero or invalid entry.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum UserRole {
	Monitor(1),
	Configure(2),
	Administrator(3);

	private final int number;
	private final static UserRole states[] = values();
	
	private UserRole(int i)
	{
		number = i;
	}
	
	/**
	 * The code is shifted down by one to reach the array, so 2 gives states[1], Configure. Any
	 * code below 1 or above 3 returns null instead of throwing.
	 */
	public static UserRole valueOf(int state) {
		if (state < 1 || state > states.length) {
			return null;
		}

		return states[state - 1];
	}
	public int getNumber() {
		return number;
	}
	
	
}
