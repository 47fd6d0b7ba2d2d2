/*
 * Call-home settings message with eleven fields numbered 1 to 11 in declaration order. The fields
 * are mostly strings, plus an int port, a boolean tls and an AlertSeverity. Every field is
 * required: isInitialized needs all eleven non-null, and writeTo writes them in number order,
 * throwing at the first null. mergeFrom decodes fields in whatever order they arrive, and a later
 * copy of a field replaces an earlier one. The Java serialization hooks delegate to GraphIOUtil
 * with the shared SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class CallHomeConfiguration implements Externalizable,
		Message<CallHomeConfiguration> {

	public static Schema<CallHomeConfiguration> getSchema() {
		return SCHEMA;
	}

	public static CallHomeConfiguration getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Shared instance with every field null; isInitialized is false for it, and writeTo throws at
	 * emailFrom.
	 */
	static final CallHomeConfiguration DEFAULT_INSTANCE = new CallHomeConfiguration();

	String emailFrom;

	String mdmUsername;

	String mdmPass;

	String customerName;

	String host;

	Integer port;

	Boolean tls;

	String smtpUsername;

	String smtpPass;

	String alertEmailTo;

	AlertSeverity severity;

	public CallHomeConfiguration() {

	}

	/**
	 * Assigns all eleven fields without null checks; a missing value is only detected later by
	 * isInitialized or writeTo.
	 */
	public CallHomeConfiguration(String emailFrom, String mdmUsername,
			String mdmPass, String customerName, String host, Integer port,
			Boolean tls, String smtpUsername, String smtpPass,
			String alertEmailTo, AlertSeverity severity) {
		this.emailFrom = emailFrom;
		this.mdmUsername = mdmUsername;
		this.mdmPass = mdmPass;
		this.customerName = customerName;
		this.host = host;
		this.port = port;
		this.tls = tls;
		this.smtpUsername = smtpUsername;
		this.smtpPass = smtpPass;
		this.alertEmailTo = alertEmailTo;
		this.severity = severity;
	}

	// getters and setters

	// emailFrom

	public String getEmailFrom() {
		return emailFrom;
	}

	/**
	 * Each setter returns this for chaining and accepts null, which clears the field and makes
	 * writeTo throw for the message.
	 */
	public CallHomeConfiguration setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
		return this;
	}

	// mdmUsername

	public String getMdmUsername() {
		return mdmUsername;
	}

	public CallHomeConfiguration setMdmUsername(String mdmUsername) {
		this.mdmUsername = mdmUsername;
		return this;
	}

	// mdmPass

	public String getMdmPass() {
		return mdmPass;
	}

	public CallHomeConfiguration setMdmPass(String mdmPass) {
		this.mdmPass = mdmPass;
		return this;
	}

	// customerName

	public String getCustomerName() {
		return customerName;
	}

	public CallHomeConfiguration setCustomerName(String customerName) {
		this.customerName = customerName;
		return this;
	}

	// host

	public String getHost() {
		return host;
	}

	public CallHomeConfiguration setHost(String host) {
		this.host = host;
		return this;
	}

	// port

	public Integer getPort() {
		return port;
	}

	public CallHomeConfiguration setPort(Integer port) {
		this.port = port;
		return this;
	}

	// tls

	public Boolean getTls() {
		return tls;
	}

	public CallHomeConfiguration setTls(Boolean tls) {
		this.tls = tls;
		return this;
	}

	// smtpUsername

	public String getSmtpUsername() {
		return smtpUsername;
	}

	public CallHomeConfiguration setSmtpUsername(String smtpUsername) {
		this.smtpUsername = smtpUsername;
		return this;
	}

	// smtpPass

	public String getSmtpPass() {
		return smtpPass;
	}

	public CallHomeConfiguration setSmtpPass(String smtpPass) {
		this.smtpPass = smtpPass;
		return this;
	}

	// alertEmailTo

	public String getAlertEmailTo() {
		return alertEmailTo;
	}

	public CallHomeConfiguration setAlertEmailTo(String alertEmailTo) {
		this.alertEmailTo = alertEmailTo;
		return this;
	}

	// severity

	public AlertSeverity getSeverity() {
		return severity;
	}

	public CallHomeConfiguration setSeverity(AlertSeverity severity) {
		this.severity = severity;
		return this;
	}

	// java serialization

	@Override
	public void readExternal(ObjectInput in) throws IOException {
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}

	// message method

	public Schema<CallHomeConfiguration> cachedSchema() {
		return SCHEMA;
	}

	// schema method

	final static Schema<CallHomeConfiguration> SCHEMA = new CallHomeConfigurationSchema();

	public static class CallHomeConfigurationSchema implements
			Schema<CallHomeConfiguration> {

		/**
		 * These name-to-number pairs must match getFieldName and the case labels in mergeFrom and
		 * writeTo; getFieldNumber reads only this map.
		 */
		public CallHomeConfigurationSchema() {
			fieldMap.put("emailFrom", 1);
			fieldMap.put("mdmUsername", 2);
			fieldMap.put("mdmPass", 3);
			fieldMap.put("customerName", 4);
			fieldMap.put("host", 5);
			fieldMap.put("port", 6);
			fieldMap.put("tls", 7);
			fieldMap.put("smtpUsername", 8);
			fieldMap.put("smtpPass", 9);
			fieldMap.put("alertEmailTo", 10);
			fieldMap.put("severity", 11);
		}

		// schema methods

		public CallHomeConfiguration newMessage() {
			return new CallHomeConfiguration();
		}

		public Class<CallHomeConfiguration> typeClass() {
			return CallHomeConfiguration.class;
		}

		public String messageName() {
			return CallHomeConfiguration.class.getSimpleName();
		}

		public String messageFullName() {
			return CallHomeConfiguration.class.getName();
		}

		public boolean isInitialized(CallHomeConfiguration message) {
			// The && chain stops at the first null and returns false if any one of the eleven
			// fields is missing.
			return message.emailFrom != null
					&& message.mdmUsername != null
					&& message.mdmPass != null
					&& message.customerName != null
					&& message.host != null && message.port != null
					&& message.tls != null
					&& message.smtpUsername != null
					&& message.smtpPass != null
					&& message.alertEmailTo != null
					&& message.severity != null;
		}

		public void mergeFrom(Input input, CallHomeConfiguration message)
				throws IOException {
			// readFieldNumber returns 0 at the end of the message, which ends the loop. Numbers 1
			// to 11 go to their field, and any other number is passed to handleUnknownField.
			for (int number = input.readFieldNumber(this);;number = input
					.readFieldNumber(this)) {
				switch (number) {
				case 0:
					return;
				case 1: {
					String emailFrom = input.readString();
					// onMerge receives the old and new value before each assignment; it is empty
					// here, so the new value simply replaces the old one.
					onMerge(message, number, message.emailFrom, emailFrom);
					message.emailFrom = emailFrom;
					break;
				}
				case 2: {
					String mdmUsername = input.readString();
					onMerge(message, number, message.mdmUsername, mdmUsername);
					message.mdmUsername = mdmUsername;
					break;
				}
				case 3: {
					String mdmPass = input.readString();
					onMerge(message, number, message.mdmPass, mdmPass);
					message.mdmPass = mdmPass;
					break;
				}
				case 4: {
					String customerName = input.readString();
					onMerge(message, number, message.customerName, customerName);
					message.customerName = customerName;
					break;
				}
				case 5: {
					String host = input.readString();
					onMerge(message, number, message.host, host);
					message.host = host;
					break;
				}
				case 6: {
					// port is read as a signed 32-bit value with no range check.
					Integer port = input.readInt32();
					onMerge(message, number, message.port, port);
					message.port = port;
					break;
				}
				case 7: {
					Boolean tls = input.readBool();
					onMerge(message, number, message.tls, tls);
					message.tls = tls;
					break;
				}
				case 8: {
					String smtpUsername = input.readString();
					onMerge(message, number, message.smtpUsername, smtpUsername);
					message.smtpUsername = smtpUsername;
					break;
				}
				case 9: {
					String smtpPass = input.readString();
					onMerge(message, number, message.smtpPass, smtpPass);
					message.smtpPass = smtpPass;
					break;
				}
				case 10: {
					String alertEmailTo = input.readString();
					onMerge(message, number, message.alertEmailTo, alertEmailTo);
					message.alertEmailTo = alertEmailTo;
					break;
				}
				case 11: {
					// readEnum gives the wire number, and valueOf maps it to a constant. A number
					// outside 1 to 3, such as 4, yields null, which replaces any earlier severity
					// and makes isInitialized false.
					AlertSeverity severity = AlertSeverity.valueOf(input.readEnum());
					onMerge(message, number, message.severity, severity);
					message.severity = severity;
					break;
				}
				default:
					input.handleUnknownField(number, this);
				}
			}
		}

		public void writeTo(Output output, CallHomeConfiguration message)
				throws IOException {
			// Checks and writes alternate, so a null field throws only after all lower-numbered
			// fields are in the output; with host null, fields 1 to 4 are already written.
			if (message.emailFrom == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(1, message.emailFrom, false);
			if (message.mdmUsername == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(2, message.mdmUsername, false);
			if (message.mdmPass == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(3, message.mdmPass, false);
			if (message.customerName == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(4, message.customerName, false);
			if (message.host == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(5, message.host, false);
			if (message.port == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeInt32(6, message.port, false);
			if (message.tls == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeBool(7, message.tls, false);
			if (message.smtpUsername == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(8, message.smtpUsername, false);
			if (message.smtpPass == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(9, message.smtpPass, false);
			if (message.alertEmailTo == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeString(10, message.alertEmailTo, false);
			if (message.severity == null) {
				throw new UninitializedMessageException(message);
			}
			// Writes the constant's number field, not its ordinal, so SEVERITY_ERROR goes out as
			// 2, not 1.
			output.writeEnum(11, message.severity.number, false);
		}

		/**
		 * Reverse of fieldMap; numbers outside 1 to 11 return null.
		 */
		public String getFieldName(int number) {
			switch (number) {
			case 1:
				return "emailFrom";
			case 2:
				return "mdmUsername";
			case 3:
				return "mdmPass";
			case 4:
				return "customerName";
			case 5:
				return "host";
			case 6:
				return "port";
			case 7:
				return "tls";
			case 8:
				return "smtpUsername";
			case 9:
				return "smtpPass";
			case 10:
				return "alertEmailTo";
			case 11:
				return "severity";
			default:
				return null;
			}
		}

		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			// Returns 0 for names not in fieldMap, a value no field uses.
			return (number == null) ? 0 : number.intValue();
		}

		/**
		 * Initialized before the constructor body runs, even though it is declared after the
		 * constructor.
		 */
		final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

		public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
			return schema;
		}

		/**
		 * Empty hook called by mergeFrom for every field it assigns; a subclass of this schema may
		 * override it to see the previous and new values.
		 */
		protected <T> void onMerge(T message, Object fieldKey,
				Object oldValue, Object newValue) {
		}
	}

}
