/*
 * Request that pairs two required nested keys, a TgtKey and an FSKey, encoded as protostuff
 * sub-messages numbered 1 and 2. These are object fields, not scalars, so they are read with
 * mergeObject and written with writeObject, and their contents are delegated to the schemas the
 * key classes expose. Java serialization reuses the same SCHEMA through GraphIOUtil, so both paths
 * produce and accept identical field numbers.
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

public class AddTgtToFaultSetRequest implements Request, Externalizable, Message<AddTgtToFaultSetRequest>
{

    public static Schema<AddTgtToFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddTgtToFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with both keys null, so isInitialized reports false for it.
     */
    static final AddTgtToFaultSetRequest DEFAULT_INSTANCE = new AddTgtToFaultSetRequest();
    
    /**
     * Field 1 and required; writeTo throws while it is null.
     */
    TgtKey tgtKey;
    /**
     * Field 2 and required; writeTo throws while it is null.
     */
    FSKey fsKey;

    public AddTgtToFaultSetRequest()
    {
        
    }

    /**
     * Sets both required fields at once, so a message built this way passes isInitialized when
     * neither argument is null.
     */
    public AddTgtToFaultSetRequest(
        TgtKey tgtKey,
        FSKey fsKey
    )
    {
        this.tgtKey = tgtKey;
        this.fsKey = fsKey;
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    /**
     * Returns this so that setters can be chained, as in new
     * AddTgtToFaultSetRequest().setTgtKey(t).setFsKey(f).
     */
    public AddTgtToFaultSetRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // fsKey

    public FSKey getFsKey()
    {
        return fsKey;
    }

    public AddTgtToFaultSetRequest setFsKey(FSKey fsKey)
    {
        this.fsKey = fsKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this message length-delimited through the graph-aware writer. A null key makes
        // writeTo throw UninitializedMessageException out of this call.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddTgtToFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddTgtToFaultSetRequest> SCHEMA = new AddTgtToFaultSetRequestSchema();

    public static class AddTgtToFaultSetRequestSchema implements Schema<AddTgtToFaultSetRequest>
    {
        final HashMap<String, Integer> fieldMap  = new HashMap<String, Integer>();

        public AddTgtToFaultSetRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("fsKey", 2);
        }

        public AddTgtToFaultSetRequest newMessage()
        {
            return new AddTgtToFaultSetRequest();
        }

        public Class<AddTgtToFaultSetRequest> typeClass()
        {
            return AddTgtToFaultSetRequest.class;
        }

        public String messageName()
        {
            return AddTgtToFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddTgtToFaultSetRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referencedSchema)
        {
            return referencedSchema;
        }

        protected <T> void onMerge(T owner, Object fieldNumber, Object currentValue, Object updateWith) 
        {
        }

        public boolean isInitialized(AddTgtToFaultSetRequest message)
        {
            // Only checks that both keys are present. It does not look at what the nested keys
            // contain.
            return 
                message.tgtKey != null && 
                message.fsKey != null;
        }

        public void mergeFrom(Input input, AddTgtToFaultSetRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The current value is passed in so that the input can merge into an
                        // existing key, and the nested read uses TgtKey's own schema. Unlike
                        // scalar fields, object fields do not go through onMerge.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                    case 2:
                        // Same as field 1, but decoded with FSKey's schema.
                        message.fsKey = input.mergeObject(message.fsKey, FSKey.getSchema());
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, AddTgtToFaultSetRequest message) throws IOException
        {
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

            // tgtKey is already in the output by the time a null fsKey throws here, so a failed
            // write can leave a partial message behind.
            if(message.fsKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.fsKey, FSKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "fsKey";
                // Field numbers other than 1 and 2 have no name.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for a name that is not in fieldMap, which mergeFrom would treat as the end
            // marker.
            return number == null ? 0 : number.intValue();
        }
    }


}
