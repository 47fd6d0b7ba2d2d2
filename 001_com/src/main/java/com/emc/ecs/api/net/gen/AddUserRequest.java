/*
 * Request to create a user from a required username string and a required UserRole enum, numbered
 * 1 and 2 in protostuff. The enum travels as an integer: writeTo sends the constant's number
 * field, and mergeFrom turns the integer back into a constant through UserRole.valueOf. Both the
 * Java Externalizable path and direct protostuff calls run through the one shared SCHEMA, whose
 * mergeFrom and writeTo must agree on these numbers.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class AddUserRequest implements Request, Externalizable, Message<AddUserRequest>
{

    public static Schema<AddUserRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddUserRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both fields are null, so it is not initialized.
     */
    static final AddUserRequest DEFAULT_INSTANCE = new AddUserRequest();
    
    /**
     * Field 1, sent as a protostuff string; required.
     */
    String username;
    /**
     * Field 2, sent as the enum's number rather than its name. Renaming a constant therefore keeps
     * the wire format, but changing its number does not.
     */
    UserRole userRole;

    public AddUserRequest()
    {
        
    }

    /**
     * Fills both required fields, so the result passes isInitialized when neither argument is
     * null.
     */
    public AddUserRequest(
        String username,
        UserRole userRole
    )
    {
        this.username = username;
        this.userRole = userRole;
    }

    // getters and setters

    // username

    public String getUsername()
    {
        return username;
    }

    /**
     * Returns this so the two setters can be chained.
     */
    public AddUserRequest setUsername(String username)
    {
        this.username = username;
        return this;
    }

    // userRole

    public UserRole getUserRole()
    {
        return userRole;
    }

    public AddUserRequest setUserRole(UserRole userRole)
    {
        this.userRole = userRole;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph into this instance through SCHEMA, so the Java
        // deserialization path decodes the enum exactly as mergeFrom does.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddUserRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddUserRequest> SCHEMA = new AddUserRequestSchema();

    public static class AddUserRequestSchema implements Schema<AddUserRequest>
    {
        final HashMap<String, Integer> fieldMap  = new HashMap<String, Integer>();

        public AddUserRequestSchema()
        {
            fieldMap.put("username", 1);
            fieldMap.put("userRole", 2);
        }

        public AddUserRequest newMessage()
        {
            return new AddUserRequest();
        }

        public Class<AddUserRequest> typeClass()
        {
            return AddUserRequest.class;
        }

        public String messageName()
        {
            return AddUserRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddUserRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referencedSchema)
        {
            return referencedSchema;
        }

        protected <T> void onMerge(T owner, Object fieldNumber, Object currentValue, Object updateWith) 
        {
        }

        public boolean isInitialized(AddUserRequest message)
        {
            // Mirrors the two null checks in writeTo: a message that passes here is written
            // without an UninitializedMessageException.
            return 
                message.username != null && 
                message.userRole != null;
        }

        public void mergeFrom(Input input, AddUserRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // A repeated field 1 overwrites the earlier value, so the last username
                        // read wins.
                        final String username = input.readString();
                        onMerge(message, number, message.username, username);
                        message.username = username; break;
                    case 2:
                        // The integer read is mapped back to a constant with UserRole.valueOf
                        // before onMerge sees it, so the hook receives enum values, not raw
                        // numbers.
                        final UserRole userRole = UserRole.valueOf(input.readEnum());
                        onMerge(message, number, message.userRole, userRole);
                        message.userRole = userRole; break;
                    default:
                        // Numbers other than 1 and 2 are consumed by the input so that the loop
                        // can reach the end marker.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, AddUserRequest message) throws IOException
        {
            // username is checked and written before userRole is checked, so a missing role throws
            // after field 1 is already in the output.
            if(message.username == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.username, false);

            if(message.userRole == null)
                throw new UninitializedMessageException(message);
            // The number field is the integer that UserRole.valueOf must map back to the same
            // constant in mergeFrom.
            output.writeEnum(2, message.userRole.number, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "username";
                case 2: return "userRole";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Looks up the names registered in the constructor; for example, "userRole" gives 2
            // and "role" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
