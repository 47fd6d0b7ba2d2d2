/*
 * Wraps a single Boolean flag as a one-field protostuff message that can also pass through Java
 * object streams via Externalizable. readExternal and writeExternal give this object and SCHEMA to
 * GraphIOUtil, which calls mergeFrom or writeTo in the nested schema class. The flag is field 1,
 * written as a plain boolean, and it must be non-null to write.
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

public class SetRemoteReadOnlyLimitStateRequest implements Request, Externalizable, Message<SetRemoteReadOnlyLimitStateRequest>
{
    public static Schema<SetRemoteReadOnlyLimitStateRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRemoteReadOnlyLimitStateRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Its flag is null, so isInitialized is false for it and writeTo throws
     * UninitializedMessageException.
     */
    static final SetRemoteReadOnlyLimitStateRequest DEFAULT_INSTANCE = new SetRemoteReadOnlyLimitStateRequest();
    
    /**
    * enabled flag
    **/
    Boolean bEnabled;

    public SetRemoteReadOnlyLimitStateRequest()
    {
        
    }

    public SetRemoteReadOnlyLimitStateRequest(
        Boolean bEnabled
    )
    {
        this.bEnabled = bEnabled;
    }

    // getters and setters

    /**
    * enabled flag
    **/
    public Boolean getBEnabled()
    {
        return bEnabled;
    }

    
    /**
    * enabled flag
    **/
    public SetRemoteReadOnlyLimitStateRequest setBEnabled(Boolean bEnabled)
    {
        this.bEnabled = bEnabled;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length prefix and merges the body into this object; if the stream has no field
        // 1, the flag keeps its old value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Length-delimited so readExternal can tell where the message ends.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetRemoteReadOnlyLimitStateRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetRemoteReadOnlyLimitStateRequest> SCHEMA = new SetRemoteReadOnlyLimitStateRequestSchema();
    
    public static class SetRemoteReadOnlyLimitStateRequestSchema implements Schema<SetRemoteReadOnlyLimitStateRequest>
    {
        /**
         * Backs getFieldNumber; holds the one name that getFieldName knows.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public SetRemoteReadOnlyLimitStateRequestSchema()
        {
            fieldMap.put("bEnabled", 1);
        }

        public SetRemoteReadOnlyLimitStateRequest newMessage()
        {
            return new SetRemoteReadOnlyLimitStateRequest();
        }
        
        public Class<SetRemoteReadOnlyLimitStateRequest> typeClass()
        {
            return SetRemoteReadOnlyLimitStateRequest.class;
        }

        public String messageName()
        {
            return SetRemoteReadOnlyLimitStateRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRemoteReadOnlyLimitStateRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object srcObj, Object oldObj, Object newObj) {}
        public boolean isInitialized(SetRemoteReadOnlyLimitStateRequest message)
        {
            // Null means unset, which is distinct from false: an instance with no flag is not
            // initialized.
            return message.bEnabled!=null;
        }

        public void mergeFrom(Input input, SetRemoteReadOnlyLimitStateRequest message) throws IOException
        {
            // Reading runs until readFieldNumber returns 0, the end-of-message tag handled by case
            // 0.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0: 
                        return;
                    case 1: 
                    {
                        // The primitive from readBool is boxed, so after this field is read the
                        // flag is never null; if field 1 appears twice, the later value wins.
                        Boolean bEnabled = input.readBool();
                        // Receives the field number with the old and new value before the
                        // assignment; its body in this class is empty.
                        onMerge(message, number, message.bEnabled, bEnabled);
                        message.bEnabled = bEnabled;
                        break;
                    }
                    default: 
                        // Other tags go to the input's unknown-field handler and the loop moves
                        // on.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, SetRemoteReadOnlyLimitStateRequest message) throws IOException
        {
            // This check is what keeps the unboxing in writeBool from failing with a
            // NullPointerException.
            if (message.bEnabled == null)
                throw new UninitializedMessageException(message);
            output.writeBool(1, message.bEnabled, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "bEnabled";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // An unrecognised name, e.g. "enabled", yields 0, which matches no field.
            return number == null ? 0 : number.intValue();
        }
    }


}
