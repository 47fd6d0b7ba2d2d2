/*
 * Holds the configuration of a cluster: an installation ID, MDM addresses and passwords, license
 * data, the primary and secondary Mdm, the Tb, sets of Sds and Sdc entries, and optional call-home
 * and remote-syslog settings. Components arrive through the setters or through addSds and addSdc.
 * The derived views build fresh collections from those components on each call: getAllComponents
 * merges every non-null component, and getAllNodes and getAllDistinctNodes map those components to
 * their nodes. The derived getters are marked to be ignored by Jackson, so they are not written
 * out as JSON properties.
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SIO Configurations is a bean object for configuration data.
 *
 */
@XmlRootElement
public class Configuration {

	@Nullable
	private String installationId;
	@Nullable
	private Set<String> mdmIPs;
	@Nullable
	private String mdmPassword;
	@Nullable
	private String liaPassword;
	@Nullable
	private String licenseKey;
	@Nullable
	private String licenseType;
	@Nullable
	private Mdm primaryMdm;
	@Nullable
	private Mdm secondaryMdm;
	@Nullable
	private Tb tb;
	/**
	 * Both component sets start empty rather than null, so the add methods and getAllComponents
	 * work on a new instance; setSdsList and setSdcList replace the set with the caller's
	 * instance.
	 */
	@NotNull
	private Set<Sds> sdsList = new HashSet<Sds>();
	@NotNull
	private Set<Sdc> sdcList = new HashSet<Sdc>();
	@Nullable
	private CallHomeConfiguration callHomeConfiguration;
	@Nullable
	private RemoteSyslogConfiguration remoteSyslogConfiguration;

	@Nullable
	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(@Nullable String installationId) {
		this.installationId = installationId;
	}

	@Nullable
	public Set<String> getMdmIPs() {
		return mdmIPs;
	}

	public void setMdmIPs(@Nullable Set<String> mdmIPs) {
		this.mdmIPs = mdmIPs;
	}

	@Nullable
	public String getMdmPassword() {
		return mdmPassword;
	}

	public void setMdmPassword(@Nullable String mdmPassword) {
		this.mdmPassword = mdmPassword;
	}

	@Nullable
	public String getLiaPassword() {
		return liaPassword;
	}

	public void setLiaPassword(@Nullable String liaPassword) {
		this.liaPassword = liaPassword;
	}

	@Nullable
	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(@Nullable String licenseKey) {
		this.licenseKey = licenseKey;
	}

	@Nullable
	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(@Nullable String licenseType) {
		this.licenseType = licenseType;
	}

	@Nullable
	public Mdm getPrimaryMdm() {
		return primaryMdm;
	}

	public void setPrimaryMdm(@Nullable Mdm primaryMdm) {
		this.primaryMdm = primaryMdm;
	}

	@Nullable
	public Mdm getSecondaryMdm() {
		return secondaryMdm;
	}

	public void setSecondaryMdm(@Nullable Mdm secondaryMdm) {
		this.secondaryMdm = secondaryMdm;
	}

	@Nullable
	public Tb getTb() {
		return tb;
	}

	public void setTb(@Nullable Tb tb) {
		this.tb = tb;
	}

	/**
	 * Returns the live set, not a copy, so changes made through the returned collection change
	 * this configuration.
	 */
	@NotNull
	public Collection<Sds> getSdsList() {
		return sdsList;
	}

	public void setSdsList(@NotNull Set<Sds> sdsList) {
		this.sdsList = sdsList;
	}

	@NotNull
	public Collection<Sdc> getSdcList() {
		return sdcList;
	}

	public void setSdcList(@NotNull Set<Sdc> sdcList) {
		this.sdcList = sdcList;
	}

	public void addSdc(@NotNull Sdc sdc) {
		this.sdcList.add(sdc);
	}

	public void addSds(@NotNull Sds sds) {
		this.sdsList.add(sds);
	}

	/**
	 * Collapses the node list to unique nodes using SystemNode equality; order is not kept,
	 * because both this step and getAllComponents use hash sets.
	 */
	@JsonIgnore
	public Collection<SystemNode> getAllDistinctNodes() {
		Set<SystemNode> distinctNodes = new HashSet<SystemNode>();

		Collection<SIOComponent> components = getAllComponents();

		for (SIOComponent component : components) {
			distinctNodes.add(component.getNode());
		}

		return distinctNodes;
	}

	/**
	 * Keeps one entry per distinct component, so a node hosting, say, an Mdm and an Sds appears
	 * twice here but once in getAllDistinctNodes.
	 */
	@JsonIgnore
	public Collection<SystemNode> getAllNodes() {
		List<SystemNode> nodes = new LinkedList<SystemNode>();
		Collection<SIOComponent> components = getAllComponents();
		for (SIOComponent component : components) {
			nodes.add(component.getNode());
		}
		return nodes;
	}

	/**
	 * Null primary, secondary and tb slots are skipped; each call builds a new set, so callers may
	 * modify the result without touching this configuration.
	 */
	@JsonIgnore
	public Collection<SIOComponent> getAllComponents() {
		Set<SIOComponent> distinctComponents = new HashSet<SIOComponent>();

		if (primaryMdm != null) {
			distinctComponents.add(primaryMdm);
		}

		if (secondaryMdm != null) {
			distinctComponents.add(secondaryMdm);
		}

		if (tb != null) {
			distinctComponents.add(tb);
		}

		// Adding to a set drops any component equal to one already present; for example, the same
		// Mdm object set as both primary and secondary is counted once.
		distinctComponents.addAll(sdsList);
		distinctComponents.addAll(sdcList);

		return distinctComponents;
	}

	@Nullable
	public CallHomeConfiguration getCallHomeConfiguration() {
		return callHomeConfiguration;
	}

	public void setCallHomeConfiguration(@Nullable CallHomeConfiguration callHomeConfiguration) {
		this.callHomeConfiguration = callHomeConfiguration;
	}

	@Nullable
	public RemoteSyslogConfiguration getRemoteSyslogConfiguration() {
		return remoteSyslogConfiguration;
	}

	public void setRemoteSyslogConfiguration(@Nullable RemoteSyslogConfiguration remoteSyslogConfiguration) {
		this.remoteSyslogConfiguration = remoteSyslogConfiguration;
	}

	/**
	 * The log string leaves out the passwords, the license data and the remote syslog settings.
	 */
	@Override
	public String toString() {
		//@formatter:off
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("installationId", installationId)
				.append("mdmIPs", mdmIPs)
				.append("primaryMdm", primaryMdm)
				.append("secondaryMdm", secondaryMdm)
				.append("tb", tb)
				.append("sdsList", sdsList)
				.append("sdcList", sdcList)
				.append("callHomeConfiguration", callHomeConfiguration)
				.toString();
		//@formatter:on
	}
}
