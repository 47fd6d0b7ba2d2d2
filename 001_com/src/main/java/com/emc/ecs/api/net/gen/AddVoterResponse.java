/*
 * Carries one voterID value as a response and serializes it with protostuff, where voterID is
 * field 1 and must be set. readExternal and writeExternal hand the object and the shared SCHEMA to
 * GraphIOUtil, so Java serialization uses the length-delimited protostuff encoding. Decoding
 * merges into the current object; encoding throws UninitializedMessageException for a null
 * voterID.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class AddVoterResponse implements Response,
		Externalizable, Message<AddVoterResponse> {

	public static Schema<AddVoterResponse> getSchema() {
		return SCHEMA;
	}

	public static AddVoterResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Default instance with voterID unset; isInitialized is false for it.
	 */
	static final AddVoterResponse DEFAULT_INSTANCE = new AddVoterResponse();

	Long voterID;

	public AddVoterResponse() {

	}

	public AddVoterResponse(Long voterID) {
		this.voterID = voterID;
	}

	// getters and setters

	// voterID

	public Long getVoterID() {
		return voterID;
	}

	public AddVoterResponse setVoterID(Long voterID) {
		this.voterID = voterID;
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

	public Schema<AddVoterResponse> cachedSchema() {
		return SCHEMA;
	}

	// schema method

	final static Schema<AddVoterResponse> SCHEMA = new AddVoterResponseSchema();

	public static class AddVoterResponseSchema implements
			Schema<AddVoterResponse> {

		public AddVoterResponseSchema() {
			fieldMap.put("voterID", 1);
		}

		// schema methods

		public AddVoterResponse newMessage() {
			return new AddVoterResponse();
		}

		public Class<AddVoterResponse> typeClass() {
			return AddVoterResponse.class;
		}

		public String messageName() {
			return AddVoterResponse.class.getSimpleName();
		}

		public String messageFullName() {
			return AddVoterResponse.class.getName();
		}

		public boolean isInitialized(AddVoterResponse message) {
			// voterID is the sole field and it is required, so this null test is the whole
			// initialization check.
			return message.voterID != null;
		}

		public void mergeFrom(Input input, AddVoterResponse message)
				throws IOException {
			// The loop ends when readFieldNumber yields 0. Field 1 is read as unsigned 64-bit and
			// overwrites any earlier value, and other numbers are handed to handleUnknownField.
			for (int number = input.readFieldNumber(this);;number = input
					.readFieldNumber(this)) {
				switch (number) {
				case 0:
					return;
				case 1: {
					Long voterID = input.readUInt64();
					// Empty hook here; it receives the previous and the new voterID before the
					// assignment.
					onMerge(message, number, message.voterID, voterID);
					message.voterID = voterID;
					break;
				}
				default:
					input.handleUnknownField(number, this);
				}
			}
		}

		public void writeTo(Output output, AddVoterResponse message)
				throws IOException {
			// Because the check comes first, nothing is written when voterID is missing.
			if (message.voterID == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeUInt64(1, message.voterID, false);
		}

		/**
		 * Inverse of fieldMap: 1 gives "voterID", and any other number gives null.
		 */
		public String getFieldName(int number) {
			switch (number) {
			case 1:
				return "voterID";
			default:
				return null;
			}
		}

		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			// A name absent from fieldMap returns 0, a number no field carries.
			return (number == null) ? 0 : number.intValue();
		}

		/**
		 * Filled by the constructor; the field initializer runs before the constructor body
		 * despite its later position.
		 */
		final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

		public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
			return schema;
		}

		protected <T> void onMerge(T message, Object fieldKey,
				Object oldValue, Object newValue) {
		}
	}

}
