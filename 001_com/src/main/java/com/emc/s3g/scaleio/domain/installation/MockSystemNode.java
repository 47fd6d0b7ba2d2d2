/*
 * A SystemNode whose OS type is fixed to mock, with the same two ways of being built as the Linux
 * node: from a NodeCredentials object, or through Jackson from flattened domain, userName and
 * password properties.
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
 * Represents a mock node with its IPs and credentials
 */
@XmlRootElement
public class MockSystemNode extends SystemNode {
    public MockSystemNode(@Nullable String nodeName, @NotNull Set<String> nodeIPs, @Nullable NodeCredentials credentials) {
        super(nodeName, nodeIPs, credentials);
    }

    @JsonCreator
    public MockSystemNode(@JsonProperty("nodeName") @Nullable String nodeName,
                           @JsonProperty("nodeIPs") @NotNull Set<String> nodeIPs,
                           @JsonProperty("domain") @Nullable String domain,
                           @JsonProperty("userName") @Nullable String username,
                           @JsonProperty("password") @Nullable String password) {
        super(nodeName, nodeIPs, domain, username, password);
    }

    @Override
    @JsonIgnore
    @NotNull
    public OSType getOSType() {
        return OSType.mock;
    }

    @Override
    public String toString() {
        // Adds no fields; it only wraps the superclass output in short-prefix style.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString()).
                        toString();
    }
}
