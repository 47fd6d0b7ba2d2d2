/*
 * Request message carrying a single required spKey, which it converts to and from protostuff
 * binary form as a nested message under field 1. It implements Request alongside Externalizable
 * and Message, so it can be passed wherever a Request is expected. Java serialization goes through
 * the shared SCHEMA as length-delimited graph data. Writing throws UninitializedMessageException
 * until spKey is set, either by the one-argument constructor or by setSpKey.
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

public class DisableDataIntegrityScannerRequest
implements Request, Externalizable, Message<DisableDataIntegrityScannerRequest>
{

    public static Schema<DisableDataIntegrityScannerRequest> getSchema()
    {
        return SCHEMA;
    }

    public static DisableDataIntegrityScannerRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance whose spKey is null, so isInitialized is false for it and writing it throws.
     */
    static final DisableDataIntegrityScannerRequest DEFAULT_INSTANCE = new DisableDataIntegrityScannerRequest();

    
    SPKey spKey;

    /**
     * No-argument constructor needed by Externalizable and used by newMessage; spKey starts null.
     */
    public DisableDataIntegrityScannerRequest()
    {
        
    }

    public DisableDataIntegrityScannerRequest(
        SPKey spKey
    )
    {
        this.spKey = spKey;
    }

    // getters and setters

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }

    /**
     * Returns this so the call can be chained.
     */
    public DisableDataIntegrityScannerRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this object; if the stream has no field 1, spKey
        // keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<DisableDataIntegrityScannerRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance serves all messages of this type; fieldMap is written only in its
     * constructor.
     */
    static final Schema<DisableDataIntegrityScannerRequest> SCHEMA = new DisableDataIntegrityScannerRequestSchema();

    public static class DisableDataIntegrityScannerRequestSchema implements Schema<DisableDataIntegrityScannerRequest>
    {
        /**
         * Holds the single name-to-number pair; it must match getFieldName and the case labels,
         * and renumbering breaks decoding of earlier data.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public DisableDataIntegrityScannerRequestSchema()
        {
            fieldMap.put("spKey", 1);
        }

        public DisableDataIntegrityScannerRequest newMessage()
        {
            return new DisableDataIntegrityScannerRequest();
        }

        public Class<DisableDataIntegrityScannerRequest> typeClass()
        {
            return DisableDataIntegrityScannerRequest.class;
        }

        public String messageName()
        {
            return DisableDataIntegrityScannerRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DisableDataIntegrityScannerRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> fieldSchema)
        {
            return fieldSchema;
        }

        /**
         * Empty hook that this schema's mergeFrom never calls.
         */
        protected <T> void onMerge(T obj, Object fieldName, Object oldValue, Object newValue)
        {}

        /**
         * True exactly when spKey is set, the same condition writeTo enforces.
         */
        public boolean isInitialized(DisableDataIntegrityScannerRequest message)
        {
            return
                message.spKey != null;
        }

        public void mergeFrom(Input input, DisableDataIntegrityScannerRequest message) throws IOException
        {
            // Reads tags until readFieldNumber gives 0, the end-of-message value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passes the current spKey to mergeObject, so when a key is already
                        // present the nested fields merge into it, and the returned object is
                        // stored.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    default:
                        // Tags other than 1 go to handleUnknownField and are not stored.
                        input.handleUnknownField(number, this);
                        break;
                }
            }
        }


        public void writeTo(Output output, DisableDataIntegrityScannerRequest message) throws IOException
        {
            // With spKey null, the exception is thrown before anything is written to output.
            if(message.spKey == null)
                throw new UninitializedMessageException(message);
            // Encodes spKey as a nested message with its own class's schema; false marks it
            // non-repeated.
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);
        }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "spKey";
                // Only number 1 has a name; every other number gives null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Any name but spKey gives 0, which no field uses.
            return number == null ? 0 : number.intValue();
        }

    }


}
