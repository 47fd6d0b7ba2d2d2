/*
 * Holds call-home alert settings: sender and recipient addresses, MDM and SMTP credentials, a
 * customer name, the mail server host, port and TLS flag, and an alert severity. Jackson builds it
 * through the annotated constructor, which fills in defaults for the optional fields. The setters
 * afterwards store values exactly as given. toString prints only a subset of the fields.
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CallHomeConfiguration {
	@NotNull
	private String emailFrom;
	@NotNull
	private String mdmUsername;
	@NotNull
	private String mdmPassword;
	@NotNull
	private String customerName;
	@NotNull
	private String host;

	private int port;
	private boolean tls;
	@NotNull
	private String smtpUsername;
	@NotNull
	private String smtpPassword;
	@NotNull
	private String alertEmailTo;
	@NotNull
	private AlertSeverity severity;

	/**
	 * Binds each JSON property by name; the TLS flag is read from the upper-case key "TLS", not
	 * "tls". The SMTP credentials and severity may be null here and are replaced, so their getters
	 * never return null right after construction.
	 */
	@JsonCreator
	public CallHomeConfiguration(@JsonProperty(value = "emailFrom") @NotNull String emailFrom,
								 @JsonProperty(value = "mdmUsername") @NotNull String mdmUsername,
								 @JsonProperty(value = "mdmPassword") @NotNull String mdmPassword,
								 @JsonProperty(value = "customerName") @NotNull String customerName,
								 @JsonProperty(value = "host") @NotNull String host,
								 @JsonProperty(value = "port") int port,
								 @JsonProperty(value = "TLS") boolean tls,
								 @JsonProperty(value = "smtpUsername") @Nullable String smtpUsername,
								 @JsonProperty(value = "smtpPassword") @Nullable String smtpPassword,
								 @JsonProperty(value = "alertEmailTo") @NotNull String alertEmailTo,
								 @JsonProperty(value = "severity") @Nullable AlertSeverity severity) {
		this.emailFrom = emailFrom;
		this.mdmUsername = mdmUsername;
		this.mdmPassword = mdmPassword;
		this.customerName = customerName;
		this.host = host;
		this.port = port;
		this.tls = tls;
		// Null SMTP credentials become empty strings, so readers can test for "" instead of null;
		// a later setter call can still store any value.
		this.smtpUsername = (smtpUsername != null) ? smtpUsername : "";
		this.smtpPassword = (smtpPassword != null) ? smtpPassword : "";
		this.alertEmailTo = alertEmailTo;
		// A missing severity defaults to error; for example, JSON without a "severity" key yields
		// AlertSeverity.error, and therefore SEVERITY_ERROR from getLiaAlertSeverity.
		this.severity = (severity != null) ? severity : AlertSeverity.error;
	}

	@NotNull
	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(@NotNull String emailFrom) {
		this.emailFrom = emailFrom;
	}

	@NotNull
	public String getMdmUsername() {
		return mdmUsername;
	}

	public void setMdmUsername(@NotNull String mdmUsername) {
		this.mdmUsername = mdmUsername;
	}

	@NotNull
	public String getMdmPassword() {
		return mdmPassword;
	}

	public void setMdmPassword(@NotNull String mdmPassword) {
		this.mdmPassword = mdmPassword;
	}

	@NotNull
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(@NotNull String customerName) {
		this.customerName = customerName;
	}

	@NotNull
	public String getHost() {
		return host;
	}

	public void setHost(@NotNull String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isTls() {
		return tls;
	}

	public void setTls(boolean tls) {
		this.tls = tls;
	}

	@NotNull
	public String getSmtpUsername() {
		return smtpUsername;
	}

	public void setSmtpUsername(@NotNull String smtpUsername) {
		this.smtpUsername = smtpUsername;
	}

	@NotNull
	public String getSmtpPassword() {
		return smtpPassword;
	}

	public void setSmtpPassword(@NotNull String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	@NotNull
	public String getAlertEmailTo() {
		return alertEmailTo;
	}

	public void setAlertEmailTo(@NotNull String alertEmailTo) {
		this.alertEmailTo = alertEmailTo;
	}

	@NotNull
	public AlertSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(@NotNull AlertSeverity severity) {
		this.severity = severity;
	}

	/**
	 * Prints only the sender, host, port, TLS flag, SMTP user name, recipient and severity, with
	 * the SMTP user name labelled "username"; both passwords, the MDM user name and the customer
	 * name are left out.
	 */
	@Override
	public String toString() {
		//@formatter:off
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("emailFrom", emailFrom)
				.append("host", host)
				.append("port", port)
				.append("tls", tls)
				.append("username", smtpUsername)
				.append("alertEmailTo", alertEmailTo)
				.append("severity", severity)
				.toString();
		//@formatter:on
	}

}
