/*
 * Holds where remote syslog messages go: a required IP plus an optional port and facility. Jackson
 * builds it through the constructor, and all three values are stored exactly as given, with no
 * defaults filled in here.
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * RemoteSyslogConfiguration is a bean object for remote-syslog configuration
 * item in Configurations, which has String for storing a remote syslog ip.
 * Port and facility configurations are optional.
 *
 */
public class RemoteSyslogConfiguration {

    @NotNull
    private String ip;
    /**
     * Boxed Integer, so null can mark a port or facility that was not given; readers must check
     * for null before unboxing, or a NullPointerException follows.
     */
    @Nullable
    private Integer port;
    @Nullable
    private Integer facility;

	/**
	 * Missing JSON keys arrive as null for port and facility; unlike CallHomeConfiguration,
	 * nothing is substituted for them.
	 */
	@JsonCreator
	public RemoteSyslogConfiguration(
			@JsonProperty(value = "ip") @NotNull String ip, @JsonProperty(value = "port") @Nullable Integer port,
			@JsonProperty(value = "facility") @Nullable Integer facility) {
		this.ip = ip;
		this.port = port;
		this.facility = facility;
	}

	@NotNull
    public String getIp() {
        return ip;
    }

    public void setIp(@NotNull String ip) {
        this.ip = ip;
    }

    @Nullable
    public Integer getPort() {
        return port;
    }

    public void setPort(@Nullable Integer port) {
        this.port = port;
    }

    @Nullable
    public Integer getFacility() {
        return facility;
    }

    public void setFacility(@Nullable Integer facility) {
        this.facility = facility;
    }

    public String toString() {
		//@formatter:off
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("ip", ip)
                .append("port", port)
                .append("facility", facility)
                .toString();
		//@formatter:on
	}
}
