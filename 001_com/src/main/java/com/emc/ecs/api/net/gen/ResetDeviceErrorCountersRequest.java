/*
 * Holds an optional key and two optional boolean flags for a counter-reset request, and serializes
 * them with protostuff through the nested schema. Callers fill the fields through chained setters.
 * writeTo emits only the fields that are non-null. mergeFrom reads tagged fields until field
 * number 0, storing the booleans and merging the nested key. Java serialization goes through the
 * same schema via GraphIOUtil, so writeExternal and readExternal use the same length-delimited
 * form as any other user of SCHEMA. No field is required, so an empty request is complete and
 * writes nothing.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ResetDeviceErrorCountersRequest
      implements
      Request,
      Externalizable,
      Message<ResetDeviceErrorCountersRequest>
{

    public static Schema<ResetDeviceErrorCountersRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ResetDeviceErrorCountersRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * One shared instance with every field null, returned by getDefaultInstance. The setters
     * change objects in place, so changing this one would affect every caller that obtains it.
     */
    static final ResetDeviceErrorCountersRequest DEFAULT_INSTANCE =
            new ResetDeviceErrorCountersRequest();

    SPKey spKey;
    /**
     * Null means the flag was not set. writeTo omits null flags, so null survives a round trip,
     * while an explicit false is written and read back as false.
     */
    Boolean resetDataCompareErrorCounter;
    Boolean resetFixedReadErrorCounter;

    public ResetDeviceErrorCountersRequest()
    {
    }

    // getters and setters

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }

    /**
     * Returns this so calls can be chained, for example new
     * ResetDeviceErrorCountersRequest().setSpKey(k).setResetFixedReadErrorCounter(true).
     */
    public ResetDeviceErrorCountersRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // resetDataCompareErrorCounter

    public Boolean getResetDataCompareErrorCounter()
    {
        return resetDataCompareErrorCounter;
    }

    public ResetDeviceErrorCountersRequest setResetDataCompareErrorCounter(Boolean resetDataCompareErrorCounter)
    {
        this.resetDataCompareErrorCounter = resetDataCompareErrorCounter;
        return this;
    }

    // resetFixedReadErrorCounter

    public Boolean getResetFixedReadErrorCounter()
    {
        return resetFixedReadErrorCounter;
    }

    public ResetDeviceErrorCountersRequest setResetFixedReadErrorCounter(Boolean resetFixedReadErrorCounter)
    {
        this.resetFixedReadErrorCounter = resetFixedReadErrorCounter;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited message from the stream and merges it into this object. Fields
        // absent from the stream keep their current values rather than being cleared.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ResetDeviceErrorCountersRequest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<ResetDeviceErrorCountersRequest> SCHEMA =
            new ResetDeviceErrorCountersRequestSchema();

    public static class ResetDeviceErrorCountersRequestSchema
            implements
                Schema<ResetDeviceErrorCountersRequest>
    {

        /**
         * Maps field names to wire numbers for getFieldNumber and is filled once in the
         * constructor. When a field is added it must be kept in step with getFieldName, mergeFrom
         * and writeTo.
         */
        final HashMap<String,Integer> fieldMap =
                new HashMap<String,Integer>();

        public ResetDeviceErrorCountersRequestSchema()
        {
            fieldMap.put("spKey", 2);
            fieldMap.put("resetDataCompareErrorCounter", 10);
            fieldMap.put("resetFixedReadErrorCounter", 11);
        }

        public ResetDeviceErrorCountersRequest newMessage()
        {
            return new ResetDeviceErrorCountersRequest();
        }

        public Class<ResetDeviceErrorCountersRequest> typeClass()
        {
            return ResetDeviceErrorCountersRequest.class;
        }

        public String messageName()
        {
            return ResetDeviceErrorCountersRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ResetDeviceErrorCountersRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Hook called with the old and new values just before a boolean field is overwritten in
         * mergeFrom. It does nothing here, and it is not called for the nested spKey.
         */
        protected <T> void onMerge(T currentObj, Object fieldNumOrName, Object oldObj, Object newObj)
        {

        }

        /**
         * Because this always returns true, writeTo never rejects a message of this type.
         */
        public boolean isInitialized(ResetDeviceErrorCountersRequest message)
        {
            // allowed all fields optional
            return true;
        }

        public void mergeFrom(Input input, ResetDeviceErrorCountersRequest message) throws IOException
        {
            // Reads field numbers until the input reports 0, which marks the end of the message. A
            // field that appears twice is applied twice: the last boolean wins, and spKey is
            // merged again.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 2:
                        // Merges into the existing key when there is one, so reading into a
                        // request that already holds a key combines the two rather than replacing
                        // it.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    case 10:
                        Boolean resetDataCompareErrorCounter = input.readBool();
                        onMerge(message, number, message.resetDataCompareErrorCounter, resetDataCompareErrorCounter);
                        message.resetDataCompareErrorCounter = resetDataCompareErrorCounter;
                        break;

                    case 11:
                        Boolean resetFixedReadErrorCounter = input.readBool();
                        onMerge(message, number, message.resetFixedReadErrorCounter, resetFixedReadErrorCounter);
                        message.resetFixedReadErrorCounter = resetFixedReadErrorCounter;
                        break;

                    default:
                        // Numbers other than 2, 10 and 11 are passed to the input's
                        // handleUnknownField rather than ending the loop here.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, ResetDeviceErrorCountersRequest message) throws IOException
        {

            // Each field is written only when non-null, with the repeated flag false. An all-null
            // request produces an empty body.
            if(message.spKey != null)
                output.writeObject(2, message.spKey, SPKey.getSchema(), false);


            if(message.resetDataCompareErrorCounter != null)
            {
                output.writeBool(10, message.resetDataCompareErrorCounter, false);
            }

            if(message.resetFixedReadErrorCounter != null)
            {
                output.writeBool(11, message.resetFixedReadErrorCounter, false);
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 2: return "spKey";
                case 10: return "resetDataCompareErrorCounter";
                case 11: return "resetFixedReadErrorCounter";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same value mergeFrom treats as end of message, so 0 is
            // never a valid field number here.
            return number == null ? 0 : number.intValue();
        }
    }

}
