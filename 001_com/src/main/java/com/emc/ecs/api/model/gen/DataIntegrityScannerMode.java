/*
 * Enumerates data integrity scanner modes numbered 1 to 3. There is no constant for 0, so
 * valueOf(0) returns null, just as it does for any other number outside 1 to 3.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum DataIntegrityScannerMode implements EnumLite<DataIntegrityScannerMode>
{
    DISABLED (1),
    DEVICE_ONLY (2),
    DATA_COMPARISON (3);

    public final int number;

    private DataIntegrityScannerMode (int number)
    {
        this.number = number;
    }

    public int getNumber() { return number; }

    public static DataIntegrityScannerMode valueOf(int number)
    {
        switch(number)
        {
            case 1: return DISABLED;
            case 2: return DEVICE_ONLY;
            case 3: return DATA_COMPARISON;
            default: return null;
        }
    }
}
