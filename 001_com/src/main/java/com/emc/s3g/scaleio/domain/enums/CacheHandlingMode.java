/*
 * CacheHandlingMode values carry int codes 0–2 in declaration order, so valueOf(int) can index the
 * cached values() array directly; any other code throws ArrayIndexOutOfBoundsException.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum CacheHandlingMode {
    Invalid(0),
    Passthrough(1),
    Cached(2);

    public final int number;
    private static final CacheHandlingMode[] modes = values();

    private CacheHandlingMode(int i) {
         number = i;
    }
    
    public static CacheHandlingMode valueOf(int number)
    {
        return modes[number];
    }

	public int getNumber() {
		return number;
	}
}
