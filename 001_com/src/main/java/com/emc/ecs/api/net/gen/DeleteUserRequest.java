/*
 * Carries a request that names one user by its key and encodes it with protostuff. The only field,
 * userKey, is required: writeTo throws when it is null, and isInitialized reports false. The key
 * is written and read as a nested message through UserKey's schema. readExternal and writeExternal
 * route Java serialization through the same SCHEMA, so both formats share field number 1.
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

/***************************************
 * Request to delete a user
***************************************/
@SuppressWarnings("all")
public class DeleteUserRequest
implements Request, Externalizable, Message<DeleteUserRequest>
{

    public static Schema<DeleteUserRequest> getSchema()
    {
        return SCHEMA;
    }

    public static DeleteUserRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Empty instance with userKey null, which isInitialized reports as incomplete.
     */
    static final DeleteUserRequest DEFAULT_INSTANCE = new DeleteUserRequest();
    

    /**
     * Required nested key, encoded as field 1 using UserKey.getSchema().
     */
    UserKey userKey;
    
    /**
     * No-argument constructor used by newMessage and needed for Externalizable; userKey starts
     * null.
     */
    public DeleteUserRequest()
    {
        
    }
    
    public DeleteUserRequest(
        UserKey userKey
    )
    {
        this.userKey = userKey;
    }
    
    // getters and setters
    
    // userKey
    
    public UserKey getUserKey()
    {
        return userKey;
    }
    
    public DeleteUserRequest setUserKey(UserKey userKey)
    {
        this.userKey = userKey;
        return this;
    }
    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; a stream without field 1 leaves
        // userKey as it was.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails through writeTo when userKey is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    public Schema<DeleteUserRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<DeleteUserRequest> SCHEMA = new DeleteUserRequestSchema();

    static public class DeleteUserRequestSchema implements Schema<DeleteUserRequest>
    {
        /**
         * Holds the single name-to-number mapping, userKey to 1, for getFieldNumber.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        
        public DeleteUserRequestSchema()
        {
            fieldMap.put("userKey", 1);
        }

        public DeleteUserRequest newMessage()
        {
            return new DeleteUserRequest();
        }

        public Class<DeleteUserRequest> typeClass()
        {
            return DeleteUserRequest.class;
        }

        public String messageName()
        {
            return DeleteUserRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DeleteUserRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema( Schema<T> schema )
        {
            return schema;
        }

        /**
         * Empty hook; mergeFrom here never calls it, because the only field is a nested object
         * handled by mergeObject.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // Overriding this method allows you to output custom logging
            // information while this message is being parsed
        }

        public boolean isInitialized(DeleteUserRequest message)
        {
            return message.userKey != null;
        }

        public void mergeFrom(Input input, DeleteUserRequest message) throws IOException
        {
            // Reads field numbers until 0, the end-of-message marker; the loop exits only through
            // that return or an exception.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        
                        // Passes the current key to mergeObject together with UserKey's schema,
                        // and stores whatever instance it returns.
                        message.userKey = input.mergeObject(message.userKey, UserKey.getSchema());
                        
                        break;

                    default:
                        // Any number other than 1 goes to the input's unknown-field handling and
                        // is not stored.
                        input.handleUnknownField(number, this);
                }
            }
        }

        
        public void writeTo(Output output, DeleteUserRequest message) throws IOException
        {
            // The null check comes before any write, so a missing key produces no output for this
            // message.
            if(message.userKey == null)
                throw new UninitializedMessageException(message);
            
            // The nested key is encoded through UserKey's schema as field 1; false marks it as not
            // repeated.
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

        /**
         * Returns using the field number or 0 if non-existent.
         */
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Example: "userKey" gives 1, and any other name gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
