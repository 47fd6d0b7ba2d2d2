/*
 * Holds a user record of numeric id, username, role, optional system id and a password-change
 * flag, and converts it to and from protostuff's tagged field stream. The nested schema does the
 * conversion: mergeFrom reads tags until readFieldNumber returns 0 and assigns each known field,
 * while writeTo emits the fields in tag order and throws UninitializedMessageException when a
 * required one is null. Java serialization goes through the same schema via length-delimited graph
 * IO, so both paths share one wire layout. One static schema instance serves every User.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.AbstractHandled;
import com.emc.ecs.api.model.Handled;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Fields are package-private so the nested schema reads and assigns them directly, bypassing the
 * accessors.
 */
@SuppressWarnings("all")
public class User
extends AbstractHandled
implements Handled,
        Externalizable,
        Message<User>
{

    public static Schema<User> getSchema()
    {
        return SCHEMA;
    }

    public static User getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with every field null; it fails isInitialized, so writeTo throws on it.
     */
    static final User DEFAULT_INSTANCE = new User();

    Long id;
    String username;
    UserRole userRole;
    /**
     * systemId is the only field the schema treats as optional: isInitialized ignores it and
     * writeTo skips it when null.
     */
    Long systemId;
    Boolean passwordChangeRequired;

    /**
     * Externalizable deserialization needs this public no-argument constructor, and newMessage
     * uses it too; all fields start null.
     */
    public User()
    {

    }

    /**
     * Sets the four required fields; systemId stays null and so is omitted on write.
     */
    public User(
          Long id,
          String username,
          UserRole userRole,
          Boolean passwordChangeRequired
    )
    {
        this.id = id;
        this.username = username;
        this.userRole = userRole;
        this.passwordChangeRequired = passwordChangeRequired;
    }

    // getters and setters

    public Long getId()
    {
        return id;
    }

    /**
     * Setters return this so calls can chain, e.g. new User().setId(5L).setUsername("a"); null is
     * accepted here and only rejected later by writeTo.
     */
    public User setId(Long id)
    {
        this.id = id;
        return this;
    }

    // username

    public String getUsername()
    {
        return username;
    }

    public User setUsername(String username)
    {
        this.username = username;
        return this;
    }

    // userRole

    public UserRole getUserRole()
    {
        return userRole;
    }

    public User setUserRole(UserRole userRole)
    {
        this.userRole = userRole;
        return this;
    }

    // systemId

    public Long getSystemId()
    {
        return systemId;
    }

    public User setSystemId(Long systemId)
    {
        this.systemId = systemId;
        return this;
    }

    // passwordChangeRequired

    public Boolean getPasswordChangeRequired()
    {
        return passwordChangeRequired;
    }

    public User setPasswordChangeRequired(Boolean passwordChangeRequired)
    {
        this.passwordChangeRequired = passwordChangeRequired;
        return this;
    }



    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length prefix and merges the fields that follow into this object, so fields
        // absent from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the fields with a length prefix through writeTo, so the same null checks apply
        // and an incomplete user fails here.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<User> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema object serves every User, and its fieldMap is built once when this is
     * constructed.
     */
    static final Schema<User> SCHEMA = new UserSchema();

    public static class UserSchema implements Schema<User>
    {

        public UserSchema()
        {

        }

        public User newMessage()
        {
            return new User();
        }

        public Class<User> typeClass()
        {
            return User.class;
        }

        public String messageName()
        {
            return User.class.getSimpleName();
        }

        public String messageFullName()
        {
            return User.class.getName();
        }

        public  <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            // we don't have any nested message
            return schema;
        }

        /**
         * Hook called before each field is assigned, with the old and new value; it does nothing,
         * so merges simply overwrite.
         */
        protected <T> void onMerge(T message, Object fieldNumber, Object oldValue, Object newValue)
        {

        }


        /**
         * Maps field names to the tag numbers used on the wire; the tags are 1, 2, 10, 20 and 30,
         * not consecutive, and the initializer block below fills the map when the schema is
         * constructed.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        {
            fieldMap.put("id", 1);
            fieldMap.put("username", 2);
            fieldMap.put("userRole", 10);
            fieldMap.put("systemId", 20);
            fieldMap.put("passwordChangeRequired", 30);
        }

        /**
         * Mirrors the null checks in writeTo: true only when every field except systemId is set.
         */
        public boolean isInitialized(User message)
        {
            return
                message.id != null &&
                message.username != null &&
                message.userRole != null &&
                message.passwordChangeRequired != null;
        }

        public void mergeFrom(Input input, User message) throws IOException
        {
            // Loops until the input reports tag 0, the end of the message; a tag seen twice leaves
            // the later value, e.g. id 7 then id 9 ends with id 9.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                // id
                case 1:
                    
                    {
                        final Long id = input.readUInt64();
                        onMerge(message, 1, message.id, id);
                        message.id = id;
                        break;
                    }

                // username
                case 2:
                    
                    {
                        // a string is always writeString
                        final String username = input.readString();
                        onMerge(message, 2, message.username, username);
                        message.username = username;
                        break;
                    }

                // userRole
                case 10:
                    
                    {
                        // The wire carries the role's number; UserRole.valueOf returns null for
                        // numbers outside 0 to 3, e.g. 5, which leaves userRole null so the user
                        // fails isInitialized.
                        final UserRole userRole = UserRole.valueOf(input.readEnum());
                        onMerge(message, 10, message.userRole, userRole);
                        message.userRole = userRole;
                        break;
                    }

                // systemId
                case 20:
                    
                    {
                        final Long systemId = input.readUInt64();
                        onMerge(message, 20, message.systemId, systemId);
                        message.systemId = systemId;
                        break;
                    }

                // passwordChangeRequired
                case 30:
                    
                    {
                        final Boolean passwordChangeRequired = input.readBool();
                        onMerge(message, 30, message.passwordChangeRequired, passwordChangeRequired);
                        message.passwordChangeRequired = passwordChangeRequired;
                        break;
                    }

                case 0:
                    return;
                default:
                    // Unknown tags are handed to the input, and the loop then reads the next tag.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, User message) throws IOException
        {
            // id
            if(message.id == null)
                throw new UninitializedMessageException(message);
            // The null check comes first because passing the Long into the long parameter unboxes
            // it, which throws NullPointerException on null; false marks the field as not
            // repeated.
            output.writeUInt64(1, message.id, false);

            // username
            if(message.username == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.username, false);

            // userRole
            if(message.userRole == null)
                throw new UninitializedMessageException(message);
            // Writes the enum's number, e.g. USER_ROLE_CONFIGURE as 2, which valueOf maps back on
            // read.
            output.writeEnum(10, message.userRole.number, false);

            // systemId
            if(message.systemId != null)
                output.writeUInt64(20, message.systemId, false);

            // passwordChangeRequired
            if(message.passwordChangeRequired == null)
                throw new UninitializedMessageException(message);
            output.writeBool(30, message.passwordChangeRequired, false);
        }

        /**
         * Inverse of getFieldNumber; unknown numbers give null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "username";
                case 10: return "userRole";
                case 20: return "systemId";
                case 30: return "passwordChangeRequired";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, e.g. "email" gives 0 while "systemId" gives 20.
            return number == null ? 0 : number.intValue();
        }

    }

}
