/*
 * Alert severity levels with fixed wire numbers 1 to 3, used as a protostuff enum field.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum AlertSeverity implements EnumLite<AlertSeverity> {
	SEVERITY_WARNING(1),
	SEVERITY_ERROR(2),
	SEVERITY_CRITICAL(3);

	public final int number;

	private AlertSeverity(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Maps a wire number back to its constant; numbers outside 1 to 3 return null.
	 */
	public static AlertSeverity valueOf(int number) {
		switch (number) {
		case 1:
			return SEVERITY_WARNING;
		case 2:
			return SEVERITY_ERROR;
		case 3:
			return SEVERITY_CRITICAL;
		default:
			return null;
		}
	}
}
