/*
 * Lists three device test modes, each paired with a fixed wire number from 0 to 2 that protostuff
 * uses to encode it.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

/**
 * Enum TgtDeviceTestMode, generated
 */

public enum TgtDeviceTestMode implements EnumLite<TgtDeviceTestMode>
{
    DEV_TEST_MODE_NO_TEST(0),
    DEV_TEST_MODE_TEST_ONLY(1),
    DEV_TEST_MODE_TEST_AND_ACTIVATE(2);

    public final int number;

    private TgtDeviceTestMode (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Reverse of getNumber; any number outside 0 to 2 returns null rather than throwing.
     */
    public static TgtDeviceTestMode valueOf(int number)
    {
        switch(number)
        {
            case 0: return DEV_TEST_MODE_NO_TEST;
            case 1: return DEV_TEST_MODE_TEST_ONLY;
            case 2: return DEV_TEST_MODE_TEST_AND_ACTIVATE;

            default: return null;
        }
    }
}
