/*
 * Carries one node's component settings together with a set of IP address strings, and can be
 * written as an XML root element or read from JSON. Either constructor passes the node, and
 * optionally its node info, to the superclass, while the IP set is supplied afterwards through its
 * setter.
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class Tb extends SIOComponent {
    /**
     * Neither constructor assigns this set, so it stays null until setTbIPs runs; the setter keeps
     * the caller's set itself, not a copy.
     */
    @NotNull private Set<String> tbIPs;

    public Tb(@NotNull final SystemNode node) {
        super(node);
    }

    /**
     * Jackson uses this constructor when reading JSON, taking the "node" and "nodeInfo"
     * properties; "tbIPs" is then filled through the setter.
     */
    @JsonCreator
    public Tb(@JsonProperty("node") @NotNull final SystemNode node, @JsonProperty("nodeInfo") @Nullable final NodeInfo nodeInfo) {
        super(node, nodeInfo);
    }

    @NotNull
    public Set<String> getTbIPs() {
        return tbIPs;
    }

    public void setTbIPs(@NotNull final Set<String> tbIPs) {
        this.tbIPs = tbIPs;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("tbIPs", tbIPs)
                .toString();
    }
}
