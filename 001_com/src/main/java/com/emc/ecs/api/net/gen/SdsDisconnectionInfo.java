/*
 * Holds three required values (a 64-bit id, a 32-bit disconnection count and a connected flag) and
 * converts them to and from the protostuff wire format at field numbers 1 to 3. Java serialization
 * reaches the static schema through GraphIOUtil. The schema's mergeFrom fills values as they
 * appear in the stream, and its writeTo throws UninitializedMessageException if any value is null.
 * Values can be set together through the three-argument constructor or one at a time through
 * chained setters.
 */
package com.emc.ecs.api.net.gen;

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

public class SdsDisconnectionInfo implements Externalizable, Message<SdsDisconnectionInfo>
{

    public static Schema<SdsDisconnectionInfo> getSchema()
    {
        return SCHEMA;
    }

    public static SdsDisconnectionInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance from the no-argument constructor; all three values are null, so
     * isInitialized is false for it.
     */
    static final SdsDisconnectionInfo DEFAULT_INSTANCE = new SdsDisconnectionInfo();


    Long sdsId;
    Integer numDisconnections;
    Boolean isConnected;

    /**
     * Public no-argument constructor that Java serialization of Externalizable types uses to build
     * the object before calling readExternal.
     */
    public SdsDisconnectionInfo()
    {

    }

    /**
     * Sets every value that writeTo requires; passing a null still builds the object, and the
     * failure only shows when it is written.
     */
    public SdsDisconnectionInfo(
        Long sdsId,
        Integer numDisconnections,
        Boolean isConnected
    )
    {
        this.sdsId = sdsId;
        this.numDisconnections = numDisconnections;
        this.isConnected = isConnected;
    }

    // getters and setters

    // sdsId

    public Long getSdsId()
    {
        return sdsId;
    }

    public SdsDisconnectionInfo setSdsId(Long sdsId)
    {
        this.sdsId = sdsId;
        return this;
    }

    // numDisconnections

    public Integer getNumDisconnections()
    {
        return numDisconnections;
    }

    public SdsDisconnectionInfo setNumDisconnections(Integer numDisconnections)
    {
        this.numDisconnections = numDisconnections;
        return this;
    }

    // isConnected

    public Boolean getIsConnected()
    {
        return isConnected;
    }

    public SdsDisconnectionInfo setIsConnected(Boolean isConnected)
    {
        this.isConnected = isConnected;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed graph-format message into this object; values missing from the
        // stream stay as they were, and the format must match what writeExternal produces.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SdsDisconnectionInfo> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SdsDisconnectionInfo> SCHEMA = new SdsDisconnectionInfoSchema();

    // schema methods

    public static class SdsDisconnectionInfoSchema implements Schema<SdsDisconnectionInfo>
    {
        /**
         * Name-to-number lookup used by getFieldNumber, built once per schema instance; its keys
         * must match the names returned by getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public SdsDisconnectionInfoSchema()
        {
            fieldMap.put("sdsId", 1);
            fieldMap.put("numDisconnections", 2);
            fieldMap.put("isConnected", 3);
        }

        public SdsDisconnectionInfo newMessage()
        {
            return new SdsDisconnectionInfo();
        }

        public Class<SdsDisconnectionInfo> typeClass()
        {
            return SdsDisconnectionInfo.class;
        }

        public String messageName()
        {
            return SdsDisconnectionInfo.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SdsDisconnectionInfo.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * True only when all three values are set, which is exactly when writeTo completes without
         * throwing.
         */
        public boolean isInitialized(SdsDisconnectionInfo message)
        {
            return
                message.sdsId != null &&
                message.numDisconnections != null &&
                message.isConnected != null;
        }

        public void mergeFrom(Input input, SdsDisconnectionInfo message) throws IOException
        {
            // Reads field numbers until readFieldNumber returns 0 at the end of the message; a
            // field seen twice overwrites the earlier value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        Long sdsId = input.readUInt64();
                        onMerge(message, number, message.sdsId, sdsId);
                        message.sdsId = sdsId;
                        break;
                    }
                    case 2:
                    {
                        // Read as a signed 32-bit varint, matching writeInt32 on field 2.
                        Integer numDisconnections = input.readInt32();
                        onMerge(message, number, message.numDisconnections, numDisconnections);
                        message.numDisconnections = numDisconnections;
                        break;
                    }
                    case 3:
                    {
                        Boolean isConnected = input.readBool();
                        onMerge(message, number, message.isConnected, isConnected);
                        message.isConnected = isConnected;
                        break;
                    }
                    default:
                        // Field numbers other than 1 to 3 go to the input's unknown-field
                        // handling, and the loop continues.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, SdsDisconnectionInfo message) throws IOException
        {
            // Checked in field order, and the first null among the three throws; the false
            // argument marks each write as non-repeated.
            if(message.sdsId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.sdsId, false);

            if(message.numDisconnections == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(2, message.numDisconnections, false);

            if(message.isConnected == null)
                throw new UninitializedMessageException(message);
            output.writeBool(3, message.isConnected, false);
        }

        /**
         * For example 2 gives "numDisconnections"; numbers other than 1 to 3 give null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "sdsId";
                case 2: return "numDisconnections";
                case 3: return "isConnected";
                default: return null;
            }
        }

        /**
         * Names not in fieldMap give 0, which no field uses and which ends mergeFrom;
         * "isConnected" gives 3.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
