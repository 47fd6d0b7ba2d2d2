/*
 * MDM command that sends a host count to MdmConnection.setSpareCapacities and returns no value.
 * The count is not part of the JSON form and must be set through setNumHosts after construction.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;

import java.text.MessageFormat;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetSpareCapacitiesCommand extends MdmCommand<Void> {

	/**
	 * Holds -1 until setNumHosts is called. The value goes to setSpareCapacities unchanged, so a
	 * command never given a count sends -1.
	 */
	private int numHosts = -1;

	@JsonCreator
	public SetSpareCapacitiesCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
									 @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
									 @JsonProperty("mdmPassword") @NotNull String mdmPassword) {
		super(dependencies, mdmIPs, mdmPassword);
	}

	/**
	 * JsonIgnore keeps the count out of JSON binding, so a deserialized command starts again at
	 * -1.
	 */
	@JsonIgnore
	public void setNumHosts(int numHosts) {
		this.numHosts = numHosts;
	}

	@Override
	protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
		mdmConnection.setSpareCapacities(numHosts);
		return null;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			// The log patterns receive only the comma-joined MDM IPs, so numHosts never appears in
			// the operations log.
			operationsLog.info(MessageFormat.format(bundle.getString("setSpareCapacitiesStart"), StringUtils.join(getMdmIPs(),",")));
		}
	}

	@Override
	protected void writeEndCommandLog() {
		// completed logs at info, failed at error and aborted at warn, with the command message as
		// {1}. Any other state throws.
		switch (getCommandState()) {
			case completed:
				if (operationsLog.isInfoEnabled()) {
					operationsLog.info(MessageFormat.format(bundle.getString("setSpareCapacitiesEnd"), StringUtils.join(getMdmIPs(),",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("setSpareCapacitiesFailed"), StringUtils.join(getMdmIPs(),","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("setSpareCapacitiesAborted"), StringUtils.join(getMdmIPs(),","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// numHosts is not appended, so the description does not show the count.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).toString();
	}
}
