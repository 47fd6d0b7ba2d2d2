/*
 * Models a request holding a required FDKey and an optional faultSetName string, with a protostuff
 * schema that assigns them field numbers 1 and 2. The constructor that takes arguments sets only
 * the key, so the name comes from setFaultSetName. Setter chaining lets both be set in one
 * expression. SCHEMA is shared by the Externalizable hooks and cachedSchema, and mergeFrom
 * consumes fields until number 0. writeTo throws when the key is null but leaves the name out when
 * it is null.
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

public class AddFaultSetRequest implements Request, Externalizable, Message<AddFaultSetRequest>
{
    public static Schema<AddFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built without a key, so it is not initialized and writeTo cannot encode it.
     */
    static final AddFaultSetRequest DEFAULT_INSTANCE = new AddFaultSetRequest();
    

    FDKey fdKey;
    /**
     * Optional; when null, the name is left out of the encoded message.
     */
    String faultSetName;

    public AddFaultSetRequest()
    {
        
    }

    /**
     * Only the required key is taken here; faultSetName stays null until it is set separately.
     */
    public AddFaultSetRequest(
        FDKey fdKey
    )
    {
        this.fdKey = fdKey;
    }

    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }

    public AddFaultSetRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // faultSetName

    public String getFaultSetName()
    {
        return faultSetName;
    }

    public AddFaultSetRequest setFaultSetName(String faultSetName)
    {
        this.faultSetName = faultSetName;
        return this;
    }
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a delimited graph-format message from the stream into this instance, merging with
        // what is already set.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddFaultSetRequest> SCHEMA = new AddFaultSetRequestSchema();
    
    // schema

    public static class AddFaultSetRequestSchema implements Schema<AddFaultSetRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public AddFaultSetRequestSchema()
        {
            // These numbers must match mergeFrom, writeTo and getFieldName; a mismatch would make
            // getFieldNumber disagree with the wire format.
            fieldMap.put("fdKey", 1);
            fieldMap.put("faultSetName", 2);
        }

        public AddFaultSetRequest newMessage()
        {
            return new AddFaultSetRequest();
        }

        public Class<AddFaultSetRequest> typeClass()
        {
            return AddFaultSetRequest.class;
        }

        public String messageName()
        {
            return AddFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddFaultSetRequest.class.getName();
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
         * Only fdKey is checked because faultSetName is optional.
         */
        public boolean isInitialized(AddFaultSetRequest message)
        {
            return true 
                && message.fdKey != null
            ;
        }

        public void mergeFrom(Input input, AddFaultSetRequest message) throws IOException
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
						// Merges into the existing FDKey when there is one, otherwise starts from
						// a new instance.
						message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
						
                    }
                    break;
                }
                case 2:
                {
                    // optional string faultSetName

                    {
                        // A later field 2 overwrites any earlier name; onMerge is handed both
                        // values first but ignores them.
                        final String faultSetName = input.readString();
                        onMerge(message, number, message.faultSetName, faultSetName);
                        message.faultSetName = faultSetName;
                    }
                    break;
                }
                default:
                    input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddFaultSetRequest message) throws IOException
        {
            // The check runs before any output, so a missing key writes nothing.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
		
			output.writeObject(1, message.fdKey, FDKey.getSchema(), false);
			

            // Skipped when null, so a message with only fdKey set encodes just field 1.
            if(message.faultSetName != null)
            output.writeString(2, message.faultSetName, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "faultSetName";
                // Any other number maps to null.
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
