/*
 * Sets an installation ID on a node. The ID comes from the AddPrimaryMdmCommand this command
 * holds. The ID is read only when executeNodeCommand runs, so the referenced command must have
 * produced it by then. The command reports configure as its allowed state. Its log lines carry the
 * comma-joined node IPs.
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
public class SetInstallationIdCommand extends NodeCommand<Void> {

	@NotNull
	private final AddPrimaryMdmCommand addPrimaryMdmCommand;

	@JsonCreator
	public SetInstallationIdCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
									@JsonProperty("node") @NotNull SystemNode node,
									@JsonProperty("addPrimaryMdmCommand") @NotNull AddPrimaryMdmCommand addPrimaryMdmCommand) {
		super(dependencies, node);
		this.addPrimaryMdmCommand = addPrimaryMdmCommand;
	}

	@NotNull
	public AddPrimaryMdmCommand getAddPrimaryMdmCommand() {
		return addPrimaryMdmCommand;
	}

	@Override
	public InstallationState getAllowedState() {
		return InstallationState.configure;
	}

	@Override
	protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
		// getInstallationId is called at this point, so an ID assigned to that command after
		// construction is still picked up.
		nodeConnection.setInstallationId(addPrimaryMdmCommand.getInstallationId());
		return null;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			operationsLog.info(MessageFormat.format(bundle.getString("setInstallationIdStart"), StringUtils.join(getNode().getNodeIPs(),",")));
		}
	}

	@Override
	protected void writeEndCommandLog() {
		// completed logs at info, failed at error and aborted at warn, with the command message as
		// {1}. Any other state throws IllegalStateException.
		switch (getCommandState()) {
			case completed:
				if (operationsLog.isInfoEnabled()) {
					operationsLog.info(MessageFormat.format(bundle.getString("setInstallationIdEnd"), StringUtils.join(getNode().getNodeIPs(),",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("setInstallationIdFailed"), StringUtils.join(getNode().getNodeIPs(),","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("setInstallationIdAborted"), StringUtils.join(getNode().getNodeIPs(),","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// No extra fields are appended, so the referenced AddPrimaryMdmCommand does not appear in
		// this output.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).toString();
	}
}
