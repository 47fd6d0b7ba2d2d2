/*
 * Scanner modes are coded from 1 to 3 rather than from 0.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum DataIntegrityScannerModeEnum {
	Disabled(1),
    DeviceOnly(2),
    DataComparison(3);

    public final int number;
    
    private DataIntegrityScannerModeEnum(int i) {
		number = i;
	}
    public int getNumber() {
		return number;
	}
    /**
     * Because the codes start at 1, a switch maps them instead of an array index. Any other code,
     * such as 0 or 4, returns null.
     */
    public static DataIntegrityScannerModeEnum valueOf(int number)
    {
    	switch (number)
    	{
	    	case 1: return Disabled;
	    	case 2: return DeviceOnly;
	    	case 3: return DataComparison;
	    	default: return null;
    	}
    }
}
