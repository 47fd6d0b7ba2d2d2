/*
 * Holds one mapping record and converts it to and from protostuff's tagged binary form. The record
 * has a required numeric id and IP string, plus an optional IOPS limit, bandwidth limit and name.
 * The nested schema drives both directions: mergeFrom reads tagged fields until tag 0 and assigns
 * them, and writeTo checks the two required fields and then emits every non-null field. fieldMap
 * and getFieldName map names to tags 1 to 5 and back. Java serialization reuses the same schema
 * through GraphIOUtil, so readExternal and writeExternal always follow the same rules as mergeFrom
 * and writeTo.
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

// $codepro.audit.disable debuggingCode, declareCaughtException
public class SdcVolumeMappingInfo implements Externalizable, Message<SdcVolumeMappingInfo>
{
    public static Schema<SdcVolumeMappingInfo> getSchema()
    {
        return SCHEMA;
    }

    /**
     * Returns the one shared instance built by the no-argument constructor, so every field on it
     * starts null, and a setter called on it changes the object every other caller sees.
     */
    public static SdcVolumeMappingInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final SdcVolumeMappingInfo DEFAULT_INSTANCE = new SdcVolumeMappingInfo();

    Long sdcId;

    String sdcIp;

    Long limitIops;

    Long limitBwInMbps;

    String sdcName;

    public SdcVolumeMappingInfo()
    {
        
    }

    /**
     * Fills only the two fields that writeTo and isInitialized require; the three optional fields
     * stay null and are skipped on write until they are set.
     */
    public SdcVolumeMappingInfo(
            Long sdcId,
            String sdcIp)
    {
        this.sdcId = sdcId;
        this.sdcIp = sdcIp;
    }

    // getters and setters

    // sdcId


    public Long getSdcId()
    {
        return sdcId;
    }

    public SdcVolumeMappingInfo setSdcId(Long sdcId)
    {
        this.sdcId = sdcId;
        return this;
    }

    // sdcIp


    public String getSdcIp()
    {
        return sdcIp;
    }

    public SdcVolumeMappingInfo setSdcIp(String sdcIp)
    {
        this.sdcIp = sdcIp;
        return this;
    }

    // limitIops


    public Long getLimitIops()
    {
        return limitIops;
    }

    public SdcVolumeMappingInfo setLimitIops(Long limitIops)
    {
        this.limitIops = limitIops;
        return this;
    }

    // limitBwInMbps


    public Long getLimitBwInMbps()
    {
        return limitBwInMbps;
    }

    public SdcVolumeMappingInfo setLimitBwInMbps(Long limitBwInMbps)
    {
        this.limitBwInMbps = limitBwInMbps;
        return this;
    }

    // sdcName


    public String getSdcName()
    {
        return sdcName;
    }

    public SdcVolumeMappingInfo setSdcName(String sdcName)
    {
        this.sdcName = sdcName;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited graph-format message and merges it into this object, so fields
        // absent from the stream keep whatever value they already had.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails with UninitializedMessageException from writeTo when sdcId or sdcIp is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<SdcVolumeMappingInfo> cachedSchema()
    {
        return SCHEMA;
    }

    
    /**
     * Declared after DEFAULT_INSTANCE; static initialisers run in order, but the no-argument
     * constructor never reads SCHEMA, so building the default instance first is harmless.
     */
    static final Schema<SdcVolumeMappingInfo> SCHEMA = new SdcVolumeMappingInfoSchema();

    // schema

    public static class SdcVolumeMappingInfoSchema implements Schema<SdcVolumeMappingInfo>
    {
    	/**
    	 * Name-to-tag table read by getFieldNumber; its numbers must match the tags used in
    	 * getFieldName, mergeFrom and writeTo.
    	 */
    	final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    	
    	public SdcVolumeMappingInfoSchema(){


	        fieldMap.put("sdcId", 1);
	        fieldMap.put("sdcIp", 2);
	        fieldMap.put("limitIops", 3);
	        fieldMap.put("limitBwInMbps", 4);
	        fieldMap.put("sdcName", 5);

    	}

        public SdcVolumeMappingInfo newMessage()
        {
            return new SdcVolumeMappingInfo();
        }

        public Class<SdcVolumeMappingInfo> typeClass()
        {
            return SdcVolumeMappingInfo.class;
        }

        public String messageName()
        {
            return SdcVolumeMappingInfo.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SdcVolumeMappingInfo.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a merged field value replaces the old one; no-op by default
        protected <T> void onMerge(
                T source,
                Object val,
                Object primaryKey,
                Object dstVal)
        {
            
        }

        /**
         * Applies the same rule writeTo enforces: a message with sdcId set but sdcIp null reports
         * false here and would throw on write.
         */
        public boolean isInitialized(SdcVolumeMappingInfo message)
        {
            return
                message.sdcId != null
                    && message.sdcIp != null;
        }

        public void mergeFrom(Input input, SdcVolumeMappingInfo message) throws IOException
        {
        	
        	Long val;
        	
        	String val_String;
        	
            // readFieldNumber returns 0 once the input holds no more fields for this message,
            // which is the case-0 exit; apart from an exception there is no other way out of the
            // loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                
                // Tag 1 is read with readUInt64 and tags 3 and 4 with readInt64; each read mirrors
                // the writer call of the same type for that tag in writeTo.
                case 1:
                	val = input.readUInt64();
                	// onMerge receives the message, the tag, the current value and the new one
                	// before the assignment; if a tag appears twice, the later value overwrites
                	// the earlier one.
                	onMerge(message, number, message.sdcId, val);
                    message.sdcId = val;
                    break;                    
                    
                case 2:
                	val_String = input.readString();
                	onMerge(message, number, message.sdcIp, val_String);
                    message.sdcIp = val_String;
                    break;                    
                    
                case 3:
                	val = input.readInt64();
                	onMerge(message, number, message.limitIops, val);
                    message.limitIops = val;
                    break;                    
                    
                case 4:
                	val = input.readInt64();
                	onMerge(message, number, message.limitBwInMbps, val);
                    message.limitBwInMbps = val;
                    break;                    
                    
                case 5:
                	val_String = input.readString();
                	onMerge(message, number, message.sdcName, val_String);
                    message.sdcName = val_String;
                    break;                    
                    
	          default:
	        	  // Unknown tags are handed to the input's own handling and are not stored, so a
	        	  // later writeTo does not reproduce them.
	        	  input.handleUnknownField(number, this);
	        	  break;
                }
            }
        }


        public void writeTo(Output output, SdcVolumeMappingInfo message) throws IOException
        {
            // Tag 1 is written before sdcIp is checked, so when only sdcIp is missing, the
            // exception comes after field 1 has already reached the output.
            if(message.sdcId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.sdcId, false);

            if(message.sdcIp == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.sdcIp, false);

            // Optional fields are skipped only when null; a value of 0 is still written.
            if(message.limitIops != null)
                output.writeInt64(3, message.limitIops, false);

            if(message.limitBwInMbps != null)
                output.writeInt64(4, message.limitBwInMbps, false);

            if(message.sdcName != null)
                output.writeString(5, message.sdcName, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1:
                	return "sdcId";
                    
                case 2:
                	return "sdcIp";
                    
                case 3:
                	return "limitIops";
                    
                case 4:
                	return "limitBwInMbps";
                    
                case 5:
                	return "sdcName";
                    
                default: 
                	return null;
            }
        }

        /**
         * Unknown names map to 0, the same value mergeFrom treats as end of input; for example
         * "limitIops" gives 3, while "sdcid" gives 0 because the HashMap lookup is case-sensitive.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }

}
