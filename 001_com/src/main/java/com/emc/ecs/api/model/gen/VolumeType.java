/*
 * Enumerates the volume kinds, each carrying the fixed number that Volume's schema writes for tag
 * 13 and reads back through valueOf.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;

/**
 * Volume type enumeration. Specifies if the Volume is thick provisioned, thin provisioned, etc.
 */
@SuppressWarnings("all")
public enum VolumeType implements EnumLite<VolumeType>
{
    
    VOLUME_TYPE_INVALID(0),
    THICK_PROVISIONED(1),
    THIN_PROVISIONED(2),
    SNAPSHOT(3);

    VolumeType(int number)
    {
        this.number = number;
    }

    public final int number;

    public int getNumber()
    {
        return number;
    }

    /**
     * Maps a number back to its constant. Any number other than 0–3 yields null instead of
     * throwing.
     */
    public static VolumeType valueOf(int number)
    {
        switch(number)
        {
            
            case 0: return VOLUME_TYPE_INVALID;
            case 1: return THICK_PROVISIONED;
            case 2: return THIN_PROVISIONED;
            case 3: return SNAPSHOT;
            default: return null;
        }
    }
}
