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
 * Sdc is a bean object for SDC (ScaleIO data client) configuration item in
 * Configurations, which extends SIOComponent. It has Set<String> for storing
 * splitter information. These configuration data provide the information
 * needed for building a SIO cluster.
 * 
 */
@XmlRootElement
public class Sdc extends SIOComponent {

	/**
	 * Null until set. The setter also accepts null, and the getter may return it.
	 */
	@Nullable
	private Set<String> splitterRpaIp;

	public Sdc(@NotNull SystemNode node) {
		super(node);
	}

	/**
	 * JSON creator. The splitter set is not part of the creator and is filled by the setter
	 * afterwards.
	 */
	@JsonCreator
	public Sdc(@JsonProperty(value = "node") @NotNull SystemNode node, @JsonProperty(value = "nodeInfo") @Nullable NodeInfo nodeInfo) {
		super(node, nodeInfo);
	}

	@Nullable
	public Set<String> getSplitterRpaIp() {
		return splitterRpaIp;
	}

	public void setSplitterRpaIp(Set<String> splitterRpaIp) {
		this.splitterRpaIp = splitterRpaIp;
	}

	public String toString() {
		//@formatter:off
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString())
				.append("splitterRpaIp", splitterRpaIp)
				.toString();
		//@formatter:on
	}
}
