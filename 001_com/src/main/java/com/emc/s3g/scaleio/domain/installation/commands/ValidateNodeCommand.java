/*
 * Extends the node query. The parent first queries the node and builds its NodeInfo; then, if
 * required devices were given, they are compared with the node's disk names, and the command fails
 * when any is missing. The NodeInfo returned is the parent's, unchanged. The newInstall and extend
 * flags are stored and written out but not read by this class. Start and end are logged under the
 * validateNode keys with the node's IPs.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.DiskDevice;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Queries a node before an install, extend or upgrade, as a node query does, and checks that the
 * node has the devices its SDS is configured with.
 */
@XmlRootElement
public class ValidateNodeCommand extends NodeQueryCommand {
	private final boolean newInstall;
	private final boolean extend;
	/**
	 * Compared exactly as given, so callers must pass lower-cased paths; only the node's disk
	 * names are lower-cased before the check.
	 */
	@Nullable
	private final List<String> requiredDevices;

	/**
	 * The package checks are the orchestrator's, once every node is validated.
	 *
	 * @param requiredDevices the lower-cased device paths of the node's SDS, or null when it hosts none
	 */
	public ValidateNodeCommand(@Nullable Set<BaseCommand> dependencies, @NotNull SystemNode node, boolean newInstall,
							   boolean extend, @NotNull InstallationPackageService installationPackageService,
							   @NotNull NodeInfoService nodeInfoService, @Nullable List<String> requiredDevices) {
		super(dependencies, node, nodeInfoService);
		this.newInstall = newInstall;
		this.extend = extend;
		this.requiredDevices = requiredDevices;
	}

	/**
	 * JSON creator; it calls the parent constructor that takes no node info service.
	 */
	@JsonCreator
	public ValidateNodeCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
							   @JsonProperty("node") @NotNull SystemNode node,
							   @JsonProperty("newInstall") boolean newInstall,
							   @JsonProperty("extend") boolean extend,
							   @JsonProperty("requiredDevices") @Nullable List<String> requiredDevices) {
		super(dependencies, node);
		this.newInstall = newInstall;
		this.extend = extend;
		this.requiredDevices = requiredDevices;
	}

	public boolean isNewInstall() {
		return newInstall;
	}

	public boolean isExtend() {
		return extend;
	}

	@Nullable
	public List<String> getRequiredDevices() {
		return requiredDevices;
	}

	@NotNull
	@Override
	protected NodeInfo executeNodeCommand(@NotNull NodeConnection nodeConnection) {
		// The parent's query runs first, so if it fails the command ends before any device check.
		NodeInfo nodeInfo = super.executeNodeCommand(nodeConnection);

		// Null skips the check; an empty list passes it, since nothing can be missing.
		if (requiredDevices != null) {
			// Lower-cased so that /dev/SDB on the node matches a required /dev/sdb.
			Set<String> disks = new HashSet<>();
			for (DiskDevice disk : nodeInfo.getDiskDevices()) {
				disks.add(disk.getDiskName().toLowerCase());
			}
			List<String> missing = new LinkedList<>();
			// For example, required [/dev/sdb, /dev/sdc] against disks {/dev/sdb} leaves
			// [/dev/sdc]; a path listed twice in the required list is reported twice.
			for (String device : requiredDevices) {
				if (!disks.contains(device)) {
					missing.add(device);
				}
			}
			if (!missing.isEmpty()) {
				logger.error("Node {} lacks the required devices {}", getNode(), missing);
				// The error names every missing device joined by commas, e.g. /dev/sdc,/dev/sdd,
				// not only the first.
				throw new InstallationRuntimeException(false, InstallationErrorCode.INVALID_REQUIRED_DEVICES, getNode(), StringUtils.join(missing, ","));
			}
		}
		return nodeInfo;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			operationsLog.info(MessageFormat.format(bundle.getString("validateNodeStart"), StringUtils.join(getNode().getNodeIPs(), ",")));
		}
	}

	@Override
	protected void writeEndCommandLog() {
		// Each final state picks its key suffix and log level; failed and aborted also pass the
		// command's message. Any other state means the command has not finished, and it is
		// rejected.
		switch (getCommandState()) {
			case completed:
				if (operationsLog.isInfoEnabled()) {
					operationsLog.info(MessageFormat.format(bundle.getString("validateNodeEnd"), StringUtils.join(getNode().getNodeIPs(), ",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("validateNodeFailed"), StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("validateNodeAborted"), StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// Adds both flags and the device list after the parent's fields.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString())
				.append("newInstall", newInstall).append("extend", extend).append("requiredDevices", requiredDevices).toString();
	}
}
