/*
 * Adds a secondary MDM described by an Mdm configuration through an MDM connection. Jackson builds
 * the command from JSON, and MdmCommand keeps the dependencies, connection addresses and password.
 * executeMdmCommand passes only the Mdm to addSecondaryMdm. The log hooks report the Mdm's own MDM
 * addresses and the connection addresses.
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
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class AddSecondaryMdmCommand extends MdmCommand<Void>
{

	/**
	 * Final and set only by the constructor, so the call and every message describe the same MDM.
	 */
	@NotNull
	private final Mdm mdm;


	@JsonCreator
	public AddSecondaryMdmCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
								  @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
								  @JsonProperty("mdmPassword") @NotNull String mdmPassword,
								  @JsonProperty(value = "mdm") @NotNull Mdm mdm)
	{
		super(dependencies, mdmIPs,mdmPassword);
		this.mdm = mdm;
	}


	@NotNull
	public Mdm getMdm()
	{
		return mdm;
	}


	@Override
	protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection)
	{
		// Unlike adding the primary, no password is passed and no result is kept.
		mdmConnection.addSecondaryMdm(mdm);
		return null;
	}


	@Override
	protected void writeStartCommandLog()
	{
		if (operationsLog.isInfoEnabled())
		{
			// Two arguments: {0} the new MDM's addresses and {1} the addresses used to connect,
			// each joined with commas.
			operationsLog.info(MessageFormat.format(bundle.getString("addSecondaryMdmStart"),
													StringUtils.join(mdm.getMdmIPs(), ","),
													StringUtils.join(getMdmIPs(), ",")));
		}
	}


	@Override
	protected void writeEndCommandLog()
	{
		// failed and aborted add getMessage() as {2}. Any state other than these and completed
		// throws.
		switch (getCommandState())
		{
			case completed:
				if (operationsLog.isInfoEnabled())
				{
					operationsLog.info(MessageFormat.format(bundle.getString("addSecondaryMdmEnd"),
															StringUtils.join(mdm.getMdmIPs(), ","),
															StringUtils.join(getMdmIPs(), ",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled())
				{
					operationsLog.error(MessageFormat.format(bundle.getString("addSecondaryMdmFailed"),
															 StringUtils.join(mdm.getMdmIPs(), ","),
															 StringUtils.join(getMdmIPs(), ","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled())
				{
					operationsLog.warn(MessageFormat.format(bundle.getString("addSecondaryMdmAborted"),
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
		// Appends the Mdm after the base class text in the short-prefix format.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.appendSuper(super.toString())
				.append("mdm", mdm)
				.toString();
	}
}
