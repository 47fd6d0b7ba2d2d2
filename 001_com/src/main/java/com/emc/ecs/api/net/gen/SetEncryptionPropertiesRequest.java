/*
 * Carries one required Integer, encryptionSetReset, as a protostuff request message, and the
 * nested schema does the encoding and decoding. readExternal and writeExternal pass the shared
 * SCHEMA to GraphIOUtil, so Java serialization uses the same mergeFrom and writeTo as any direct
 * protostuff caller. Decoding reads tagged fields until field number 0 and keeps the last value
 * seen for tag 1. Encoding refuses to write when the value is null, and isInitialized makes the
 * same null check. A message built with the no-argument constructor therefore stays uninitialized
 * until the setter or the one-argument constructor supplies a value.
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
import java.util.HashMap;

public class SetEncryptionPropertiesRequest implements Request, 
        Externalizable, Message<SetEncryptionPropertiesRequest>
{

    public static Schema<SetEncryptionPropertiesRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetEncryptionPropertiesRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single shared instance with encryptionSetReset left null, so isInitialized reports it as
     * not initialized and writeTo would reject it.
     */
    static final SetEncryptionPropertiesRequest DEFAULT_INSTANCE = new SetEncryptionPropertiesRequest();
    
    
    /**
     * Field tag 1 on the wire; it is package-private so the nested schema reads and writes it
     * directly instead of through the accessors.
     */
    Integer encryptionSetReset;

    public SetEncryptionPropertiesRequest()
    {
        
    }

    public SetEncryptionPropertiesRequest(
        Integer encryptionSetReset
    )
    {
        this.encryptionSetReset = encryptionSetReset;
    }

    
    public Integer getEncryptionSetReset()
    {
        return encryptionSetReset;
    }
    
    /**
     * Returns this so calls can be chained, e.g. new
     * SetEncryptionPropertiesRequest().setEncryptionSetReset(1).
     */
    public SetEncryptionPropertiesRequest setEncryptionSetReset(Integer encryptionSetReset)
    {
        this.encryptionSetReset = encryptionSetReset;
        return this;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed graph-format message and merges it into this instance,
        // overwriting encryptionSetReset if the stream carries tag 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetEncryptionPropertiesRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetEncryptionPropertiesRequest> SCHEMA = new SetEncryptionPropertiesRequestSchema();

    public static class SetEncryptionPropertiesRequestSchema implements Schema<SetEncryptionPropertiesRequest>
    {

        /**
         * Maps the field name to its tag; getFieldNumber falls back to 0 for any name not in this
         * map.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public SetEncryptionPropertiesRequestSchema()
        {
            
            fieldMap.put("encryptionSetReset", 1);
        }

        public SetEncryptionPropertiesRequest newMessage()
        {
            return new SetEncryptionPropertiesRequest();
        }

        public Class<SetEncryptionPropertiesRequest> typeClass()
        {
            return SetEncryptionPropertiesRequest.class;
        }

        public String messageName()
        {
            return SetEncryptionPropertiesRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetEncryptionPropertiesRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> thisSchema)
        {
            return thisSchema;
        }

        protected <T> void onMerge(T thisInstance, Object parameter, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(SetEncryptionPropertiesRequest message)
        {
            return message.encryptionSetReset != null;
        }

        public void mergeFrom(Input input, SetEncryptionPropertiesRequest message) throws IOException
        {
            // readFieldNumber yields 0 at the end of the message, which ends the loop through case
            // 0; if tag 1 appears twice, the second value is the one left in place.
            for(int number = input.readFieldNumber(this);;number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Integer encryptionSetReset = input.readInt32();
                        // onMerge has an empty body here, so the merge is a plain overwrite of the
                        // old value.
                        onMerge(message, number, message.encryptionSetReset, encryptionSetReset);
                        message.encryptionSetReset = encryptionSetReset;
                        break;
                    default:
                        // Tags other than 1 are handed to the input to skip, so a message with
                        // extra fields can still be read.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }


        public void writeTo(Output output, SetEncryptionPropertiesRequest message) throws IOException
        {
            // A null value aborts the write with UninitializedMessageException before anything is
            // emitted, matching isInitialized.
            if(message.encryptionSetReset == null)
                throw new UninitializedMessageException(message);
            // Written as an int32 varint under tag 1; the false flag marks the field as not
            // repeated.
            output.writeInt32(1, message.encryptionSetReset, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "encryptionSetReset";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
    }
    
    
}
