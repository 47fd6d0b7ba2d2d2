/*
 * Request message holding a list of voter IP strings, an optional voterPort and a required
 * forceClean flag, serialized with protostuff through the nested schema. The field numbers are
 * voterIP 1 (repeated), voterPort 2 and forceClean 3. Only forceClean is required: isInitialized
 * checks it alone, and writeTo throws when it is null. Java serialization delegates to GraphIOUtil
 * with the shared SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddVoterRequest implements Request,
		Externalizable, Message<AddVoterRequest> {

	public static Schema<AddVoterRequest> getSchema() {
		return SCHEMA;
	}

	public static AddVoterRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Shared instance with forceClean unset, so isInitialized is false for it.
	 */
	static final AddVoterRequest DEFAULT_INSTANCE = new AddVoterRequest();

	/**
	 * Stays null until the first addVoterIP, setVoterIPList or decoded field 1; the accessors
	 * treat null as an empty list.
	 */
	List<String> voterIP;
	Integer voterPort;
	Boolean forceClean;

	public AddVoterRequest() {

	}

	/**
	 * Sets only the required flag; the IP list and port stay null.
	 */
	public AddVoterRequest(Boolean forceClean) {
		this.forceClean = forceClean;
	}

	// getters and setters

	// voterIP

	public List<String> getVoterIPList() {
		return voterIP;
	}

	/**
	 * Stores the given list itself, so later addVoterIP calls and decoding append to that same
	 * list object.
	 */
	public AddVoterRequest setVoterIPList(List<String> voterIP) {
		this.voterIP = voterIP;
		return this;
	}

	// voterIP

	public String getVoterIP(int index) {
		// Returns null for any index when no list exists; otherwise the index is checked by the
		// list's own get.
		return voterIP == null ? null : voterIP.get(index);
	}

	public int getVoterIPCount() {
		// Zero when the list was never created.
		return voterIP == null ? 0 : voterIP.size();
	}

	/**
	 * Creates an ArrayList on first use. Duplicates and null strings are kept here, but writeTo
	 * skips null entries.
	 */
	public AddVoterRequest addVoterIP(String voterIP) {
		if (this.voterIP == null)
			this.voterIP = new ArrayList<String>();
		this.voterIP.add(voterIP);
		return this;
	}

	// voterPort

	public Integer getVoterPort() {
		return voterPort;
	}

	public AddVoterRequest setVoterPort(Integer voterPort) {
		this.voterPort = voterPort;
		return this;
	}

	// forceClean

	public Boolean getForceClean() {
		return forceClean;
	}

	public AddVoterRequest setForceClean(Boolean forceClean) {
		this.forceClean = forceClean;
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

	public Schema<AddVoterRequest> cachedSchema() {
		return SCHEMA;
	}

	// schema method

	final static Schema<AddVoterRequest> SCHEMA = new AddVoterRequestSchema();

	public static class AddVoterRequestSchema implements Schema<AddVoterRequest> {

		public AddVoterRequestSchema() {
			fieldMap.put("voterIP", 1);
			fieldMap.put("voterPort", 2);
			fieldMap.put("forceClean", 3);
		}

		// schema methods

		public AddVoterRequest newMessage() {
			return new AddVoterRequest();
		}

		public Class<AddVoterRequest> typeClass() {
			return AddVoterRequest.class;
		}

		public String messageName() {
			return AddVoterRequest.class.getSimpleName();
		}

		public String messageFullName() {
			return AddVoterRequest.class.getName();
		}

		public boolean isInitialized(AddVoterRequest message) {
			return message.forceClean != null;
		}

		public void mergeFrom(Input input, AddVoterRequest message)
				throws IOException {
			for (int number = input.readFieldNumber(this);;number = input
					.readFieldNumber(this)) {
				switch (number) {
				case 0:
					return;
				case 1:
					// Each field-1 occurrence appends one string, so IPs keep stream order.
					// Merging into a message that already has IPs adds to them rather than
					// replacing them.
					if (message.voterIP == null)
						message.voterIP = new ArrayList<String>();
					message.voterIP.add(input.readString());
					break;
				case 2: {
					// Port and flag are singular, so a later occurrence replaces the earlier
					// value.
					Integer voterPort = input.readInt32();
					onMerge(message, number, message.voterPort, voterPort);
					message.voterPort = voterPort;
					break;
				}
				case 3: {
					Boolean forceClean = input.readBool();
					onMerge(message, number, message.forceClean, forceClean);
					message.forceClean = forceClean;
					break;
				}
				default:
					input.handleUnknownField(number, this);
				}
			}
		}

		public void writeTo(Output output, AddVoterRequest message)
				throws IOException {
			// Each non-null IP is written as its own field-1 entry marked repeated; a list of
			// ["a", null, "b"] writes two entries.
			if (message.voterIP != null) {
				for (String voterIP : message.voterIP) {
					if (voterIP != null) {
						output.writeString(1, voterIP, true);
					}
				}
			}
			if (message.voterPort != null) {
				output.writeInt32(2, message.voterPort, false);
			}
			// forceClean is checked only after the IPs and port have been written, so a missing
			// flag throws with those fields already in the output.
			if (message.forceClean == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeBool(3, message.forceClean, false);
		}

		public String getFieldName(int number) {
			switch (number) {
			case 1:
				return "voterIP";
			case 2:
				return "voterPort";
			case 3:
				return "forceClean";
			default:
				return null;
			}
		}

		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			return (number == null) ? 0 : number.intValue();
		}

		final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

		public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
			return schema;
		}

		protected <T> void onMerge(T message, Object fieldKey,
				Object oldValue, Object newValue) {
		}
	}

}
