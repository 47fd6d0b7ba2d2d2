/*
 * MDM command that starts remote syslog forwarding to a given IP, with an optional port and
 * facility, through MdmConnection.startRemoteSyslog. It returns no value. Start and end log lines
 * format all three values together with the comma-joined MDM IPs.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;

import java.text.MessageFormat;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StartRemoteSyslogCommand extends MdmCommand<Void> {
	@NotNull
	private final String ip;
	@Nullable
	private final Integer port;
	@Nullable
	private final Integer facility;

	@JsonCreator
	public StartRemoteSyslogCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
									@JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
									@JsonProperty("mdmPassword") @NotNull String mdmPassword,
									@JsonProperty("ip") @NotNull String ip,
									@JsonProperty("port") @Nullable Integer port,
									@JsonProperty("facility") @Nullable Integer facility) {
		super(dependencies, mdmIPs, mdmPassword);
		this.ip = ip;
		this.port = port;
		this.facility = facility;
	}

	@NotNull
	public String getIp() {
		return ip;
	}

	@Nullable
	public Integer getPort() {
		return port;
	}

	@Nullable
	public Integer getFacility() {
		return facility;
	}

	@Override
	protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
		mdmConnection.startRemoteSyslog(ip, port, facility);
		return null;
	}

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
			// Pattern arguments are {0} ip, {1} port, {2} facility and {3} the MDM IPs.
			// MessageFormat prints a null as "null" and formats numbers with locale grouping, so
			// port 10514 can appear as 10,514.
			operationsLog.info(MessageFormat.format(bundle.getString("startRemoteSyslogStart"), ip, port, facility, StringUtils.join(getMdmIPs(),",")));
		}
	}

	@Override
	protected void writeEndCommandLog() {
		// Failed and aborted add the command message as {4}. Any state other than the three
		// terminal ones throws IllegalStateException.
		switch (getCommandState()) {
			case completed:
				if (operationsLog.isInfoEnabled()) {
					operationsLog.info(MessageFormat.format(bundle.getString("startRemoteSyslogEnd"), ip, port, facility, StringUtils.join(getMdmIPs(),",")));
				}
				break;
			case failed:
				if (operationsLog.isErrorEnabled()) {
					operationsLog.error(MessageFormat.format(bundle.getString("startRemoteSyslogFailed"), ip, port, facility, StringUtils.join(getMdmIPs(),","), getMessage()));
				}
				break;
			case aborted:
				if (operationsLog.isWarnEnabled()) {
					operationsLog.warn(MessageFormat.format(bundle.getString("startRemoteSyslogAborted"), ip, port, facility, StringUtils.join(getMdmIPs(),","), getMessage()));
				}
				break;
			default:
				throw new IllegalStateException("writeEndCommandLog called on a non completed command");
		}
	}

	@Override
	public String toString() {
		// Appends ip, port and facility so the target of the forwarding shows in log output.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString())
				.append("ip", ip)
				.append("port", port)
				.append("facility", facility).toString();
	}
}
