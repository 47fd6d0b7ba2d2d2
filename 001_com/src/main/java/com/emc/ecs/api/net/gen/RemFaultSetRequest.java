/*
 * Carries a request holding a single FSKey and converts it to and from protostuff form. The key is
 * required: isInitialized reports false and writeTo throws UninitializedMessageException while
 * fskey is null. A key therefore has to be set, through the constructor or setFskey, before the
 * request is written. Reading goes through readExternal or mergeFrom, which merge into the
 * existing key.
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

public class RemFaultSetRequest implements Request, Externalizable, Message<RemFaultSetRequest>
{

    public static Schema<RemFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final RemFaultSetRequest DEFAULT_INSTANCE = new RemFaultSetRequest();
    

    /**
     * Required field; while it is null, writeTo refuses to serialize the request.
     */
    FSKey fskey;

    public RemFaultSetRequest()
    {
        
    }

    /**
     * Sets the required key in one step. The no-argument constructor is still needed by newMessage
     * and by Externalizable, which build an empty instance first and fill it by merging.
     */
    public RemFaultSetRequest(FSKey fskey)
    {
        this.fskey = fskey;
    }

    // getters and setters

    // fskey

    public FSKey getFskey()
    {
        return fskey;
    }

    public RemFaultSetRequest setFskey(FSKey fskey)
    {
        this.fskey = fskey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object; if fskey is already set, the stream's key is merged into it
        // rather than replacing it.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemFaultSetRequest> SCHEMA = new RemFaultSetRequestSchema();

    // schema impl


    public static class RemFaultSetRequestSchema implements Schema<RemFaultSetRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        {
            fieldMap.put("fskey", 1);
        }

        public RemFaultSetRequest newMessage()
        {
            return new RemFaultSetRequest();
        }

        public Class<RemFaultSetRequest> typeClass()
        {
            return RemFaultSetRequest.class;
        }

        public String messageName()
        {
            return RemFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemFaultSetRequest.class.getName();
        }

        public <X> Schema<X> getReferenceSchema(Schema<X> parentSchema)
        {
            return parentSchema;
        }

        protected <X> void onMerge(X newOwner, Object parameterKey, Object fieldKey, Object parameterValue)
        {
        }

        public boolean isInitialized(RemFaultSetRequest message)
        {
            // The only completeness check: a request counts as initialized exactly when fskey is
            // non-null.
            return message.fskey != null;
        }

        public void mergeFrom(Input input, RemFaultSetRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:

                        // mergeObject creates a new FSKey when none is set and otherwise merges
                        // into the existing one, so a repeated tag 1 combines rather than
                        // replaces.
                        message.fskey = input.mergeObject(message.fskey, FSKey.getSchema());
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, RemFaultSetRequest message) throws IOException
        {
            // Without a key, writeTo emits nothing and raises UninitializedMessageException
            // instead.
            if(message.fskey == null)
                throw new UninitializedMessageException(message);

            output.writeObject(1, message.fskey, FSKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fskey";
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
