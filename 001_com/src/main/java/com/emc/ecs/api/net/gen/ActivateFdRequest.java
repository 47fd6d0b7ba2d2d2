/*
 * Holds an FDKey and a Boolean forceActivate flag, both required, and pairs them with a nested
 * schema that encodes them as protostuff fields 1 and 2. Either constructor or the chained setters
 * fill the fields, and the static SCHEMA is then used by readExternal, writeExternal and
 * cachedSchema. mergeFrom loops over incoming field numbers until 0, merging the key and replacing
 * the flag. writeTo emits the key and then the flag, throwing if either is null, while
 * isInitialized reports the same rule without throwing.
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

public class ActivateFdRequest implements Request, Externalizable, Message<ActivateFdRequest>
{
    public static Schema<ActivateFdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ActivateFdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final ActivateFdRequest DEFAULT_INSTANCE = new ActivateFdRequest();
    

    FDKey fdKey;
    /**
     * Boxed so that null can mean unset; a null here makes the message uninitialized.
     */
    Boolean forceActivate;

    public ActivateFdRequest()
    {
        
    }

    /**
     * Fills both required fields at once; passing null for either still leaves the message
     * unwritable.
     */
    public ActivateFdRequest(
        FDKey fdKey,
        Boolean forceActivate
    )
    {
        this.fdKey = fdKey;
        this.forceActivate = forceActivate;
    }

    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }

    public ActivateFdRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // forceActivate

    public Boolean getForceActivate()
    {
        return forceActivate;
    }

    public ActivateFdRequest setForceActivate(Boolean forceActivate)
    {
        this.forceActivate = forceActivate;
        return this;
    }
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph-format message from the stream into this instance using
        // SCHEMA.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ActivateFdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ActivateFdRequest> SCHEMA = new ActivateFdRequestSchema();
    
    // schema

    public static class ActivateFdRequestSchema implements Schema<ActivateFdRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public ActivateFdRequestSchema()
        {
            fieldMap.put("fdKey", 1);
            fieldMap.put("forceActivate", 2);
        }

        public ActivateFdRequest newMessage()
        {
            return new ActivateFdRequest();
        }

        public Class<ActivateFdRequest> typeClass()
        {
            return ActivateFdRequest.class;
        }

        public String messageName()
        {
            return ActivateFdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ActivateFdRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> message)
        {
            return message;
        }

        protected <T> void onMerge(T value, Object fId, Object oldValue, Object newValue)
        {
            // nothing here.
        }


        /**
         * True only when both fdKey and forceActivate are non-null, the same two checks writeTo
         * enforces by throwing.
         */
        public boolean isInitialized(ActivateFdRequest message)
        {
            return true 
                && message.fdKey != null
                && message.forceActivate != null
            ;
        }

        public void mergeFrom(Input input, ActivateFdRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                {
                    // message fdKey
                    {
						// mergeObject merges the nested FDKey into any key already held, creating
						// one when it is null.
						message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
						
                    }
                    break;
                }
                case 2:
                {
                    // required bool forceActivate

                    {
                        // A repeated field 2 replaces the earlier flag, so the last value read
                        // wins.
                        final Boolean forceActivate = input.readBool();
                        // onMerge receives the old and new flag before the assignment but does
                        // nothing in this schema.
                        onMerge(message, number, message.forceActivate, forceActivate);
                        message.forceActivate = forceActivate;
                    }
                    break;
                }
                default:
                    input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, ActivateFdRequest message) throws IOException
        {
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
		
			output.writeObject(1, message.fdKey, FDKey.getSchema(), false);
			

            // This check runs after field 1 has already been written, so a null flag throws with
            // the key already sent to the output.
            if(message.forceActivate == null)
                throw new UninitializedMessageException(message);

            output.writeBool(2, message.forceActivate, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "forceActivate";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in fieldMap give 0, which no field uses.
            return number == null ? 0 : number.intValue();
        }
    }

}
