/*
 * Prepares one named disk on a node by passing diskName to NodeConnection.prepareDisk, and returns
 * no value. The command reports configure as its allowed installation state. Its log lines name
 * the disk and the comma-joined node IPs.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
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
public class PrepareDiskCommand extends NodeCommand<Void> {

	@NotNull
	private String diskName;

	@JsonCreator
	public PrepareDiskCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
							  @JsonProperty("node") @NotNull SystemNode node,
							  @JsonProperty("diskName") @NotNull String diskName) {
		super(dependencies, node);
		this.diskName = diskName;
	}

	@NotNull
	public String getDiskName() {
		return diskName;
	}

	public void setDiskName(@NotNull String diskName) {
		this.diskName = diskName;
	}

	@Override
	public InstallationState getAllowedState() {
		return InstallationState.configure;
	}

	@Override
	protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
		nodeConnection.prepareDisk(diskName);
		// Void result, so null is the only possible return value.
		return null;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			operationsLog.info(MessageFormat.format(bundle.getString("prepareDiskStart"), diskName, StringUtils.join(getNode().getNodeIPs(),",")));
		}
	}

	@Override
	protected void writeEndCommandLog() {
		// Pattern arguments are {0} the disk name and {1} the joined node IPs. Failed and aborted
		// add {2}, the command message. Any state other than the three terminal ones throws.
		switch (getCommandState()) {
			case completed:
				if (operationsLog.isInfoEnabled()) {
					operationsLog.info(MessageFormat.format(bundle.getString("prepareDiskEnd"), diskName, StringUtils.join(getNode().getNodeIPs(),",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("prepareDiskFailed"), diskName, StringUtils.join(getNode().getNodeIPs(),","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("prepareDiskAborted"), diskName, StringUtils.join(getNode().getNodeIPs(),","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// Adds diskName to the superclass description so log output shows which disk was targeted.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString())
				.append("diskName", diskName).toString();
	}
}
