/*
 * Describes a SCSI reserve test call as a protostuff message that also implements Request. It has
 * the same six fields and the same tags 1 to 6 as ScsiReleaseTestRequest, so the two encodings
 * have an identical layout. The nested ScsiReserveTestRequestSchema writes initiatorKey and volKey
 * as nested messages using ScsiInitiatorKey's and VolumeKey's schemas, three uint64 ids, and an
 * optional bool. isInitialized and writeTo both demand the first five fields, and writeTo throws
 * UninitializedMessageException on the first null one. mergeFrom fills in whatever subset of tags
 * appears.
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

public class ScsiReserveTestRequest implements Request, Externalizable, Message<ScsiReserveTestRequest>
{

    public static Schema<ScsiReserveTestRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ScsiReserveTestRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final ScsiReserveTestRequest DEFAULT_INSTANCE = new ScsiReserveTestRequest();

    /**
     * Required on write: initiatorKey, volKey, vol2SCSIId, sdcId and iScsiISId; wait may stay
     * null.
     */
    ScsiInitiatorKey initiatorKey;
    VolumeKey volKey;
    Long vol2SCSIId;
    Long sdcId;
    Long iScsiISId;
    Boolean wait;

    /**
     * Leaves every field null; the message cannot be written until the required ones are set, yet
     * this constructor is what deserialization and newMessage call.
     */
    public ScsiReserveTestRequest()
    {
        
    }

    /**
     * Fills the five required fields in one step; wait is not a parameter and remains null, so it
     * is not encoded.
     */
    public ScsiReserveTestRequest(ScsiInitiatorKey initiatorKey, VolumeKey volKey, Long vol2SCSIId, Long sdcId, Long iScsiISId)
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
    public ScsiReserveTestRequest setInitiatorKey(ScsiInitiatorKey initiatorKey)
    {
        this.initiatorKey = initiatorKey;
        return this;
    }

    public VolumeKey getVolKey()
    {
        return volKey;
    }
    public ScsiReserveTestRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    public Long getVol2SCSIId()
    {
        return vol2SCSIId;
    }
    public ScsiReserveTestRequest setVol2SCSIId(Long vol2SCSIId)
    {
        this.vol2SCSIId = vol2SCSIId;
        return this;
    }

    public Long getSdcId()
    {
        return sdcId;
    }
    public ScsiReserveTestRequest setSdcId(Long sdcId)
    {
        this.sdcId = sdcId;
        return this;
    }

    public Long getIScsiISId()
    {
        return iScsiISId;
    }
    public ScsiReserveTestRequest setIScsiISId(Long iScsiISId)
    {
        this.iScsiISId = iScsiISId;
        return this;
    }

    public Boolean getWait()
    {
        return wait;
    }
    public ScsiReserveTestRequest setWait(Boolean wait)
    {
        this.wait = wait;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the delimited stream into this object, so any field whose tag is absent in the
        // stream keeps the value it had.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ScsiReserveTestRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ScsiReserveTestRequest> SCHEMA = new ScsiReserveTestRequestSchema();

    // schema impl

    public static class ScsiReserveTestRequestSchema implements Schema<ScsiReserveTestRequest>
    {
        /**
         * Lookup for getFieldNumber; it has to agree with getFieldName's switch, or names and tags
         * would map inconsistently.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public ScsiReserveTestRequestSchema()
        {
            fieldMap.put("initiatorKey", 1);
            fieldMap.put("volKey", 2);
            fieldMap.put("vol2SCSIId", 3);
            fieldMap.put("sdcId", 4);
            fieldMap.put("iScsiISId", 5);
            fieldMap.put("wait", 6);
            
        }

        public ScsiReserveTestRequest newMessage()
        {
            return new ScsiReserveTestRequest();
        }

        public Class<ScsiReserveTestRequest> typeClass()
        {
            return ScsiReserveTestRequest.class;
        }

        public String messageName()
        {
            return ScsiReserveTestRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ScsiReserveTestRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> cachedSchema)
        {
            return cachedSchema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(ScsiReserveTestRequest message)
        {
            // Mirrors the null checks in writeTo; a true result means writeTo will not throw for a
            // missing field.
            return message.initiatorKey != null && message.volKey != null && message.vol2SCSIId != null && message.sdcId != null && message.iScsiISId != null;
        }

        public void mergeFrom(Input input, ScsiReserveTestRequest message) throws IOException
        {
            // The loop stops when readFieldNumber reports 0; a repeated tag replaces the earlier
            // scalar value.
            for(int number; (number = input.readFieldNumber(this)) != 0;)
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // The nested key is decoded with ScsiInitiatorKey's schema and merged into
                        // the current initiatorKey when one exists.
                        message.initiatorKey = input.mergeObject(message.initiatorKey, ScsiInitiatorKey.getSchema());
                        break;
                    case 2:
                        // The volume key is decoded the same way through VolumeKey's schema; like
                        // tag 1 it skips the onMerge hook.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;
                    case 3:
                        // Stored in a signed Long, so an unsigned wire value over Long.MAX_VALUE
                        // comes back as a negative number.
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
                        // Once read, even a false flag is non-null and is written again by
                        // writeTo.
                        java.lang.Boolean wait = input.readBool();
                        onMerge(message, number, message.wait, wait);
                        message.wait = wait;
                        break;
                    default:
                        // Unrecognised tags are delegated to the input rather than stopping the
                        // read.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ScsiReserveTestRequest message) throws IOException
        {
            // Null checks happen between writes in tag order, so when a later field is missing the
            // earlier tags are already in the output; e.g. a null sdcId throws after tags 1 to 3
            // are written.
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
            // Optional flag: a null wait writes nothing, so the receiver keeps its own wait value.
            if(message.wait != null)
            {
                output.writeBool(6, message.wait, false);
            }
        }

        /**
         * Returns the name for tags 1 to 6 and null for any other number.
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
            // Returns 0 for any name not in fieldMap, including case variants; e.g. "wait" gives
            // 6, "Wait" gives 0.
            Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }

}
