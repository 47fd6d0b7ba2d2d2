/*
 * Holds a login reply with a session token, a role, a password-change flag and an optional system
 * ID, and reads and writes it in the protostuff format. The shared SCHEMA drives both directions.
 * mergeFrom loops over incoming field numbers and assigns each scalar, while writeTo requires the
 * first three fields and writes field 4 only when present. The Externalizable methods delegate to
 * GraphIOUtil with the same schema, so Java serialization and direct protostuff use produce
 * identical field numbering.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.ByteString;
import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class LoginResponse implements Response, Externalizable, Message<LoginResponse>
{

    /**
     * Hands out the one schema instance that every encode and decode of this type uses.
     */
    public static Schema<LoginResponse> getSchema()
    {
        return SCHEMA;
    }

    public static LoginResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Empty shared instance; since all its fields are null, it is not initialized and cannot be
     * written.
     */
    static final LoginResponse DEFAULT_INSTANCE = new LoginResponse();

    /**
     * A null value means "absent". The schema below reads and writes these fields directly instead
     * of going through the accessors.
     */
    ByteString sessionToken;
    UserRole userRole;
    Boolean passwordChangeRequired;
    Long systemID;

    public LoginResponse()
    {
        
    }

    /**
     * Sets the three fields that isInitialized demands; systemID must be added separately with
     * setSystemID if wanted.
     */
    public LoginResponse(
            ByteString sessionToken,
            UserRole userRole,
            Boolean passwordChangeRequired
    )
    {
        this.sessionToken = sessionToken;
        this.userRole = userRole;
        this.passwordChangeRequired = passwordChangeRequired;
    }

    // getters and setters

    // sessionToken

    public ByteString getSessionToken()
    {
        return sessionToken;
    }


    /**
     * Setters return this for chaining and accept null, which turns a required field back to
     * unset.
     */
    public LoginResponse setSessionToken(ByteString sessionToken)
    {
        this.sessionToken = sessionToken;
        return this;
    }

    // userRole

    public UserRole getUserRole()
    {
        return userRole;
    }


    public LoginResponse setUserRole(UserRole userRole)
    {
        this.userRole = userRole;
        return this;
    }

    // passwordChangeRequired

    public Boolean getPasswordChangeRequired()
    {
        return passwordChangeRequired;
    }


    public LoginResponse setPasswordChangeRequired(Boolean passwordChangeRequired)
    {
        this.passwordChangeRequired = passwordChangeRequired;
        return this;
    }

    // systemID

    public Long getSystemID()
    {
        return systemID;
    }


    public LoginResponse setSystemID(Long systemID)
    {
        this.systemID = systemID;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging means that values already on this object survive unless the stream carries a
        // field with the same number.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails with UninitializedMessageException through writeTo if the token, role or flag is
        // null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<LoginResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Declared after DEFAULT_INSTANCE, but the constructor never reads SCHEMA, so the order of
     * static initialization does not matter here.
     */
    static final Schema<LoginResponse> SCHEMA = new LoginResponseSchema();

    public static class LoginResponseSchema implements Schema<LoginResponse>
    {
        /**
         * Name-to-number table used only by getFieldNumber; its numbers must match the switch
         * cases in mergeFrom, writeTo and getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public LoginResponseSchema()
        {
            fieldMap.put("sessionToken", 1);
            fieldMap.put("userRole", 2);
            fieldMap.put("passwordChangeRequired", 3);
            fieldMap.put("systemID", 4);
        }

        // schema methods

        public LoginResponse newMessage()
        {
            return new LoginResponse();
        }

        public Class<LoginResponse> typeClass()
        {
            return LoginResponse.class;
        }

        public String messageName()
        {
            return LoginResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return LoginResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook invoked before a scalar field is overwritten while merging
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * True only when the token, the role and the flag are all non-null; a missing systemID
         * does not matter.
         */
        public boolean isInitialized(LoginResponse message)
        {
            return 
                message.sessionToken != null &&
                message.userRole != null &&
                message.passwordChangeRequired != null;
        }

        public void mergeFrom(Input input, LoginResponse message) throws IOException
        {
            // The loop has no exit condition of its own; it leaves only through case 0, which
            // readFieldNumber returns at the end of the message. A field that appears twice keeps
            // its last value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        ByteString sessionToken = input.readBytes();
                        // Passes the old and the new value to the empty onMerge hook, which a
                        // subclass may override, and only then overwrites the field.
                        onMerge(message, number, message.sessionToken, sessionToken);
                        message.sessionToken = sessionToken;
                        break;
                    }
                    case 2:
                    {
                        // Converts the wire enum number back into a constant with
                        // UserRole.valueOf.
                        UserRole userRole = UserRole.valueOf(input.readEnum());
                        onMerge(message, number, message.userRole, userRole);
                        message.userRole = userRole;
                        break;
                    }
                    case 3:
                    {
                        Boolean passwordChangeRequired = input.readBool();
                        onMerge(message, number, message.passwordChangeRequired, passwordChangeRequired);
                        message.passwordChangeRequired = passwordChangeRequired;
                        break;
                    }
                    case 4:
                    {
                        // The unsigned 64-bit wire value is stored in a signed long, so values
                        // above Long.MAX_VALUE read as negative.
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    default:
                        // Anything but 0 to 4 is passed to the input's unknown-field handling.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, LoginResponse message) throws IOException
        {
            // The required checks are interleaved with the writes. A null flag throws only after
            // fields 1 and 2 are already written.
            if(message.sessionToken == null)
                throw new UninitializedMessageException(message);
            output.writeBytes(1, message.sessionToken, false);

            if(message.userRole == null)
                throw new UninitializedMessageException(message);
            // The wire carries the constant's number field rather than its ordinal.
            output.writeEnum(2, message.userRole.number, false);

            if(message.passwordChangeRequired == null)
                throw new UninitializedMessageException(message);
            output.writeBool(3, message.passwordChangeRequired, false);

            // The optional systemID is skipped when null, so field 4 is simply absent from the
            // output.
            if(message.systemID != null)
                output.writeUInt64(4, message.systemID, false);
        }

        /**
         * Returns null for numbers outside 1 to 4.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "sessionToken";
                case 2: return "userRole";
                case 3: return "passwordChangeRequired";
                case 4: return "systemID";
                default: return null;
            }
        }

        /**
         * Returns 0 for a name that is not in fieldMap.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
