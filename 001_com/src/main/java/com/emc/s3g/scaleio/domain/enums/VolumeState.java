/*
 * VolumeState values have no explicit codes; only ordinal() gives their positions, 0 and 1.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum VolumeState {
	Normal,
    RemovePending
}
