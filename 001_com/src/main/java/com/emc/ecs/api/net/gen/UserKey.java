/*
 * Holds a user key, a numeric id and a name, as a protostuff message that can also go through Java
 * serialization. Both fields are optional. UserKeySchema does the wire work: writeTo emits each
 * non-null field under its tag, and mergeFrom reads tags until the 0 end marker, overwriting only
 * the fields it meets. readExternal and writeExternal hand this instance and the shared SCHEMA to
 * GraphIOUtil as a length-delimited message, so both paths use the same field layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unused")
public class UserKey implements Externalizable, Message<UserKey> {
	public static Schema<UserKey> getSchema() {
		return SCHEMA;
	}

	public static UserKey getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	static final UserKey DEFAULT_INSTANCE = new UserKey();


		Long userId;

	public Long getUserId() {
		return userId;
	}

	public UserKey setUserId(Long userId) {
		this.userId = userId;
		return this;
	}
		String username;

	public String getUsername() {
		return username;
	}

	public UserKey setUsername(String username) {
		this.username = username;
		return this;
	}
	public UserKey()
	{
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException {
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}
	
	@Override
	public Schema<UserKey> cachedSchema() {	
		return SCHEMA;
	}
	
	static final Schema<UserKey> SCHEMA = new UserKeySchema();
	
	public static class UserKeySchema implements Schema<UserKey> {
		/**
		 * Maps each field name to its wire tag. It must agree with getFieldName and with the tags
		 * in writeTo and mergeFrom, or a lookup by name points at the wrong field.
		 */
		final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
		public UserKeySchema() 
		{
			fieldMap.put("userId", 1);
			fieldMap.put("username", 2);
		}
		
		@Override
		public UserKey newMessage() {
			return new UserKey();
		}

		@Override
		public Class<UserKey> typeClass() {
			return UserKey.class;
		}

		@Override
		public String messageName() {
			return UserKey.class.getSimpleName();
		}

		@Override
		public String messageFullName() {
			return UserKey.class.getName();
		}
		
		@SuppressWarnings("unchecked")
		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return (Schema<T>) schema;
		}
		
		/**
		 * Called before each field is overwritten during a merge, with the tag, the old value and
		 * the new value. It does nothing here; a subclass schema can override it to watch changes.
		 */
		protected <T> void onMerge(T message, Object id, Object oldV, Object newV)
		{
		}

		@Override
		public boolean isInitialized(UserKey message) {
			// Always true, because both fields are optional and writeTo just leaves out a null
			// one.
			return true;
		}

		@Override
		public void mergeFrom(Input input, UserKey message) throws IOException {
			// readFieldNumber yields 0 once the message ends, and that is the only way out of this
			// loop. A field absent from the input keeps the value the message already had.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
										case 1:
						Long userId = input.readUInt64();
						onMerge(message, number, message.userId, userId);
						message.userId = userId;
						break;
										case 2:
						String username = input.readString();
						onMerge(message, number, message.username, username);
						message.username = username;
						break;
										default:
						// Any tag other than 1 or 2 is handed back to the input, which decides how
						// to consume it.
						input.handleUnknownField(number, this);
				}   
			}
		}


		@Override
		public void writeTo(Output output, UserKey message) throws IOException {
					if(message.userId != null)
					{
						output.writeUInt64(1, message.userId, false);
					}
										if(message.username != null)
					{
						output.writeString(2, message.username, false);
					}
										}
	
		@Override
		public String getFieldName(int number) {
			switch(number)
			{
				case 1: return "userId";
				case 2: return "username";
				default:return null;
			}
		}

		@Override
		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			// A name missing from fieldMap gives 0, the same value that marks the end of a
			// message. For example, getFieldNumber("username") is 2 and getFieldNumber("email") is
			// 0.
			return number == null ? 0 : number.intValue();
		}
	}

}
