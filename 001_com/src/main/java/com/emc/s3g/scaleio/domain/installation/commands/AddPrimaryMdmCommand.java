/*
 * Creates the primary MDM from an Mdm configuration through an MDM connection and keeps the
 * installation ID that the connection returns. Jackson builds the command from JSON.
 * executeMdmCommand passes the Mdm and the command's own MDM password to addPrimaryMdm and stores
 * the result, which getInstallationId exposes. The log hooks report the Mdm's management and MDM
 * addresses next to the addresses used for the connection.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;

import java.text.MessageFormat;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class AddPrimaryMdmCommand extends MdmCommand<Void>
{

	@NotNull
	private final Mdm mdm;
	/**
	 * Not final because it is only set during execution; if addPrimaryMdm throws, it stays null
	 * because the assignment never runs.
	 */
	@Nullable
	private Long installationId;


	/**
	 * The password that MdmCommand receives here is read back later through getMdmPassword and
	 * also given to the new primary MDM.
	 */
	@JsonCreator
	public AddPrimaryMdmCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
	                            @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
	                            @JsonProperty("mdmPassword") @NotNull String mdmPassword,
	                            @JsonProperty(value = "mdm") @NotNull Mdm mdm)
	{
		super(dependencies, mdmIPs, mdmPassword);
		this.mdm = mdm;
	}


	@NotNull
	public Mdm getMdm()
	{
		return mdm;
	}


	/**
	 * @return the installation ID returned when the primary MDM was added, or null before execution
	 */
	@JsonIgnore
	@Nullable
	public Long getInstallationId()
	{
		return installationId;
	}


	@Override
	protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection)
	{
		// The result is stored in the field, and the Void return carries nothing, so callers read
		// the ID through getInstallationId afterwards.
		installationId = mdmConnection.addPrimaryMdm(mdm, this.getMdmPassword());
		return null;
	}


	@Override
	protected void writeStartCommandLog()
	{
		if (operationsLog.isInfoEnabled())
		{
			// The three comma-joined arguments are {0} the management addresses, {1} the Mdm's own
			// MDM addresses and {2} the addresses this command connects to.
			operationsLog.info(MessageFormat.format(bundle.getString("addPrimaryMdmStart"),
													StringUtils.join(mdm.getManagementIPs(), ","),
													StringUtils.join(mdm.getMdmIPs(), ","),
													StringUtils.join(getMdmIPs(), ",")));
		}
	}


	@Override
	protected void writeEndCommandLog()
	{
		// Failed and aborted add getMessage() as {3}; any state other than the three listed
		// throws.
		switch (getCommandState())
		{
			case completed:
				if (operationsLog.isInfoEnabled())
				{
					operationsLog.info(MessageFormat.format(bundle.getString("addPrimaryMdmEnd"),
															StringUtils.join(mdm.getManagementIPs(), ","),
															StringUtils.join(mdm.getMdmIPs(), ","),
															StringUtils.join(getMdmIPs(), ",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled())
				{
					operationsLog.error(MessageFormat.format(bundle.getString("addPrimaryMdmFailed"),
															 StringUtils.join(mdm.getManagementIPs(), ","),
															 StringUtils.join(mdm.getMdmIPs(), ","),
															 StringUtils.join(getMdmIPs(), ","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled())
				{
					operationsLog.warn(MessageFormat.format(bundle.getString("addPrimaryMdmAborted"),
															StringUtils.join(mdm.getManagementIPs(), ","),
															StringUtils.join(mdm.getMdmIPs(), ","),
															StringUtils.join(getMdmIPs(), ","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}


	@Override
	public String toString()
	{
		// The installation ID is not included, so this text is the same before and after
		// execution.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString())
				.append("mdm", mdm)
				.toString();
	}
}
