/*
 * Carries a request that names a volume by VolumeKey together with a VolRemoveMode, both required,
 * and serializes it with protostuff. RemVolRequestSchema is the single codec. Its writeTo encodes
 * the key as nested message field 1 and the mode as enum field 2. Its mergeFrom reads them back by
 * field number until 0, and its isInitialized requires both fields, matching the checks in
 * writeTo. readExternal and writeExternal route Java serialization through the same schema with
 * GraphIOUtil.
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

public class RemVolRequest implements Request, Externalizable, Message<RemVolRequest>
{

    public static Schema<RemVolRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemVolRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Both fields are null here, so this shared instance fails isInitialized and cannot be
     * written.
     */
    static final RemVolRequest DEFAULT_INSTANCE = new RemVolRequest();

    
    VolumeKey volKey;
    VolRemoveMode removeMode;

    public RemVolRequest()
    {
        
    }
    
    /**
     * Sets both required fields at once; passing null for either leaves a message that writeTo
     * rejects.
     */
    public RemVolRequest(VolumeKey volKey, VolRemoveMode removeMode)
    {
        this.volKey = volKey;
        this.removeMode = removeMode;
    }
    
    // getters and setters

    // volKey

    public VolumeKey getVolKey()
    {
        return volKey;
    }

    public RemVolRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    // removeMode

    public VolRemoveMode getRemoveMode()
    {
        return removeMode;
    }

    /**
     * Returns this so that setters can chain, e.g. new
     * RemVolRequest().setVolKey(k).setRemoveMode(m).
     */
    public RemVolRequest setRemoveMode(VolRemoveMode removeMode)
    {
        this.removeMode = removeMode;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; fields absent from the stream keep
        // their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes through SCHEMA, so a missing key or mode makes this throw too.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemVolRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<RemVolRequest> SCHEMA = new RemVolRequestSchema();

    public static class RemVolRequestSchema implements Schema<RemVolRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber; filled once in the constructor and only read
         * afterwards.
         */
        final HashMap<String, Integer> fieldMap =  new HashMap<String, Integer>();
        
        public RemVolRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("removeMode", 2);
        }

        public RemVolRequest newMessage()
        {
            return new RemVolRequest();
        }

        public Class<RemVolRequest> typeClass()
        {
            return RemVolRequest.class;
        }

        public String messageName()
        {
            return RemVolRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemVolRequest.class.getName();
        }

        public boolean isInitialized(RemVolRequest message)
        {
            // Requires the same two fields that writeTo insists on before it writes.
            return message.volKey != null && message.removeMode != null;
        }

        public void mergeFrom(Input input, RemVolRequest message) throws IOException
        {
            // Field number 0 from readFieldNumber means end of message and is the loop's only
            // exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing volKey through VolumeKey's schema instead of
                        // replacing it.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;

                    case 2:
                    	// The wire carries the enum's number, which VolRemoveMode.valueOf turns
                    	// back into a constant; the hook then sees the old and new mode before
                    	// assignment.
                    	VolRemoveMode removeMode = VolRemoveMode.valueOf(input.readEnum());
                		onMerge(message, number, message.removeMode, removeMode);
                		message.removeMode = removeMode;
                		break;

                    default:
                        // Any number other than 0, 1 or 2 goes to the input's unknown-field
                        // handling.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemVolRequest message) throws IOException
        {
            // Checks run field by field: with a key but no mode, field 1 has already been written
            // when the exception for field 2 is thrown.
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);

            if(message.removeMode == null)
                throw new UninitializedMessageException(message);
            // Writes removeMode.number, the same value that valueOf reads back in mergeFrom.
            output.writeEnum(2, message.removeMode.number, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "removeMode";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the end-of-message value; e.g. "removeMode" gives 2 and "mode"
            // gives 0.
            return number == null ? 0 : number.intValue();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * No-op hook that a subclass of this schema can override to observe values replaced during
         * mergeFrom.
         */
        protected <T> void onMerge(T message, Object number,
                Object oldValue, Object newValue) {
            // Default: do nothing
        }
        
        
    }
    
}
