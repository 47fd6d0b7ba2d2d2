/*
 * Holds a request naming one target device by a required DevKey and encodes it with protostuff.
 * The nested schema reads tag 1 in mergeFrom, merging into any existing key, until tag 0 ends the
 * message. writeTo throws UninitializedMessageException when tgtDevKey is null. readExternal and
 * writeExternal use the same schema through GraphIOUtil's delimited form.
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

public class UpdateTgtDevOriginalPathRequest implements Request, Externalizable, Message<UpdateTgtDevOriginalPathRequest>
{

    public static Schema<UpdateTgtDevOriginalPathRequest> getSchema()
    {
        return SCHEMA;
    }

    public static UpdateTgtDevOriginalPathRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A shared instance whose tgtDevKey is null, so isInitialized is false for it and it cannot be
     * written. Setting its key affects every caller of getDefaultInstance.
     */
    static final UpdateTgtDevOriginalPathRequest DEFAULT_INSTANCE = new UpdateTgtDevOriginalPathRequest();

    
    /**
     * Unique Target Device Key (Partition name + SCST ID)
     */
    DevKey tgtDevKey;

    public UpdateTgtDevOriginalPathRequest()
    {
        
    }

    // constructor
    
    public UpdateTgtDevOriginalPathRequest(
        DevKey tgtDevKey
    )
    {
        // Sets the only field, so a key passed in that is not null makes the message complete.
        this.tgtDevKey = tgtDevKey;
    }

    // getters and setters
    
    /**
     * Unique Target Device Key (Partition name + SCST ID)
     */
    public DevKey getTgtDevKey()
    {
        return tgtDevKey;
    }
    
    /**
     * Unique Target Device Key (Partition name + SCST ID)
     */
    public UpdateTgtDevOriginalPathRequest setTgtDevKey(DevKey tgtDevKey)
    {
        this.tgtDevKey = tgtDevKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the stream into this object. An existing tgtDevKey is merged field by field
        // rather than replaced.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<UpdateTgtDevOriginalPathRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<UpdateTgtDevOriginalPathRequest> SCHEMA = new UpdateTgtDevOriginalPathRequestSchema();

    public static class UpdateTgtDevOriginalPathRequestSchema implements Schema<UpdateTgtDevOriginalPathRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public UpdateTgtDevOriginalPathRequestSchema()
        {
            // The only name-to-tag entry. getFieldNumber returns 0 for any other name.
            fieldMap.put("tgtDevKey", 1);
        }

        public UpdateTgtDevOriginalPathRequest newMessage()
        {
            return new UpdateTgtDevOriginalPathRequest();
        }

        public Class<UpdateTgtDevOriginalPathRequest> typeClass()
        {
            return UpdateTgtDevOriginalPathRequest.class;
        }

        public String messageName()
        {
            return UpdateTgtDevOriginalPathRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return UpdateTgtDevOriginalPathRequest.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> fallback) {
            return fallback;
        }

        protected <T> void onMerge(T owner, Object fieldKey, Object originalValue, Object currentValue) {
        
        }

        /**
         * The message is complete exactly when the key is present, the same condition writeTo
         * enforces.
         */
        public boolean isInitialized(UpdateTgtDevOriginalPathRequest message)
        {
            return
                message.tgtDevKey != null
            ;
        }

        public void mergeFrom(Input input, UpdateTgtDevOriginalPathRequest message) throws IOException
        {
            // readFieldNumber returns 0 at the end, which ends the loop. Tags other than 1 are
            // handed to handleUnknownField, and reading continues.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject builds a new DevKey through its schema when the field is
                        // null, and otherwise merges into the existing one.
                        message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, UpdateTgtDevOriginalPathRequest message) throws IOException
        {
            // The check comes before any output, so a message without a key writes nothing before
            // the exception.
            if(message.tgtDevKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtDevKey, DevKey.getSchema(), false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1:
                    return "tgtDevKey";
				default:
                    return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Only "tgtDevKey" maps to 1. Every other name maps to 0.
            return number == null ? 0 : number.intValue();
        }
    
    }
}
