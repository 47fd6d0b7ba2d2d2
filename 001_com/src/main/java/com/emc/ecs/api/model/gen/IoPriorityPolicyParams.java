/*
 * Holds a priority policy plus five optional integer limits and thresholds, and encodes them with
 * protostuff. The policy is required field 1. The five Integer values are optional fields 2 to 6,
 * each written only when non-null. Setters return this so calls can be chained. Java serialization
 * hands the work to GraphIOUtil with the same SCHEMA, so both paths share one field layout.
 * mergeFrom reads fields in whatever order they arrive until field number 0, and it calls the
 * onMerge hook before each assignment.
 */
package com.emc.ecs.api.model.gen;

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

public class IoPriorityPolicyParams implements Externalizable, Message<IoPriorityPolicyParams>
{
	public static Schema<IoPriorityPolicyParams> getSchema() { return SCHEMA; }
	public static IoPriorityPolicyParams getDefaultInstance() { return DEFAULT_INSTANCE; }
	
	/**
	 * Shared instance with a null policy; writeTo rejects it, so it cannot be encoded as is.
	 */
	static final IoPriorityPolicyParams DEFAULT_INSTANCE = new IoPriorityPolicyParams();
	IoPriorityPolicy policy;
	Integer numOfConcurrentIosPerDevice;
	Integer bwLimitPerDeviceInKbps;
	Integer appIopsPerDeviceThreshold;
	Integer appBwPerDeviceThresholdInKbps;
	Integer quietPeriodInMsec;
	/**
	 * Public no-argument constructor required by Externalizable, which builds the object with it
	 * before readExternal fills the fields.
	 */
	public IoPriorityPolicyParams() {}
	
	public IoPriorityPolicyParams(
		IoPriorityPolicy policy
	) {
		// Sets only the required field, which is enough for writeTo to succeed; the limits stay
		// null and are left out of the encoding.
		this.policy = policy;
	}
		
	public IoPriorityPolicy getPolicy() { return policy; }
	public IoPriorityPolicyParams setPolicy(IoPriorityPolicy policy) { this.policy = policy; 
        return this;
}
	public Integer getNumOfConcurrentIosPerDevice() { return numOfConcurrentIosPerDevice; }
	public IoPriorityPolicyParams setNumOfConcurrentIosPerDevice(Integer numOfConcurrentIosPerDevice) { this.numOfConcurrentIosPerDevice = numOfConcurrentIosPerDevice; 
        return this;
}
	public Integer getBwLimitPerDeviceInKbps() { return bwLimitPerDeviceInKbps; }
	public IoPriorityPolicyParams setBwLimitPerDeviceInKbps(Integer bwLimitPerDeviceInKbps) { this.bwLimitPerDeviceInKbps = bwLimitPerDeviceInKbps; 
        return this;
}
	public Integer getAppIopsPerDeviceThreshold() { return appIopsPerDeviceThreshold; }
	public IoPriorityPolicyParams setAppIopsPerDeviceThreshold(Integer appIopsPerDeviceThreshold) { this.appIopsPerDeviceThreshold = appIopsPerDeviceThreshold; 
        return this;
}
	public Integer getAppBwPerDeviceThresholdInKbps() { return appBwPerDeviceThresholdInKbps; }
	public IoPriorityPolicyParams setAppBwPerDeviceThresholdInKbps(Integer appBwPerDeviceThresholdInKbps) { this.appBwPerDeviceThresholdInKbps = appBwPerDeviceThresholdInKbps; 
        return this;
}
	public Integer getQuietPeriodInMsec() { return quietPeriodInMsec; }
	public IoPriorityPolicyParams setQuietPeriodInMsec(Integer quietPeriodInMsec) { this.quietPeriodInMsec = quietPeriodInMsec; 
        return this;
}
	
	// java serialization
	
	public void readExternal(ObjectInput in) throws IOException
	{
		// Merges into this object: a field missing from the stream keeps its current value.
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Throws UninitializedMessageException through writeTo when policy is null.
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}
	
	// message method
	
	public Schema<IoPriorityPolicyParams> cachedSchema()
	{
		return SCHEMA;
	}
	
	static final Schema<IoPriorityPolicyParams> SCHEMA = new IoPriorityPolicyParamsSchema();

	public static class IoPriorityPolicyParamsSchema implements Schema<IoPriorityPolicyParams>
	{
		// schema methods
		
		public IoPriorityPolicyParams newMessage() {
			return new IoPriorityPolicyParams();
		}
		
		public Class<IoPriorityPolicyParams> typeClass() {
			return IoPriorityPolicyParams.class;
		}
		
		public String messageName() {
			return IoPriorityPolicyParams.class.getSimpleName();
		}
		
		public String messageFullName() {
			return IoPriorityPolicyParams.class.getName();
		}
		
		public boolean isInitialized(IoPriorityPolicyParams message) {
			// Only policy decides readiness; the five limits may all stay null.
			return message.policy != null;
		}
		
		public void mergeFrom(Input input, IoPriorityPolicyParams message) throws IOException
		{
			// Each pass reads the next field number; 0 marks the end of the message and is the
			// loop's only normal exit.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				Object value;
				switch(number)
				{
					case 0:
						return;
					case 1:
						// An unknown policy number becomes null through valueOf, after which
						// isInitialized reports false and writeTo throws.
						value = IoPriorityPolicy.valueOf(input.readEnum());
						onMerge(message, number, message.policy, value);
						message.policy = (IoPriorityPolicy)value;
					    break;
					    
					case 2:
						// readInt32 yields a primitive int, boxed here so that onMerge and the
						// field receive an Integer.
						value = Integer.valueOf(input.readInt32());
						onMerge(message, number, message.numOfConcurrentIosPerDevice, value);
						message.numOfConcurrentIosPerDevice = (Integer)value;
					    break;
					    
					case 3:
						value = Integer.valueOf(input.readInt32());
						onMerge(message, number, message.bwLimitPerDeviceInKbps, value);
						message.bwLimitPerDeviceInKbps = (Integer)value;
					    break;
					    
					case 4:
						value = Integer.valueOf(input.readInt32());
						onMerge(message, number, message.appIopsPerDeviceThreshold, value);
						message.appIopsPerDeviceThreshold = (Integer)value;
					    break;
					    
					case 5:
						value = Integer.valueOf(input.readInt32());
						onMerge(message, number, message.appBwPerDeviceThresholdInKbps, value);
						message.appBwPerDeviceThresholdInKbps = (Integer)value;
					    break;
					    	
					case 6:
						value = Integer.valueOf(input.readInt32());
						onMerge(message, number, message.quietPeriodInMsec, value);
						message.quietPeriodInMsec = (Integer)value;
					    break;
					    
					default:
						// Numbers above 6, or any other unlisted number, are passed to the input's
						// unknown-field handling rather than stored.
						input.handleUnknownField(number, this);
				}   
			}
		}
		
		
		public void writeTo(Output output, IoPriorityPolicyParams message) throws IOException
		{
			// Policy is written first and unconditionally. Example: policy FAVOR_APP_IO with only
			// quietPeriodInMsec 100 set emits field 1 with value 3 and field 6 with 100.
			if(message.policy == null)
			    throw new UninitializedMessageException(message);
			output.writeEnum(1, message.policy.number, false);

			// Each optional limit is skipped only when null, so a value of 0 is still written
			// while an unset one is absent.
			if(message.numOfConcurrentIosPerDevice != null)
			     output.writeInt32(2, message.numOfConcurrentIosPerDevice, false);

			if(message.bwLimitPerDeviceInKbps != null)
			     output.writeInt32(3, message.bwLimitPerDeviceInKbps, false);

			if(message.appIopsPerDeviceThreshold != null)
			     output.writeInt32(4, message.appIopsPerDeviceThreshold, false);

			if(message.appBwPerDeviceThresholdInKbps != null)
			     output.writeInt32(5, message.appBwPerDeviceThresholdInKbps, false);

			if(message.quietPeriodInMsec != null)
			     output.writeInt32(6, message.quietPeriodInMsec, false);
		}
		
		public String getFieldName(int number)
		{
			switch(number)
			{
				case 1: return "policy";
				case 2: return "numOfConcurrentIosPerDevice";
				case 3: return "bwLimitPerDeviceInKbps";
				case 4: return "appIopsPerDeviceThreshold";
				case 5: return "appBwPerDeviceThresholdInKbps";
				case 6: return "quietPeriodInMsec";
				default: return null;
			}
		}
		
		public int getFieldNumber(String name)
		{
			final Integer number = fieldMap.get(name);
			// Unknown names map to 0, the same number mergeFrom treats as end of message; for
			// example, "quietPeriodInMsec" gives 6.
			return number == null ? 0 : number.intValue();
		}
		
		/**
		 * Filled by the instance initializer that follows, so each schema object builds its own
		 * name-to-number map, the inverse of getFieldName's switch.
		 */
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
		{
			fieldMap.put("policy", 1);
			fieldMap.put("numOfConcurrentIosPerDevice", 2);
			fieldMap.put("bwLimitPerDeviceInKbps", 3);
			fieldMap.put("appIopsPerDeviceThreshold", 4);
			fieldMap.put("appBwPerDeviceThresholdInKbps", 5);
			fieldMap.put("quietPeriodInMsec", 6);
		}
		public <T> Schema<T> getReferenceSchema(Schema<T> schema) {return schema; }
		
		/**
		 * No-op hook that mergeFrom calls with the field number and the old and new values before
		 * each assignment; a subclass can override it to observe or record changes.
		 */
		protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) { }
	}

    
}
