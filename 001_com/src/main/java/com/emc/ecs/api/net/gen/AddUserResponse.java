/*
 * Response that returns a new user's id and default password, both required, as protostuff fields
 * 1 (unsigned 64-bit) and 2 (string). The nested schema reads fields until the end marker and
 * overwrites each field as it appears. It writes the fields in ascending number order, checking
 * each for null just before writing it. The same SCHEMA instance serves getSchema, cachedSchema
 * and the Externalizable methods.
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

public class AddUserResponse implements Response, Externalizable, Message<AddUserResponse>
{

    public static Schema<AddUserResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddUserResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both fields are null, so writing it throws.
     */
    static final AddUserResponse DEFAULT_INSTANCE = new AddUserResponse();
    
    /**
     * Field 1 and required. It holds the signed Java view of an unsigned 64-bit wire value.
     */
    Long userId;
    /**
     * Field 2 and required; null means unset.
     */
    String defaultPassword;

    public AddUserResponse()
    {
        
    }

    /**
     * Sets both required fields in one step. With non-null arguments the message is ready to
     * write.
     */
    public AddUserResponse(
        Long userId,
        String defaultPassword
    )
    {
        this.userId = userId;
        this.defaultPassword = defaultPassword;
    }

    // getters and setters

    // userId

    public Long getUserId()
    {
        return userId;
    }

    /**
     * Returns this so the two setters can be chained.
     */
    public AddUserResponse setUserId(Long userId)
    {
        this.userId = userId;
        return this;
    }

    // defaultPassword

    public String getDefaultPassword()
    {
        return defaultPassword;
    }

    public AddUserResponse setDefaultPassword(String defaultPassword)
    {
        this.defaultPassword = defaultPassword;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through writeTo, so a missing userId or defaultPassword surfaces here as
        // UninitializedMessageException.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddUserResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddUserResponse> SCHEMA = new AddUserResponseSchema();

    public static class AddUserResponseSchema implements Schema<AddUserResponse>
    {
        final HashMap<String, Integer> fieldMap  = new HashMap<String, Integer>();

        public AddUserResponseSchema()
        {
            fieldMap.put("userId", 1);
            fieldMap.put("defaultPassword", 2);
        }

        public AddUserResponse newMessage()
        {
            return new AddUserResponse();
        }

        public Class<AddUserResponse> typeClass()
        {
            return AddUserResponse.class;
        }

        public String messageName()
        {
            return AddUserResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddUserResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referencedSchema)
        {
            return referencedSchema;
        }

        /**
         * Empty hook that mergeFrom calls with the previous and incoming value of a field before
         * replacing it; it only has an effect if overridden.
         */
        protected <T> void onMerge(T owner, Object fieldNumber, Object currentValue, Object updateWith) 
        {
        }

        public boolean isInitialized(AddUserResponse message)
        {
            // Both fields are required. A message with only userId set reports false.
            return 
                message.userId != null && 
                message.defaultPassword != null;
        }

        public void mergeFrom(Input input, AddUserResponse message) throws IOException
        {
            // Each pass handles one field. The loop ends only when readFieldNumber returns 0, so
            // fields may arrive in any order.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // readUInt64 yields a signed Java long, so an unsigned value above
                        // Long.MAX_VALUE arrives negative; for example, 2^64-1 becomes -1.
                        final Long userId = input.readUInt64();
                        onMerge(message, number, message.userId, userId);
                        message.userId = userId; break;
                    case 2:
                        final String defaultPassword = input.readString();
                        onMerge(message, number, message.defaultPassword, defaultPassword);
                        message.defaultPassword = defaultPassword; break;
                    default:
                        // Unknown field numbers are skipped by the input instead of failing the
                        // whole read.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, AddUserResponse message) throws IOException
        {
            // The null check guards the unboxing of userId in writeUInt64 and enforces the
            // required field.
            if(message.userId == null)
                throw new UninitializedMessageException(message);
            // The long is encoded as unsigned, so a stored -1 goes out as 2^64-1. This mirrors the
            // read in mergeFrom.
            output.writeUInt64(1, message.userId, false);

            // By this point userId has already been written, so a null password fails after a
            // partial write.
            if(message.defaultPassword == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.defaultPassword, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "userId";
                case 2: return "defaultPassword";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for names not registered in the constructor; for example, "password" gives
            // 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
