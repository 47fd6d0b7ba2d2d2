/*
 * Numbers event kinds 0 through 11 for protostuff encoding, each constant getting a distinct value
 * in declaration order. getNumber supplies the value written to the wire and valueOf reverses it.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum EventType implements EnumLite<EventType>
{

	EventInvalid(0),
    EventNoRebuildProgressWarning(1),
    EventNoRebuildProgressError(2),
    EventNoRebuildProgressCritical(3),
    EventRebuildProgressResumed(4),
    EventLicenseExpirationWarning(5),
    EventLicenseExpirationError(6),
    EventLicenseExpired(7),
    EventUpgradeStarted(8),
    EventUpgradeFinished(9),
    EventUpgradeFailed(10),
    EventLast(11);

    public final int number;

    private EventType(int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Every number from 0 to 11 maps back to the constant declared with it, for example 7 gives
     * EventLicenseExpired; 12, negative values and any other number give null, so decoded input
     * outside that range must be checked.
     */
    public static EventType valueOf(int number)
    {
        switch(number)
        {
            case 0: return EventInvalid;
            case 1: return EventNoRebuildProgressWarning;
            case 2: return EventNoRebuildProgressError;
            case 3: return EventNoRebuildProgressCritical;
            case 4: return EventRebuildProgressResumed;
            case 5: return EventLicenseExpirationWarning;
            case 6: return EventLicenseExpirationError;
            case 7: return EventLicenseExpired;
            case 8: return EventUpgradeStarted;
            case 9: return EventUpgradeFinished;
            case 10: return EventUpgradeFailed;
            case 11: return EventLast;
            default: return null;
        }
    }
}
