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

/**
 * Mdm is a bean object for MDM configuration item in Configurations, which
 * extends SIOComponent. It has Set<String> for storing management ips and
 * mdm ips. These configuration data provide the information needed for
 * building a SIO cluster.
 *
 */
@XmlRootElement
public class Mdm extends SIOComponent {

    @Nullable
    private Set<String> managementIPs;
    @NotNull
    private Set<String> mdmIPs;

	/**
	 * mdmIPs stays null after either constructor until setMdmIPs is called, despite the NotNull
	 * annotation.
	 */
	public Mdm(@NotNull SystemNode node) {
		super(node);
	}

	/**
	 * JSON creator. Management and MDM IP sets are filled afterwards through the setters.
	 */
	@JsonCreator
	public Mdm(@JsonProperty(value = "node") @NotNull SystemNode node, @JsonProperty(value = "nodeInfo") @Nullable NodeInfo nodeInfo) {
		super(node, nodeInfo);
	}

    @Nullable
    public Set<String> getManagementIPs() {
        return managementIPs;
    }

    public void setManagementIPs(@Nullable Set<String> managementIPs) {
        this.managementIPs = managementIPs;
    }

    @NotNull
    public Set<String> getMdmIPs() {
        return mdmIPs;
    }

    public void setMdmIPs(@NotNull Set<String> mdmIPs) {
        this.mdmIPs = mdmIPs;
    }

    public String toString() {
		//@formatter:off
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("managementIPs", managementIPs)
                .append("mdmIPs", mdmIPs)
                .toString();
		//@formatter:on
	}
}
