/*
 * Pairs a volume id and an SDC id with two bandwidth counters, one for reads and one for writes,
 * as a protostuff message usable through Java serialization. Unlike the key messages, all four
 * fields are required. isInitialized checks them, and writeTo throws UninitializedMessageException
 * as soon as it meets a null one. The two counters are nested messages handled through
 * BandwidthCounter's own schema. readExternal and writeExternal go through GraphIOUtil with the
 * shared SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.BandwidthCounter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unused")
public class VolumeSdcBwc implements Externalizable, Message<VolumeSdcBwc> {
	public static Schema<VolumeSdcBwc> getSchema() {
		return SCHEMA;
	}

	public static VolumeSdcBwc getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	static final VolumeSdcBwc DEFAULT_INSTANCE = new VolumeSdcBwc();


		Long volId;

	public Long getVolId() {
		return volId;
	}

	public VolumeSdcBwc setVolId(Long volId) {
		this.volId = volId;
		return this;
	}
		Long sdcId;

	public Long getSdcId() {
		return sdcId;
	}

	public VolumeSdcBwc setSdcId(Long sdcId) {
		this.sdcId = sdcId;
		return this;
	}
		BandwidthCounter readBwc;

	public BandwidthCounter getReadBwc() {
		return readBwc;
	}

	public VolumeSdcBwc setReadBwc(BandwidthCounter readBwc) {
		this.readBwc = readBwc;
		return this;
	}
		BandwidthCounter writeBwc;

	public BandwidthCounter getWriteBwc() {
		return writeBwc;
	}

	public VolumeSdcBwc setWriteBwc(BandwidthCounter writeBwc) {
		this.writeBwc = writeBwc;
		return this;
	}
	public VolumeSdcBwc()
	{
		
	}
	
	/**
	 * Sets all four required fields in one call, so the result passes isInitialized only when
	 * every argument is non-null.
	 */
	public VolumeSdcBwc(
			Long volId,
			Long sdcId,
			BandwidthCounter readBwc,
			BandwidthCounter writeBwc	)
	{
		this.volId = volId;
		this.sdcId = sdcId;
		this.readBwc = readBwc;
		this.writeBwc = writeBwc;
			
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
	public Schema<VolumeSdcBwc> cachedSchema() {	
		return SCHEMA;
	}
	
	static final Schema<VolumeSdcBwc> SCHEMA = new VolumeSdcBwcSchema();
	
	public static class VolumeSdcBwcSchema implements Schema<VolumeSdcBwc> {
		final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
		public VolumeSdcBwcSchema() 
		{
			fieldMap.put("volId", 1);
			fieldMap.put("sdcId", 2);
			fieldMap.put("readBwc", 3);
			fieldMap.put("writeBwc", 4);
		}
		
		@Override
		public VolumeSdcBwc newMessage() {
			return new VolumeSdcBwc();
		}

		@Override
		public Class<VolumeSdcBwc> typeClass() {
			return VolumeSdcBwc.class;
		}

		@Override
		public String messageName() {
			return VolumeSdcBwc.class.getSimpleName();
		}

		@Override
		public String messageFullName() {
			return VolumeSdcBwc.class.getName();
		}
		
		@SuppressWarnings("unchecked")
		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return (Schema<T>) schema;
		}
		
		/**
		 * Empty hook, called only for volId and sdcId. The counters are merged in place through
		 * their own schema and never reach it.
		 */
		protected <T> void onMerge(T message, Object id, Object oldV, Object newV)
		{
		}

		@Override
		public boolean isInitialized(VolumeSdcBwc message) {
			// True only when all four fields are set, matching the checks writeTo makes before it
			// writes.
			return message.volId != null && message.sdcId != null && message.readBwc != null && message.writeBwc != null;
		}

		@Override
		public void mergeFrom(Input input, VolumeSdcBwc message) throws IOException {
			// Reads tags until readFieldNumber returns 0. Fields missing from the input keep their
			// current values, so the result may still fail isInitialized after a merge.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
										case 1:
						Long volId = input.readUInt64();
						onMerge(message, number, message.volId, volId);
						message.volId = volId;
						break;
										case 2:
						Long sdcId = input.readUInt64();
						onMerge(message, number, message.sdcId, sdcId);
						message.sdcId = sdcId;
						break;
										case 3:
						// mergeObject merges into the existing counter when there is one, using
						// BandwidthCounter's schema, so a repeated tag 3 merges into that counter.
						message.readBwc = input.mergeObject(message.readBwc, BandwidthCounter.getSchema());
						break;
										case 4:
						message.writeBwc = input.mergeObject(message.writeBwc, BandwidthCounter.getSchema());
						break;
										default:
						// Tags other than 1–4 are passed to the input's handler.
						input.handleUnknownField(number, this);
				}   
			}
		}


		@Override
		public void writeTo(Output output, VolumeSdcBwc message) throws IOException {
				// Fields are checked in tag order as they are written. A null readBwc throws only
				// after tags 1 and 2 have already gone to the output, so the output can hold a
				// partial message.
				if(message.volId == null)
				{
					throw new UninitializedMessageException(message);
				}
				output.writeUInt64(1, message.volId, false);
								if(message.sdcId == null)
				{
					throw new UninitializedMessageException(message);
				}
				output.writeUInt64(2, message.sdcId, false);
								if(message.readBwc == null)
				{
					throw new UninitializedMessageException(message);
				}
				// Each counter is written as a nested message with BandwidthCounter's schema under
				// its own tag, 3 for reads and 4 for writes.
				output.writeObject(3, message.readBwc, BandwidthCounter.getSchema(), false);
								if(message.writeBwc == null)
				{
					throw new UninitializedMessageException(message);
				}
				output.writeObject(4, message.writeBwc, BandwidthCounter.getSchema(), false);
								}
	
		@Override
		public String getFieldName(int number) {
			switch(number)
			{
				case 1: return "volId";
				case 2: return "sdcId";
				case 3: return "readBwc";
				case 4: return "writeBwc";
				default:return null;
			}
		}

		@Override
		public int getFieldNumber(String name) {
			final Integer number = fieldMap.get(name);
			// Returns 0 for a name outside the four fields. For example, "writeBwc" gives 4 and
			// "volume" gives 0.
			return number == null ? 0 : number.intValue();
		}
	}

}
