/*
 * Describes a SCSI release test call as a protostuff message that also implements Request. It
 * carries an initiator key, a volume key, three numeric ids and an optional wait flag. The nested
 * ScsiReleaseTestRequestSchema assigns tags 1 to 6. Tags 1 and 2 are nested messages encoded with
 * ScsiInitiatorKey's and VolumeKey's own schemas, tags 3 to 5 are uint64 and tag 6 is a bool. The
 * first five fields are required: isInitialized reports false while any of them is null, and
 * writeTo throws on the first missing one, whereas mergeFrom accepts any subset. Callers fill the
 * required fields through the five-argument constructor or the chaining setters before writing.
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

public class ScsiReleaseTestRequest implements Request, Externalizable, Message<ScsiReleaseTestRequest>
{

    public static Schema<ScsiReleaseTestRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ScsiReleaseTestRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final ScsiReleaseTestRequest DEFAULT_INSTANCE = new ScsiReleaseTestRequest();

    /**
     * initiatorKey through iScsiISId must be non-null before writeTo runs; wait is the only
     * optional field.
     */
    ScsiInitiatorKey initiatorKey;
    VolumeKey volKey;
    Long vol2SCSIId;
    Long sdcId;
    Long iScsiISId;
    Boolean wait;

    /**
     * A message built here fails writeTo until all five required fields are set; Externalizable
     * reading and newMessage both rely on this constructor.
     */
    public ScsiReleaseTestRequest()
    {
        
    }

    /**
     * Sets every required field but not wait, which stays null and is therefore left out of the
     * encoding.
     */
    public ScsiReleaseTestRequest(ScsiInitiatorKey initiatorKey, VolumeKey volKey, Long vol2SCSIId, Long sdcId, Long iScsiISId)
    {
        
        this.initiatorKey = initiatorKey;
        this.volKey = volKey;
        this.vol2SCSIId = vol2SCSIId;
        this.sdcId = sdcId;
        this.iScsiISId = iScsiISId;
    }

    // getters and setters

    public ScsiInitiatorKey getInitiatorKey()
    {
        return initiatorKey;
    }
    public ScsiReleaseTestRequest setInitiatorKey(ScsiInitiatorKey initiatorKey)
    {
        this.initiatorKey = initiatorKey;
        return this;
    }

    public VolumeKey getVolKey()
    {
        return volKey;
    }
    public ScsiReleaseTestRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    public Long getVol2SCSIId()
    {
        return vol2SCSIId;
    }
    public ScsiReleaseTestRequest setVol2SCSIId(Long vol2SCSIId)
    {
        this.vol2SCSIId = vol2SCSIId;
        return this;
    }

    public Long getSdcId()
    {
        return sdcId;
    }
    public ScsiReleaseTestRequest setSdcId(Long sdcId)
    {
        this.sdcId = sdcId;
        return this;
    }

    public Long getIScsiISId()
    {
        return iScsiISId;
    }
    public ScsiReleaseTestRequest setIScsiISId(Long iScsiISId)
    {
        this.iScsiISId = iScsiISId;
        return this;
    }

    public Boolean getWait()
    {
        return wait;
    }
    public ScsiReleaseTestRequest setWait(Boolean wait)
    {
        this.wait = wait;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited graph encoding and merges it into this instance, so values
        // already set survive unless the stream carries their tag.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ScsiReleaseTestRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ScsiReleaseTestRequest> SCHEMA = new ScsiReleaseTestRequestSchema();

    // schema impl

    public static class ScsiReleaseTestRequestSchema implements Schema<ScsiReleaseTestRequest>
    {
        /**
         * Must give the same name-to-tag pairs as getFieldName; both need updating together when a
         * field is added.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public ScsiReleaseTestRequestSchema()
        {
            fieldMap.put("initiatorKey", 1);
            fieldMap.put("volKey", 2);
            fieldMap.put("vol2SCSIId", 3);
            fieldMap.put("sdcId", 4);
            fieldMap.put("iScsiISId", 5);
            fieldMap.put("wait", 6);
            
        }

        public ScsiReleaseTestRequest newMessage()
        {
            return new ScsiReleaseTestRequest();
        }

        public Class<ScsiReleaseTestRequest> typeClass()
        {
            return ScsiReleaseTestRequest.class;
        }

        public String messageName()
        {
            return ScsiReleaseTestRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ScsiReleaseTestRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> cachedSchema)
        {
            return cachedSchema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(ScsiReleaseTestRequest message)
        {
            // Tests exactly the fields that writeTo refuses to write as null; wait is excluded
            // because it is optional.
            return message.initiatorKey != null && message.volKey != null && message.vol2SCSIId != null && message.sdcId != null && message.iScsiISId != null;
        }

        public void mergeFrom(Input input, ScsiReleaseTestRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0 at the end of the message; fields whose tags
            // never appear keep the target's existing values.
            for(int number; (number = input.readFieldNumber(this)) != 0;)
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject decodes the nested message with the key's schema, merging
                        // into the existing key if one is present; nested fields get no onMerge
                        // call.
                        message.initiatorKey = input.mergeObject(message.initiatorKey, ScsiInitiatorKey.getSchema());
                        break;
                    case 2:
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;
                    case 3:
                        // Unsigned 64-bit values land in a signed Long, so a wire value above
                        // Long.MAX_VALUE reads back negative.
                        java.lang.Long vol2SCSIId = input.readUInt64();
                        onMerge(message, number, message.vol2SCSIId, vol2SCSIId);
                        message.vol2SCSIId = vol2SCSIId;
                        break;
                    case 4:
                        java.lang.Long sdcId = input.readUInt64();
                        onMerge(message, number, message.sdcId, sdcId);
                        message.sdcId = sdcId;
                        break;
                    case 5:
                        java.lang.Long iScsiISId = input.readUInt64();
                        onMerge(message, number, message.iScsiISId, iScsiISId);
                        message.iScsiISId = iScsiISId;
                        break;
                    case 6:
                        // The flag arrives boxed, so a false sent on the wire becomes a non-null
                        // false that writeTo will emit again.
                        java.lang.Boolean wait = input.readBool();
                        onMerge(message, number, message.wait, wait);
                        message.wait = wait;
                        break;
                    default:
                        // Tags other than 1 to 6 go to the input's unknown-field handling instead
                        // of ending the loop.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ScsiReleaseTestRequest message) throws IOException
        {
            // Checks run interleaved with writes in tag order, so a late null throws after earlier
            // fields were already written; e.g. with only vol2SCSIId null, tags 1 and 2 reach the
            // output before the exception.
            if(message.initiatorKey == null)
            {
                throw new UninitializedMessageException(message);
            }
            output.writeObject(1, message.initiatorKey, ScsiInitiatorKey.getSchema(), false);

            if(message.volKey == null)
            {
                throw new UninitializedMessageException(message);
            }
            output.writeObject(2, message.volKey, VolumeKey.getSchema(), false);

            if(message.vol2SCSIId == null)
            {
                throw new UninitializedMessageException(message);
            }
            output.writeUInt64(3, message.vol2SCSIId, false);
            if(message.sdcId == null)
            {
                throw new UninitializedMessageException(message);
            }
            output.writeUInt64(4, message.sdcId, false);
            if(message.iScsiISId == null)
            {
                throw new UninitializedMessageException(message);
            }
            output.writeUInt64(5, message.iScsiISId, false);
            // When wait is null its tag is omitted, and a reader's mergeFrom then leaves its own
            // wait unchanged.
            if(message.wait != null)
            {
                output.writeBool(6, message.wait, false);
            }
        }

        /**
         * Reverse of getFieldNumber; any number outside 1 to 6 gives null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "initiatorKey";
                case 2: return "volKey";
                case 3: return "vol2SCSIId";
                case 4: return "sdcId";
                case 5: return "iScsiISId";
                case 6: return "wait";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            // Unknown or differently cased names return 0, a tag no field uses; e.g. "sdcId" gives
            // 4.
            Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }

}
