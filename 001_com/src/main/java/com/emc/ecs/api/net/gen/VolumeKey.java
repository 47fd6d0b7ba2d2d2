/*
 * Holds a volume key, a numeric id plus a name, as a protostuff message that Java serialization
 * can also carry. VolumeKeySchema writes each non-null field under tag 1 or 2. Its mergeFrom reads
 * tags until the 0 end marker and replaces only the fields present in the input. readExternal and
 * writeExternal route through GraphIOUtil with the single static SCHEMA, so either path produces
 * the same length-delimited bytes.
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
public class VolumeKey implements Externalizable, Message<VolumeKey> {
	public static Schema<VolumeKey> getSchema() {
		return SCHEMA;
	}

	public static VolumeKey getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	static final VolumeKey DEFAULT_INSTANCE = new VolumeKey();


		Long id;

	public Long getId() {
		return id;
	}

	public VolumeKey setId(Long id) {
		this.id = id;
		return this;
	}
		String name;

	public String getName() {
		return name;
	}

	public VolumeKey setName(String name) {
		this.name = name;
		return this;
	}
	public VolumeKey()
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
	public Schema<VolumeKey> cachedSchema() {	
		return SCHEMA;
	}
	
	static final Schema<VolumeKey> SCHEMA = new VolumeKeySchema();
	
	public static class VolumeKeySchema implements Schema<VolumeKey> {
		/**
		 * Name-to-tag table used by getFieldNumber. It is kept in step by hand with the switch in
		 * getFieldName and the tags in writeTo and mergeFrom.
		 */
		final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
		public VolumeKeySchema() 
		{
			fieldMap.put("id", 1);
			fieldMap.put("name", 2);
		}
		
		@Override
		public VolumeKey newMessage() {
			return new VolumeKey();
		}

		@Override
		public Class<VolumeKey> typeClass() {
			return VolumeKey.class;
		}

		@Override
		public String messageName() {
			return VolumeKey.class.getSimpleName();
		}

		@Override
		public String messageFullName() {
			return VolumeKey.class.getName();
		}
		
		@SuppressWarnings("unchecked")
		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return (Schema<T>) schema;
		}
		
		/**
		 * Empty hook, run before id or name is replaced during a merge. An overriding schema
		 * receives the tag and both the old and the new value.
		 */
		protected <T> void onMerge(T message, Object id, Object oldV, Object newV)
		{
		}

		@Override
		public boolean isInitialized(VolumeKey message) {
			// Both fields are optional, so any instance counts as complete, even one with neither
			// field set.
			return true;
		}

		@Override
		public void mergeFrom(Input input, VolumeKey message) throws IOException {
			// Loops until readFieldNumber returns 0 at the end of the message. Merging into an
			// existing key only replaces the fields that appear, so an input with just tag 2 keeps
			// the old id.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
										case 1:
						Long id = input.readUInt64();
						onMerge(message, number, message.id, id);
						message.id = id;
						break;
										case 2:
						String name = input.readString();
						onMerge(message, number, message.name, name);
						message.name = name;
						break;
										default:
						// Unrecognised tags go to the input's own handler instead of failing the
						// read.
						input.handleUnknownField(number, this);
				}   
			}
		}


		@Override
		public void writeTo(Output output, VolumeKey message) throws IOException {
					// Null fields are simply not written, so a key with only a name produces a
					// single tag-2 entry.
					if(message.id != null)
					{
						output.writeUInt64(1, message.id, false);
					}
										if(message.name != null)
					{
						output.writeString(2, message.name, false);
					}
										}
	
		@Override
		public String getFieldName(int number) {
			switch(number)
			{
				case 1: return "id";
				case 2: return "name";
				default:return null;
			}
		}

		@Override
		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			// Unknown names map to 0 rather than throwing; for example "id" gives 1 and "size"
			// gives 0.
			return number == null ? 0 : number.intValue();
		}
	}

}
