/*
 * Gives the three encryption settings their wire numbers 0, 1 and 2; valueOf turns a decoded
 * number back into a constant and returns null for any other number.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum EncryptionState implements EnumLite<EncryptionState>
{

	ENCRYPTION_DEFAULT(0),
    ENCRYPTION_ON(1),
    ENCRYPTION_OFF(2);

    public final int number;

    private EncryptionState(int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    public static EncryptionState valueOf(int number)
    {
        switch(number)
        {
            case 0: return ENCRYPTION_DEFAULT;
            case 1: return ENCRYPTION_ON;
            case 2: return ENCRYPTION_OFF;
            default: return null;
        }
    }
}
