/*
 * Runs against one existing system node in the query state: it makes a single call over the node
 * connection and throws the answer away, so only whether the call goes through matters. The start
 * and end of the check are logged under the validateIdenticalLiaPassword keys, with the node's IPs
 * joined by commas.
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

/**
 * Checks, before an extend, that the given LIA password is the one of the running system: its node
 * has no credentials, so it is reached through its LIA, which refuses any call made with another
 * password.
 */
@XmlRootElement
public class ValidateIdenticalLiaPasswordCommand extends NodeCommand<Void> {

	/**
	 * Only a JSON creator exists; the dependencies and node come from its properties.
	 */
	@JsonCreator
	public ValidateIdenticalLiaPasswordCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
											   @JsonProperty("node") @NotNull SystemNode node) {
		super(dependencies, node);
	}

	@Override
	public InstallationState getAllowedState() {
		return InstallationState.query;
	}

	@Override
	protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
		// Opening a LIA connection sends no password; the first call does.
		nodeConnection.getOsType();
		return null;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			// The node's IPs are joined by commas and passed as the first message argument.
			operationsLog.info(MessageFormat.format(bundle.getString("validateIdenticalLiaPasswordStart"), StringUtils.join(getNode().getNodeIPs(), ",")));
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
					operationsLog.info(MessageFormat.format(bundle.getString("validateIdenticalLiaPasswordEnd"), StringUtils.join(getNode().getNodeIPs(), ",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("validateIdenticalLiaPasswordFailed"), StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("validateIdenticalLiaPasswordAborted"), StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// Adds no fields of its own, only the base class's.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).toString();
	}
}
