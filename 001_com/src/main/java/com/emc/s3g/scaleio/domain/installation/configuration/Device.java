/*
 * Describes one storage device of an Sds: its path, an optional name and an optional storage pool,
 * with an unset pool read back as "default".
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Device is a bean object for device configuration item which belongs to SDS
 *
 */
public class Device {

	/**
	 * Public fallback pool name, returned by getStoragePool whenever no pool was set.
	 */
	public static final String DEFAULT_STORAGE_POOL_DOMAIN = "default";
	@NotNull
	private String devicePath;
	@Nullable
	private String storagePool;
	@Nullable
	private String deviceName;

	public Device() {

	}

	@NotNull
	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(@NotNull String devicePath) {
		this.devicePath = devicePath;
	}

	/**
	 * Null means unset; for example, a device given only a path reports "default", while toString
	 * still shows the stored null.
	 */
	@NotNull
	public String getStoragePool() {
		if (storagePool == null) {
			return DEFAULT_STORAGE_POOL_DOMAIN;
		}
		return storagePool;
	}

	public void setStoragePool(@Nullable String storagePool) {
		this.storagePool = storagePool;
	}

	@Nullable
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(@Nullable String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * appendSuper adds Object's toString, the class name with its hash code, before the fields.
	 */
	public String toString() {
		//@formatter:off
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString())
				.append("devicePath", devicePath)
				.append("storagePool", storagePool)
				.append("deviceName", deviceName)
				.toString();
		//@formatter:on
	}

}
