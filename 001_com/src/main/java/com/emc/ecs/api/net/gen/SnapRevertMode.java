/*
 * Three revert modes, each tied to the wire number protostuff uses to encode it.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum SnapRevertMode implements EnumLite<SnapRevertMode>
{
SnapRevertCopy(0),
SnapRevertMove(1),
SnapRevertToggle(2);

    public final int number;
    
    SnapRevertMode (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Maps 0, 1 and 2 back to constants; any other number, such as 3 or -1, returns null.
     */
    public static SnapRevertMode valueOf(int number)
    {
        switch(number)
        {   
            case 0: return SnapRevertMode.SnapRevertCopy;
            case 1: return SnapRevertMode.SnapRevertMove;
            case 2: return SnapRevertMode.SnapRevertToggle;
            default: return null;
        }
    }
}
