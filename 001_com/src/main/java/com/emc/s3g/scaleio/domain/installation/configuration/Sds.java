/*
 * Describes one data-server component: its node, name, protection domain, fault set, IP sets,
 * device list, listening port and an optimized flag. The getters for the name, the protection
 * domain and the storage pools work out fallback values when nothing was set, so callers always
 * get a string. The devices list has no initial value and must be set before getStoragePools or
 * toString is called. clone gives a shallow copy that shares the same sets and device list.
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.util.LinkedList;
import java.util.List;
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
 * Sds is a bean object for SDS (ScaleIO data server) configuration item in
 * Configurations, which extends SIOComponent. It has Set<String> for storing
 * ips and List<Device> containing Device objects. These configuration data
 * provide the information needed for building a SIO cluster.
 *
 */
@XmlRootElement
public class Sds extends SIOComponent implements Cloneable {

	/**
	 * Initial port, and also the port at which getSdsName leaves the port out of the derived name.
	 */
	private static final int SDS_DEFAULT_PORT = 7072;
	private static final String SDS_FORMAT = "SDS_%s";
	/**
	 * Fallback for getProtectionDomain, and also the single entry getStoragePools returns when it
	 * collects no pools.
	 */
	private static final String DEFAULT_PROTECTION_DOMAIN = "default";
	@Nullable
	private String sdsName;

	@Nullable
	private String protectionDomain;
	@Nullable
	private String faultSet;
	@Nullable
	private Set<String> allIPs;
	@Nullable
	private Set<String> sdsOnlyIPs;
	@Nullable
	private Set<String> sdcOnlyIPs;
	@NotNull
	private List<Device> devices;

	private boolean optimized = false;

	private int port = SDS_DEFAULT_PORT;

	public Sds(@NotNull SystemNode node) {
		super(node);
	}

	@JsonCreator
	public Sds(@JsonProperty(value = "node") @NotNull SystemNode node, @JsonProperty(value = "nodeInfo") @Nullable NodeInfo nodeInfo) {
		super(node, nodeInfo);
	}

	/**
	 * Derives a name from the string form of the node's IPs when none was set; for example, with
	 * port 7072 the name is "SDS_" plus those IPs, and with port 7073 it is "SDS_" plus the IPs
	 * plus ":7073".
	 */
	@NotNull
	public String getSdsName() {
		if (sdsName == null) {
			if (port != SDS_DEFAULT_PORT) {
				return String.format(SDS_FORMAT, getNode().getNodeIPs() + ":" + port);
			} else {
				return String.format(SDS_FORMAT, getNode().getNodeIPs());
			}
		}
		return sdsName;
	}

	public void setSdsName(@Nullable String sdsName) {
		this.sdsName = sdsName;
	}

	@NotNull
	public String getProtectionDomain() {
		if (protectionDomain == null) {
			return DEFAULT_PROTECTION_DOMAIN;
		}
		return protectionDomain;
	}

	public void setProtectionDomain(@Nullable String protectionDomain) {
		this.protectionDomain = protectionDomain;
	}

	@Nullable
	public String getFaultSet() {
		return faultSet;
	}

	public void setFaultSet(@Nullable String faultSet) {
		this.faultSet = faultSet;
	}

	@Nullable
	public Set<String> getAllIPs() {
		return allIPs;
	}

	public void setAllIPs(@Nullable Set<String> allIPs) {
		this.allIPs = allIPs;
	}

	@Nullable
	public Set<String> getSdsOnlyIPs() {
		return sdsOnlyIPs;
	}

	public void setSdsOnlyIPs(@Nullable Set<String> sdsOnlyIPs) {
		this.sdsOnlyIPs = sdsOnlyIPs;
	}

	@Nullable
	public Set<String> getSdcOnlyIPs() {
		return sdcOnlyIPs;
	}

	public void setSdcOnlyIPs(@Nullable Set<String> sdcOnlyIPs) {
		this.sdcOnlyIPs = sdcOnlyIPs;
	}

	@NotNull
	public List<Device> getDevices() {
		return devices;
	}

	public void setDevices(@NotNull List<Device> devices) {
		this.devices = devices;
	}

	public boolean isOptimized() {
		return optimized;
	}

	public void setOptimized(boolean optimized) {
		this.optimized = optimized;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Lists each device's pool in device order and keeps duplicates; for devices whose pools are
	 * unset and "fast", the result is ["default", "fast"].
	 */
	@JsonIgnore
	@NotNull
	public List<String> getStoragePools() {
		List<String> results = new LinkedList<String>();
		for (Device device : getDevices()) {
			String sp = device.getStoragePool();
			if (sp != null) {
				results.add(sp);
			}
		}
		// Only an empty device list reaches this branch, since every device reports a pool; the
		// result is then ["default"].
		if (results.isEmpty()) {
			results.add(DEFAULT_PROTECTION_DOMAIN);
		}
		return results;
	}

	/**
	 * Object.clone copies the fields, so the copy shares the IP sets, the device list and the node
	 * with the original.
	 */
	@Override
	public Sds clone() throws CloneNotSupportedException {
		return (Sds) super.clone();
	}

    @Override
	public String toString() {
		//@formatter:off
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString())
				.append("sdsName", sdsName)
				.append("protectionDomain", protectionDomain)
				.append("faultSet", faultSet)
				.append("allIPs", allIPs)
				.append("sdsOnlyIPs", sdsOnlyIPs)
				.append("sdcOnlyIPs", sdcOnlyIPs)
				.append("devices", devices.toArray())
				.append("optimized", optimized)
				.append("port", port)
				.toString();
		//@formatter:on
	}
}
