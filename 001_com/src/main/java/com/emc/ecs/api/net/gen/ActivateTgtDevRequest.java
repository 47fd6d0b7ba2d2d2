/*
 * Describes a request with three optional parts, a TgtKey, a DevKey named tgtDevKey and a Boolean
 * activateAll, together with the protostuff schema that numbers them 1, 2 and 3. Only the
 * no-argument constructor exists, so callers set fields through the chained setters. The static
 * SCHEMA backs the Externalizable methods. mergeFrom reads numbered fields until 0 and merges or
 * replaces each one, while writeTo emits only the non-null fields. No field is required, so an
 * empty message is valid and encodes to no fields.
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

public class ActivateTgtDevRequest implements Request, Externalizable, Message<ActivateTgtDevRequest>
{
    public static Schema<ActivateTgtDevRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ActivateTgtDevRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A message with all three fields null; since none is required, it can still be written as is.
     */
    static final ActivateTgtDevRequest DEFAULT_INSTANCE = new ActivateTgtDevRequest();
    

    /**
     * Each of the three fields may be null, and a null field is left out of the encoded form.
     */
    TgtKey tgtKey;
    DevKey tgtDevKey;
    Boolean activateAll;

    public ActivateTgtDevRequest()
    {
        
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public ActivateTgtDevRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // tgtDevKey

    public DevKey getTgtDevKey()
    {
        return tgtDevKey;
    }

    public ActivateTgtDevRequest setTgtDevKey(DevKey tgtDevKey)
    {
        this.tgtDevKey = tgtDevKey;
        return this;
    }

    // activateAll

    public Boolean getActivateAll()
    {
        return activateAll;
    }

    /**
     * Boxed Boolean so that null, meaning not sent, differs from an explicit false.
     */
    public ActivateTgtDevRequest setActivateAll(Boolean activateAll)
    {
        this.activateAll = activateAll;
        return this;
    }
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph-format message from the stream into this instance
        // through SCHEMA, keeping fields the stream does not carry.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ActivateTgtDevRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ActivateTgtDevRequest> SCHEMA = new ActivateTgtDevRequestSchema();
    
    // schema

    public static class ActivateTgtDevRequestSchema implements Schema<ActivateTgtDevRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public ActivateTgtDevRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("tgtDevKey", 2);
            fieldMap.put("activateAll", 3);
        }

        public ActivateTgtDevRequest newMessage()
        {
            return new ActivateTgtDevRequest();
        }

        public Class<ActivateTgtDevRequest> typeClass()
        {
            return ActivateTgtDevRequest.class;
        }

        public String messageName()
        {
            return ActivateTgtDevRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ActivateTgtDevRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> message)
        {
            return message;
        }

        protected <T> void onMerge(T value, Object fId, Object oldValue, Object newValue)
        {
            // nothing here.
        }


        public boolean isInitialized(ActivateTgtDevRequest message)
        {
            // With no required fields, every message counts as initialized, including one with
            // nothing set.
            return true 
            ;
        }

        public void mergeFrom(Input input, ActivateTgtDevRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                {
                    // message tgtKey
                    {
						// Fields 1 and 2 each merge into any key already present, so repeated
						// occurrences combine instead of replacing.
						message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
						
                    }
                    break;
                }
                case 2:
                {
                    // message tgtDevKey
                    {
						message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
						
                    }
                    break;
                }
                case 3:
                {
                    // optional bool activateAll

                    {
                        // The flag itself is replaced, so the last field 3 read wins.
                        final Boolean activateAll = input.readBool();
                        onMerge(message, number, message.activateAll, activateAll);
                        message.activateAll = activateAll;
                    }
                    break;
                }
                default:
                    // Numbers other than 0 to 3 are skipped by the input, so they do not stop
                    // decoding.
                    input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, ActivateTgtDevRequest message) throws IOException
        {

            // Each field is written only when non-null; a message with only activateAll set writes
            // just field 3 with its boolean value.
            if(message.tgtKey != null)
                output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
			

            if(message.tgtDevKey != null)
                output.writeObject(2, message.tgtDevKey, DevKey.getSchema(), false);
			

            if(message.activateAll != null)
            output.writeBool(3, message.activateAll, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "tgtDevKey";
                case 3: return "activateAll";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for names missing from fieldMap, that is, any name other than the three
            // listed.
            return number == null ? 0 : number.intValue();
        }
    }

}
