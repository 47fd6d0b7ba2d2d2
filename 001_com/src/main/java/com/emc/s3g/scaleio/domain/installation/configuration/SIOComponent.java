package com.emc.s3g.scaleio.domain.installation.configuration;

import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SIOComponent is the base class for MDM, TB, SDS, SDC configuration items,
 * owning the system node and nodeInfo configuration items. These
 * configuration data provide the information needed for building a SIO
 * cluster.
 *
 */
public class SIOComponent {

	@NotNull
	private SystemNode node;
	@Nullable
	private NodeInfo nodeInfo;

	public SIOComponent(@NotNull SystemNode node) {
		this.node = node;
	}

	/**
	 * JSON creator shared by the subclasses, which pass both properties straight through to this
	 * constructor.
	 */
	@JsonCreator
	public SIOComponent(
			@JsonProperty(value = "node") @NotNull SystemNode node,
			@JsonProperty(value = "nodeInfo") @Nullable NodeInfo nodeInfo) {
		this.node = node;
		this.nodeInfo = nodeInfo;
	}

	@NotNull
	public SystemNode getNode() {
		return node;
	}

	@Nullable
	public NodeInfo getNodeInfo() {
		return nodeInfo;
	}

	public void setNodeInfo(@Nullable NodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
	}

	public String toString() {
		//@formatter:off
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("node", node)
				.append("nodeInfo", nodeInfo)
				.toString();
		//@formatter:on
	}
}
