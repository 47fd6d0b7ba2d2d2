/*
 * Defines two sentinel numbers, -1 and -2, as a protostuff enum; valueOf(int) maps them back to
 * constants and returns null for any other number.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum LicenseSpecialValues implements EnumLite<LicenseSpecialValues>
{
    LICENSE_UNLIMITED(-1),
    LICENSE_EXPIRED(-2);
    
    public final int number;

    private LicenseSpecialValues (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Overloads the compiler-made valueOf(String), so the argument type picks the lookup.
     */
    public static LicenseSpecialValues valueOf(int number)
    {
        switch(number)
        {
            case -1: return LICENSE_UNLIMITED;
            case -2: return LICENSE_EXPIRED;
            default: return null;
        }
    }
}
