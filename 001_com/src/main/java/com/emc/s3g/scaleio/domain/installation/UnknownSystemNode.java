/*
 * Represents a node whose operating system is not known, keeping every field and behaviour of
 * SystemNode and only fixing the OS type and the string form. Jackson builds it through the JSON
 * creator when the "ostype" property reads "unknown".
 */
package com.emc.s3g.scaleio.domain.installation;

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
 * System node of an unknown type
 */
@XmlRootElement
public class UnknownSystemNode extends SystemNode {

	/**
	 * @param nodeName
	 * @param nodeIPs
	 * @param credentials
	 */
	public UnknownSystemNode(@Nullable String nodeName, @NotNull Set<String> nodeIPs,
			@Nullable NodeCredentials credentials) {
		super(nodeName, nodeIPs, credentials);
	}

	/**
	 * JSON entry point; the superclass creates credentials only when both userName and password
	 * are present, otherwise they stay null.
	 */
	@JsonCreator
	public UnknownSystemNode(@Nullable @JsonProperty("nodeName") String nodeName,
			@NotNull @JsonProperty("nodeIPs") Set<String> nodeIPs,
			@Nullable @JsonProperty("domain")  String domain,
			@Nullable @JsonProperty("userName")  String username,
			@Nullable @JsonProperty("password") String password) {
		super(nodeName, nodeIPs, domain, username, password);
	}

	@Override
	@JsonIgnore
	@NotNull
	public OSType getOSType() {
		return OSType.unknown; // Always unknown
	}

	@Override
	public String toString() {
		// Wraps the superclass string, so the output shows this class name around SystemNode's
		// name, IPs and credentials.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString()).toString();
	}
	
	
}
