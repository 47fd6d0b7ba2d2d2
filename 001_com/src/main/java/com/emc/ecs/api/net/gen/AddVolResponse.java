/*
 * Holds one id value as a response and serializes it with protostuff through the nested schema,
 * where id is field 1 and must be set. Both Java serialization hooks pass the object and the
 * shared SCHEMA to GraphIOUtil, so an Externalizable stream carries the length-delimited
 * protostuff form. Reading merges into the existing object, while writing throws
 * UninitializedMessageException when id is null.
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

public class AddVolResponse implements Response,
		Externalizable, Message<AddVolResponse> {

	public static Schema<AddVolResponse> getSchema() {
		return SCHEMA;
	}

	public static AddVolResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Shared empty instance; its id is null, so isInitialized reports false for it and writeTo
	 * would throw.
	 */
	static final AddVolResponse DEFAULT_INSTANCE = new AddVolResponse();

	Long id;

	public AddVolResponse() {

	}

	public AddVolResponse(Long id) {
		this.id = id;
	}

	// getters and setters

	// id

	public Long getId() {
		return id;
	}

	public AddVolResponse setId(Long id) {
		this.id = id;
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

	public Schema<AddVolResponse> cachedSchema() {
		return SCHEMA;
	}

	// schema method

	final static Schema<AddVolResponse> SCHEMA = new AddVolResponseSchema();

	public static class AddVolResponseSchema implements Schema<AddVolResponse> {

		public AddVolResponseSchema() {
			fieldMap.put("id", 1);
		}

		// schema methods

		public AddVolResponse newMessage() {
			return new AddVolResponse();
		}

		public Class<AddVolResponse> typeClass() {
			return AddVolResponse.class;
		}

		public String messageName() {
			return AddVolResponse.class.getSimpleName();
		}

		public String messageFullName() {
			return AddVolResponse.class.getName();
		}

		public boolean isInitialized(AddVolResponse message) {
			return message.id != null;
		}

		public void mergeFrom(Input input, AddVolResponse message)
				throws IOException {
			// Reads field numbers until readFieldNumber returns 0 at the end of the message.
			// Number 1 is decoded as an unsigned 64-bit value, and any other number goes to
			// handleUnknownField. If id appears twice, the last value read is kept.
			for (int number = input.readFieldNumber(this);;number = input
					.readFieldNumber(this)) {
				switch (number) {
				case 0:
					return;
				case 1: {
					Long id = input.readUInt64();
					// onMerge is an empty hook in this class; it sees the old and new id before
					// the assignment.
					onMerge(message, number, message.id, id);
					message.id = id;
					break;
				}
				default:
					input.handleUnknownField(number, this);
				}
			}
		}

		public void writeTo(Output output, AddVolResponse message)
				throws IOException {
			// The check runs before any output, so a missing id writes nothing at all.
			if (message.id == null) {
				throw new UninitializedMessageException(message);
			}
			output.writeUInt64(1, message.id, false);
		}

		public String getFieldName(int number) {
			switch (number) {
			case 1:
				return "id";
			default:
				return null;
			}
		}

		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			// Names not in fieldMap map to 0, which no field uses.
			return (number == null) ? 0 : number.intValue();
		}

		/**
		 * Instance initializers run before the constructor body, so the map exists when the
		 * constructor fills it even though it is declared later.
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
