/*
 * Holds the single user key of a password-reset request and serializes it with protostuff through
 * the nested schema. The key is required: isInitialized reports whether it is set, and writeTo
 * throws UninitializedMessageException without it. mergeFrom, however, accepts input that lacks
 * the key and leaves the field null. Java serialization delegates to the same schema through
 * GraphIOUtil's length-delimited form.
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

@SuppressWarnings("unused")
public class ResetPasswordRequest
      implements
      Request,
      Externalizable,
      Message<ResetPasswordRequest>
{

    public static Schema<ResetPasswordRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ResetPasswordRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with userKey null. Writing it through the schema throws, since the key is
     * required.
     */
    static final ResetPasswordRequest DEFAULT_INSTANCE =
            new ResetPasswordRequest();

    UserKey userKey;

    public ResetPasswordRequest()
    {
    }

    /**
     * Sets the one required field, so the result passes isInitialized whenever userKey is
     * non-null.
     */
    public ResetPasswordRequest(
            UserKey userKey)
    {
        this.userKey = userKey;
    }
    // getters and setters

    // userKey

    public UserKey getUserKey()
    {
        return userKey;
    }

    public ResetPasswordRequest setUserKey(UserKey userKey)
    {
        this.userKey = userKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the delimited message into this object. Afterwards userKey may still be null if
        // the stream lacked field 1, and only a later write or an isInitialized check reveals
        // that.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ResetPasswordRequest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<ResetPasswordRequest> SCHEMA =
            new ResetPasswordRequestSchema();

    public static class ResetPasswordRequestSchema
            implements
                Schema<ResetPasswordRequest>
    {

        final HashMap<String,Integer> fieldMap =
                new HashMap<String,Integer>();

        public ResetPasswordRequestSchema()
        {
            fieldMap.put("userKey", 1);
        }

        public ResetPasswordRequest newMessage()
        {
            return new ResetPasswordRequest();
        }

        public Class<ResetPasswordRequest> typeClass()
        {
            return ResetPasswordRequest.class;
        }

        public String messageName()
        {
            return ResetPasswordRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ResetPasswordRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T currentObj, Object fieldNumOrName, Object oldObj, Object newObj)
        {

        }

        public boolean isInitialized(ResetPasswordRequest message)
        {
            // Tests the same condition writeTo enforces, so callers can check it before writing to
            // avoid the exception.
            return message.userKey != null;
        }

        public void mergeFrom(Input input, ResetPasswordRequest message) throws IOException
        {
            // Loops until field number 0 ends the message. mergeFrom itself never checks that
            // field 1 was present.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any key already present rather than replacing it, so reading
                        // twice into one request combines both keys' fields.
                        message.userKey = input.mergeObject(message.userKey, UserKey.getSchema());
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, ResetPasswordRequest message) throws IOException
        {
            // Checked before anything is written, so a missing key aborts the write before any of
            // this message reaches the output.
            if(message.userKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.userKey, UserKey.getSchema(), false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "userKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for an unknown name. 0 is also the end marker in mergeFrom, so it never
            // names a real field.
            return number == null ? 0 : number.intValue();
        }
    }

}
