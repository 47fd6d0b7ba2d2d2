/*
 * A snapshot of what discovery found on one node: disk devices, installed components, OS type,
 * Linux flavour, whether Python is present, and when it was taken. Jackson restores a stored
 * timestamp through the annotated constructor, while the other constructor stamps the current
 * time. Lookup helpers search the installed components by type.
 */
package com.emc.s3g.scaleio.domain.installation;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Encapsulates the installed components and available disk devices that were discovered.
 */
@XmlRootElement
public class NodeInfo {

	/**
	 * Disk devices that were discovered
	 */
	@NotNull private final Collection<DiskDevice> diskDevices;

	/**
	 * Installed components that were discovered
	 */
	@NotNull private final Collection<ECSComponent> installedComponents;

	/**
	 * The OS Type discovered
	 */
	@NotNull  private final OSType osType;
	/**
	 * Null when no flavour was determined, which the nullable annotation allows for any OS type.
	 */
	@Nullable  private final LinuxFlavour linuxFlavour;

	private boolean pythonInstalled;

	@NotNull private final Date timestamp;

	@JsonCreator
	public NodeInfo(@JsonProperty("diskDevices") @NotNull Set<DiskDevice> diskDevices,
			@JsonProperty("installedComponents") @NotNull Set<ECSComponent> installedComponents,
			@JsonProperty("osType") @NotNull OSType osType,
			@JsonProperty("linuxFlavour") @Nullable LinuxFlavour linuxFlavour,
			@JsonProperty("pythonInstalled") boolean pythonInstalled,
			@JsonProperty("timestamp") @NotNull Date timestamp) {
		// The sets are stored by reference, so the getters return the same collection objects the
		// caller passed in.
		this.diskDevices = diskDevices;
		this.installedComponents = installedComponents;
		this.osType = osType;
		this.linuxFlavour = linuxFlavour;
		this.pythonInstalled = pythonInstalled;
		this.timestamp = timestamp;
	}

	public NodeInfo(@NotNull Set<DiskDevice> diskDevices, @NotNull Set<ECSComponent> installedComponents, @NotNull OSType osType,
			@Nullable LinuxFlavour linuxFlavour,
			boolean pythonInstalled) {
		this.diskDevices = diskDevices;
		this.installedComponents = installedComponents;
		this.osType = osType;
		this.linuxFlavour = linuxFlavour;
		this.pythonInstalled = pythonInstalled;
		// Stamped at construction, so the value records when this snapshot was built rather than
		// when any data was read.
		this.timestamp = new Date();
	}

	@NotNull
	public Collection<DiskDevice> getDiskDevices() {
		return diskDevices;
	}

	@NotNull
	public Collection<ECSComponent> getInstalledComponents() {
		return installedComponents;
	}

	@NotNull
	public OSType getOsType() {
		return osType;
	}

	@Nullable
	public LinuxFlavour getLinuxFlavour() {
		return linuxFlavour;
	}

	public boolean isPythonInstalled() {
		return pythonInstalled;
	}

	@NotNull
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Delegates to getInstalledComponent, so it is true exactly when that method finds a match.
	 */
	@JsonIgnore
	public boolean isInstalled(ECSComponentType ecsComponentType) {
		return getInstalledComponent(ecsComponentType) != null;
	}

	@JsonIgnore
	@Nullable
	public ECSComponent getInstalledComponent(ECSComponentType ecsComponentType) {
		// Linear scan that returns the first component whose type is the same enum constant, or
		// null if there is none; an empty collection always gives null.
		for (ECSComponent component : installedComponents) {
			if (component.getEcsComponentType() == ecsComponentType) {
				return component;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		// Leaves out the OS type, flavour and Python flag.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("diskDevices", diskDevices)
				.append("installedComponents", installedComponents)
				.append("timestamp", timestamp)
				.toString();
	}
}
