/*
 * Enumerates device states numbered 0 to 5. valueOf returns the constant whose number matches and
 * null for any other number. Device uses that null to leave an unrecognized state unset.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

public enum DeviceState implements EnumLite<DeviceState>
{
    DEVICE_STATE_INVALID (0),
    INITIAL_TEST (1),
    INITIAL_TEST_DONE (2),
    DEVICE_NORMAL (3),
    NORMAL_TESTING (4),
    DEVICE_REMOVE_PENDING (5);

    public final int number;

    private DeviceState (int number)
    {
        this.number = number;
    }

    public int getNumber() { return number; }

    public static DeviceState valueOf(int number)
    {
        switch(number)
        {
            case 0: return DEVICE_STATE_INVALID;
            case 1: return INITIAL_TEST;
            case 2: return INITIAL_TEST_DONE;
            case 3: return DEVICE_NORMAL;
            case 4: return NORMAL_TESTING;
            case 5: return DEVICE_REMOVE_PENDING;
            default: return null;
        }
    }
}
