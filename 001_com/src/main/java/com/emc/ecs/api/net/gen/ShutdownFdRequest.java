/*
 * Holds a request made of an FDKey and a Boolean named forceShutdown, and encodes it with
 * protostuff. The nested schema writes the key as field 1 and the flag as field 2, and mergeFrom
 * reads them back in any order until it sees field number 0. readExternal and writeExternal send
 * Java serialization through that same schema, so both paths share one wire form. Both fields must
 * be non-null to write; a merge can leave either unset.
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

public class ShutdownFdRequest
implements Request, Externalizable, Message<ShutdownFdRequest>
{

public static Schema<ShutdownFdRequest> getSchema()
{
    return SCHEMA;
}

public static ShutdownFdRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Empty shared instance with both fields null; it fails isInitialized and cannot be written as is.
 */
static final ShutdownFdRequest DEFAULT_INSTANCE = new ShutdownFdRequest();

    FDKey fdKey;
    Boolean forceShutdown;

    public ShutdownFdRequest()
    {
        
    }

    /**
     * Sets both required fields together without checking them; a null here surfaces only later in
     * writeTo.
     */
    public ShutdownFdRequest(
        FDKey fdKey,
        Boolean forceShutdown
    )
    {
        this.fdKey = fdKey;
        this.forceShutdown = forceShutdown;
    }

    // getters and setters

    public FDKey getFdKey()
    {
        return fdKey;
    }

    /**
     * Returns this, allowing chained calls such as setFdKey(k).setForceShutdown(false).
     */
    public ShutdownFdRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    public Boolean getForceShutdown()
    {
        return forceShutdown;
    }

    public ShutdownFdRequest setForceShutdown(Boolean forceShutdown)
    {
        this.forceShutdown = forceShutdown;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object, leaving any field not present in the
        // stream untouched.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes a length-prefixed message that readExternal can consume; an unset field makes it
        // throw.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ShutdownFdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<ShutdownFdRequest> SCHEMA = new ShutdownFdRequestSchema();

    public static class ShutdownFdRequestSchema implements Schema<ShutdownFdRequest>
    {
        /**
         * Maps field names to the numbers 1 and 2; any renumbering has to be mirrored in
         * getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public ShutdownFdRequestSchema()
        {
            fieldMap.put("fdKey", 1);
            fieldMap.put("forceShutdown", 2);
        }

        public ShutdownFdRequest newMessage()
        {
            return new ShutdownFdRequest();
        }

        public Class<ShutdownFdRequest> typeClass()
        {
            return ShutdownFdRequest.class;
        }

        public String messageName()
        {
            return ShutdownFdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ShutdownFdRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Empty hook for scalar replacements; only the forceShutdown branch calls it, not the
         * nested fdKey.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // hook called before a scalar field is replaced while merging
        }

        public boolean isInitialized(ShutdownFdRequest message)
        {
            return message.fdKey != null
                && message.forceShutdown != null;
        }

        public void mergeFrom(Input input, ShutdownFdRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0, which marks the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passing the existing fdKey lets a second occurrence of field 1 merge
                        // into it rather than discard it.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;
                    case 2:
                    {
                        Boolean forceShutdown = input.readBool();
                        // Called before assignment so the hook can compare old and new values; the
                        // old one is null the first time.
                        onMerge(message, number, message.forceShutdown, forceShutdown);
                        message.forceShutdown = forceShutdown;
                        break;
                    }
                    default:
                        // Numbers other than 0, 1 and 2 are passed to the input's unknown-field
                        // handling and the loop carries on.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, ShutdownFdRequest message) throws IOException
        {
            // The key is checked and written before the flag is checked, so a missing flag fails
            // after field 1 is already out.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.fdKey, FDKey.getSchema(), false);

            if(message.forceShutdown == null)
                throw new UninitializedMessageException(message);
            // The false argument says this is not a repeated field.
            output.writeBool(2, message.forceShutdown, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "forceShutdown";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // A missing name yields 0, e.g. "fdKey" gives 1 while "fd" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
