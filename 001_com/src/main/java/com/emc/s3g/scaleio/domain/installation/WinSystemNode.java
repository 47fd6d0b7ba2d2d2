/*
 * Represents a Windows node, keeping every field and behaviour of SystemNode and only fixing the
 * OS type and the string form. Jackson builds it through the JSON creator when the "ostype"
 * property reads "windows".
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
 * A Windows system node
 *
 */
@XmlRootElement
public class WinSystemNode extends SystemNode {

	/**
	 * @param nodeName
	 * @param nodeIPs
	 * @param credentials
	 */
	public WinSystemNode(@Nullable String nodeName, @NotNull Set<String> nodeIPs,
			@Nullable NodeCredentials credentials) {
		super(nodeName, nodeIPs, credentials);
	}

	/**
	 * JSON entry point; credentials are created only when both userName and password are given,
	 * while domain may be null.
	 */
	@JsonCreator
	public WinSystemNode(@Nullable @JsonProperty("nodeName") String nodeName,
			@NotNull @JsonProperty("nodeIPs") Set<String> nodeIPs,
			@Nullable @JsonProperty("domain")  String domain,
			@Nullable @JsonProperty("userName")  String username,
			@Nullable @JsonProperty("password") String password ) {
		super(nodeName, nodeIPs, domain, username, password);
	}
	
	@Override
	@JsonIgnore
	@NotNull
	public OSType getOSType() {
		// Fixed per class, so code can branch on the OS without instanceof checks.
		return OSType.windows; // Always windows
	}

	@Override
	public String toString() {
		// Wraps the superclass string, so the output shows this class name around SystemNode's
		// name, IPs and credentials.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString()).toString();
	}

	
}
