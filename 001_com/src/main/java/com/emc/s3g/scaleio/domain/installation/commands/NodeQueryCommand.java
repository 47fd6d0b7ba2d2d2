/*
 * Reads a node's disks, installed components, OS type, Linux flavour and Python presence over the
 * node connection. It packs them into a NodeInfo, stores that through NodeInfoService and returns
 * it. The command reports query as its allowed installation state. Start and end log lines are
 * built from resource-bundle patterns, with the node IPs joined by commas.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.text.MessageFormat;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class NodeQueryCommand extends NodeCommand<NodeInfo> {
	@NotNull
	private NodeInfoService nodeInfoService;

	public NodeQueryCommand(@Nullable Set<BaseCommand> dependencies, @NotNull SystemNode node,
							@NotNull NodeInfoService nodeInfoService) {
		super(dependencies, node);
		this.nodeInfoService = nodeInfoService;
	}

	@JsonCreator
	public NodeQueryCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
							@JsonProperty("node") @NotNull SystemNode node) {
		super(dependencies, node);
	}

	@Override
	public InstallationState getAllowedState() {
		return InstallationState.query;
	}

	@NotNull
	@Override
	protected NodeInfo executeNodeCommand(@NotNull NodeConnection nodeConnection) {
		OSType osType = nodeConnection.getOsType();
		LinuxFlavour linuxFlavour = null;
		// The flavour is asked for only when the OS type is linux. For any other OS type the
		// NodeInfo gets a null flavour.
		if (osType == OSType.linux) {
			linuxFlavour = nodeConnection.getLinuxFlavour();
		}
		NodeInfo nodeInfo = new NodeInfo(nodeConnection.getDisks(), nodeConnection.getInstalledComponents(), osType, linuxFlavour, nodeConnection.isPythonInstalled());
		// The service is updated before the result is returned, so the stored node info matches
		// what the caller receives.
		nodeInfoService.updateNode(getNode(), nodeInfo);
		return nodeInfo;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			operationsLog.info(MessageFormat.format(bundle.getString("nodeQueryStart"), StringUtils.join(getNode().getNodeIPs(),",")));
		}
	}

	@Override
	protected void writeEndCommandLog() {
		// completed logs at info, failed at error and aborted at warn. The last two add
		// getMessage() as pattern argument {1}. Any other state throws, so this may run only after
		// the command has reached one of these three states.
		switch (getCommandState()) {
			case completed:
				if (operationsLog.isInfoEnabled()) {
					operationsLog.info(MessageFormat.format(bundle.getString("nodeQueryEnd"), StringUtils.join(getNode().getNodeIPs(),",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("nodeQueryFailed"), StringUtils.join(getNode().getNodeIPs(),","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("nodeQueryAborted"), StringUtils.join(getNode().getNodeIPs(),","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// Adds no fields of its own, so the output is the superclass's description, including the
		// node.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).toString();
	}
}
