/*
 * Holds a login reply made of a session token, a role, a password-change flag and an optional
 * system ID, and converts it to and from the protostuff wire format. All encoding goes through the
 * single SCHEMA object. writeTo emits fields 1 to 4 in order and refuses a message whose first
 * three fields are not set. mergeFrom reads field numbers until it gets 0 and overwrites each
 * scalar it meets. readExternal and writeExternal route Java serialization through the same
 * schema, so both paths share one field layout.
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

public class LoginOnBehalfResponse implements Response, Externalizable, Message<LoginOnBehalfResponse>
{

    /**
     * Returns the same shared schema object that cachedSchema returns.
     */
    public static Schema<LoginOnBehalfResponse> getSchema()
    {
        return SCHEMA;
    }

    public static LoginOnBehalfResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single shared empty instance with every field null, so isInitialized reports false for it
     * and writeTo would throw on it.
     */
    static final LoginOnBehalfResponse DEFAULT_INSTANCE = new LoginOnBehalfResponse();

    /**
     * The fields are boxed so that null can mean "not set". isInitialized and writeTo test for
     * null rather than for default values, and the nested schema reads these package-private
     * fields directly.
     */
    ByteString sessionToken;
    UserRole userRole;
    Boolean passwordChangeRequired;
    Long systemID;

    public LoginOnBehalfResponse()
    {
        
    }

    /**
     * Fills only the three fields that writeTo requires; systemID stays null, so field 4 is left
     * out of the output until setSystemID is called.
     */
    public LoginOnBehalfResponse(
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
     * Each setter returns this so that calls can be chained. Passing null to a required field
     * makes the message fail isInitialized and writeTo.
     */
    public LoginOnBehalfResponse setSessionToken(ByteString sessionToken)
    {
        this.sessionToken = sessionToken;
        return this;
    }

    // userRole

    public UserRole getUserRole()
    {
        return userRole;
    }


    public LoginOnBehalfResponse setUserRole(UserRole userRole)
    {
        this.userRole = userRole;
        return this;
    }

    // passwordChangeRequired

    public Boolean getPasswordChangeRequired()
    {
        return passwordChangeRequired;
    }


    public LoginOnBehalfResponse setPasswordChangeRequired(Boolean passwordChangeRequired)
    {
        this.passwordChangeRequired = passwordChangeRequired;
        return this;
    }

    // systemID

    public Long getSystemID()
    {
        return systemID;
    }


    public LoginOnBehalfResponse setSystemID(Long systemID)
    {
        this.systemID = systemID;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object rather than replacing it, so any field absent from the stream
        // keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Runs through writeTo, so this throws UninitializedMessageException when a required field
        // is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<LoginOnBehalfResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Built once during class initialization; its fieldMap is filled in the constructor and only
     * read after that.
     */
    static final Schema<LoginOnBehalfResponse> SCHEMA = new LoginOnBehalfResponseSchema();

    public static class LoginOnBehalfResponseSchema implements Schema<LoginOnBehalfResponse>
    {
        /**
         * Maps each field name to its wire number for getFieldNumber. It must stay in step with
         * getFieldName and with the case numbers in mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public LoginOnBehalfResponseSchema()
        {
            fieldMap.put("sessionToken", 1);
            fieldMap.put("userRole", 2);
            fieldMap.put("passwordChangeRequired", 3);
            fieldMap.put("systemID", 4);
        }

        // schema methods

        public LoginOnBehalfResponse newMessage()
        {
            return new LoginOnBehalfResponse();
        }

        public Class<LoginOnBehalfResponse> typeClass()
        {
            return LoginOnBehalfResponse.class;
        }

        public String messageName()
        {
            return LoginOnBehalfResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return LoginOnBehalfResponse.class.getName();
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
         * Checks only the first three fields; systemID is optional. For example, a token and a
         * role with a null flag give false.
         */
        public boolean isInitialized(LoginOnBehalfResponse message)
        {
            return 
                message.sessionToken != null &&
                message.userRole != null &&
                message.passwordChangeRequired != null;
        }

        public void mergeFrom(Input input, LoginOnBehalfResponse message) throws IOException
        {
            // Reads one field number per pass, and 0 ends the message. If a number repeats, the
            // last value read wins. Numbers outside 1 to 4 go to handleUnknownField.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        ByteString sessionToken = input.readBytes();
                        // onMerge sees the old and the new value before the assignment. Here it
                        // does nothing, but a subclass can override it to observe overwrites.
                        onMerge(message, number, message.sessionToken, sessionToken);
                        message.sessionToken = sessionToken;
                        break;
                    }
                    case 2:
                    {
                        // The role arrives as its enum number and is turned back into a constant
                        // by UserRole.valueOf.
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
                        // readUInt64 yields a Java long, so an unsigned wire value above
                        // Long.MAX_VALUE shows up as a negative number.
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, LoginOnBehalfResponse message) throws IOException
        {
            // Each required field is checked just before it is written. If userRole is null, field
            // 1 has already gone to the output when the exception is thrown.
            if(message.sessionToken == null)
                throw new UninitializedMessageException(message);
            output.writeBytes(1, message.sessionToken, false);

            if(message.userRole == null)
                throw new UninitializedMessageException(message);
            // Writes the constant's number field, which is the value that UserRole.valueOf maps
            // back in mergeFrom.
            output.writeEnum(2, message.userRole.number, false);

            if(message.passwordChangeRequired == null)
                throw new UninitializedMessageException(message);
            output.writeBool(3, message.passwordChangeRequired, false);

            // When systemID is null, field 4 is omitted, and a reader merging into a fresh message
            // leaves its systemID null.
            if(message.systemID != null)
                output.writeUInt64(4, message.systemID, false);
        }

        /**
         * The reverse of fieldMap; it returns null for any number other than 1 to 4.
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
         * An unknown name gives 0, the same number that mergeFrom treats as the end of the
         * message.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
