/*
 * Lists the four volume removal modes with their fixed wire numbers.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum VolRemoveMode implements EnumLite<VolRemoveMode> {
	ONLY_ME (0),
	INCLUDING_DESCENDANTS (1),
	DESCENDANTS_ONLY (2),
	WHOLE_VTREE (3);
	
	public final int number;

	VolRemoveMode(int number) {
		this.number = number;	
	}

	@Override
	public int getNumber() {
		return number;
	}
	
	/**
	 * Reverse of getNumber. A number outside 0–3 gives null, for example valueOf(4).
	 */
	public static VolRemoveMode valueOf(int number) {
		switch(number) {
		case 0: return ONLY_ME;
		case 1: return INCLUDING_DESCENDANTS;
		case 2: return DESCENDANTS_ONLY;
		case 3: return WHOLE_VTREE;
		default: return null;
		}
	}	
}
