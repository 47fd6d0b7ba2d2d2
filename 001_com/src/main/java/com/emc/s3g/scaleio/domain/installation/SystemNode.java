package com.emc.s3g.scaleio.domain.installation;

import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract holder for all node types in system
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "ostype")
@JsonSubTypes({
		// The "ostype" property picks the subclass on read; these names must stay in step with the
		// getOSType values the subclasses return.
		@JsonSubTypes.Type(value = WinSystemNode.class, name = "windows"),
		@JsonSubTypes.Type(value = LinuxSystemNode.class, name = "linux"),
		@JsonSubTypes.Type(value = MockSystemNode.class, name = "mock"),
		@JsonSubTypes.Type(value = UnknownSystemNode.class, name = "unknown") })
public abstract class SystemNode {
	/**
	 * Name of the node
	 */
	@Nullable
	protected String nodeName;
	/**
	 * Set of IPs of the node
	 */
	@NotNull
	protected Set<String> nodeIPs;
	/**
	 * Credentials object
	 */
	@Nullable
	protected NodeCredentials credentials;

	/**
	 * LIA password for the node
	 */
	@Nullable
	protected String liaPassword;

	/**
	 * Constructs a node from a set of nodeIPs, credentials and a name
	 * 
	 * @param nodeName
	 * @param nodeIPs
	 * @param credentials
	 */
	public SystemNode(@Nullable String nodeName, @NotNull Set<String> nodeIPs, @Nullable NodeCredentials credentials) {
		this.nodeName = nodeName;
		this.nodeIPs = nodeIPs;
		this.credentials = credentials;
	}

	/**
	 * Constructs a node from JSON data
	 * 
	 * @param nodeName
	 * @param nodeIPs
	 * @param domain
	 * @param username
	 * @param password
	 */
	@JsonCreator
	public SystemNode(@Nullable @JsonProperty("nodeName") String nodeName,
			@NotNull @JsonProperty("nodeIPs") Set<String> nodeIPs, @Nullable @JsonProperty("domain") String domain,
			@Nullable @JsonProperty("userName") String username, @Nullable @JsonProperty("password") String password) {
		// Credentials are built only when both username and password are present; a domain alone
		// is dropped and credentials stay null.
		this.nodeName = nodeName;
		this.nodeIPs = nodeIPs;
		// With either part missing, getDomain, getUserName and getPassword all return null.
		if (username != null && password != null) {
			this.credentials = new NodeCredentials(domain, username, password);
		}

	}

	/**
	 * Returns node name
	 * 
	 * @return
	 */
	@Nullable
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Returns node IPs
	 * 
	 * @return
	 */
	@NotNull
	public Set<String> getNodeIPs() {
		return nodeIPs;
	}

	/**
	 * Return credentials
	 * 
	 * @return
	 */
	@JsonIgnore
	@Nullable
	public NodeCredentials getCredentials() {
		// Hidden from JSON because domain, userName and password are written as separate
		// properties by the getters below, matching the JSON constructor.
		return credentials;
	}

	/**
	 * Returns the domain of these credentials. If no credentials exist, returns
	 * null
	 * 
	 * @return
	 */
	@Nullable
	public String getDomain() {
		if (credentials == null) {
			return null;
		}
		return credentials.getDomain();
	}

	/**
	 * Returns the username of these credentials. If no credentials exist, returns
	 * null
	 * 
	 * @return
	 */
	@Nullable
	public String getUserName() {
		if (credentials == null) {
			return null;
		}
		return credentials.getUserName();
	}

	/**
	 * Returns the password of these credentials. If no credentials exist, returns
	 * null
	 * 
	 * @return
	 */
	@Nullable
	public String getPassword() {
		if (credentials == null) {
			return null;
		}
		return credentials.getPassword();
	}

	// Not taken by either constructor; it must be set after construction and is left out of
	// toString.
	@Nullable
	public String getLiaPassword() {
		return liaPassword;
	}

	public void setLiaPassword(@Nullable String liaPassword) {
		this.liaPassword = liaPassword;
	}

	/**
	 * Get the OS Type of the node
	 * 
	 * @return
	 */
	@NotNull
	@JsonIgnore
	public abstract OSType getOSType();

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Exact class match, so a Windows node and a Linux node with the same IPs are never equal.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SystemNode that = (SystemNode) o;

		// Identity is the IP set alone; name and credentials are ignored, so nodes differing only
		// in those collapse in sets and maps.
		return nodeIPs.equals(that.nodeIPs);

	}

	@Override
	public int hashCode() {
		// Consistent with equals: hashes only the IP set, so changing that set while the node is
		// in a hashed collection loses it.
		return nodeIPs.hashCode();
	}

	@Override
	public String toString() {

		// Credentials go through their own toString, which decides what of them shows in logs.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("nodeName", nodeName)
				.append("nodeIPs", nodeIPs).append("credentials", credentials).toString();
	}
}
