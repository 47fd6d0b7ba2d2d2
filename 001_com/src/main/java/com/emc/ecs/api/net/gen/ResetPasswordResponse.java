/*
 * Holds the password string returned for a reset and serializes it with protostuff through the
 * nested schema. The string is required: writeTo throws UninitializedMessageException when it is
 * null, and isInitialized tests the same condition, but mergeFrom does not enforce it. Java
 * serialization goes through GraphIOUtil with the same schema, so both paths share one wire form.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ResetPasswordResponse
      implements
      Response,
      Externalizable,
      Message<ResetPasswordResponse>
{

    public static Schema<ResetPasswordResponse> getSchema()
    {
        return SCHEMA;
    }

    public static ResetPasswordResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null password. It fails isInitialized and cannot be written.
     */
    static final ResetPasswordResponse DEFAULT_INSTANCE =
            new ResetPasswordResponse();

    /**
     * Null means unset. An empty string is non-null, so it counts as set and is written.
     */
    String defaultPassword;

    public ResetPasswordResponse()
    {
    }

    public ResetPasswordResponse(
            String defaultPassword)
    {
        this.defaultPassword = defaultPassword;
    }
    // getters and setters

    // defaultPassword

    public String getDefaultPassword()
    {
        return defaultPassword;
    }

    /**
     * Returns this for chaining. Passing null makes the message fail isInitialized and writeTo.
     */
    public ResetPasswordResponse setDefaultPassword(String defaultPassword)
    {
        this.defaultPassword = defaultPassword;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object. If the stream holds no field 1, a password that was already set
        // is kept.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ResetPasswordResponse> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<ResetPasswordResponse> SCHEMA =
            new ResetPasswordResponseSchema();

    public static class ResetPasswordResponseSchema
            implements
                Schema<ResetPasswordResponse>
    {

        final HashMap<String,Integer> fieldMap =
                new HashMap<String,Integer>();

        public ResetPasswordResponseSchema()
        {
            fieldMap.put("defaultPassword", 1);
        }

        public ResetPasswordResponse newMessage()
        {
            return new ResetPasswordResponse();
        }

        public Class<ResetPasswordResponse> typeClass()
        {
            return ResetPasswordResponse.class;
        }

        public String messageName()
        {
            return ResetPasswordResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ResetPasswordResponse.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Empty hook run with the old and new password before each overwrite in mergeFrom. A
         * subclass of the schema can override it to observe replacements.
         */
        protected <T> void onMerge(T currentObj, Object fieldNumOrName, Object oldObj, Object newObj)
        {

        }

        public boolean isInitialized(ResetPasswordResponse message)
        {
            return message.defaultPassword != null;
        }

        public void mergeFrom(Input input, ResetPasswordResponse message) throws IOException
        {
            // Reads until field number 0 ends the message. If field 1 appears more than once, each
            // read replaces the last, so the final value wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            // Read into a local first so onMerge can see both the previous and the
                            // incoming value before the field changes.
                            String defaultPassword = input.readString();
                            onMerge(message, number, message.defaultPassword, defaultPassword);
                            message.defaultPassword = defaultPassword;
                        }
                        break;

                    default:
                        // Any other number goes to the input's unknown-field handling instead of
                        // stopping the loop.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, ResetPasswordResponse message) throws IOException
        {
            // Rejects a null password before writing, so a message without its required field
            // never reaches the output.
            if(message.defaultPassword == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.defaultPassword, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "defaultPassword";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unmapped names give 0, which is the end marker in mergeFrom.
            return number == null ? 0 : number.intValue();
        }
    }

}
