/*
 * Holds an IP address with an optional role and serializes it with protostuff through the nested
 * SdsIpSchema. The schema maps field 1 to ip as a string and field 2 to role as an enum number.
 * Its mergeFrom reads fields until number 0, and its writeTo refuses a message whose ip is null.
 * Java serialization goes through readExternal and writeExternal, which hand the shared SCHEMA to
 * GraphIOUtil. Setters return this so calls can be chained.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class SdsIp
implements Externalizable, Message<SdsIp>
{

    public static Schema<SdsIp> getSchema()
    {
        return SCHEMA;
    }

    public static SdsIp getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance: its ip is null, so isInitialized reports false for it and writeTo
     * would throw on it.
     */
    static final SdsIp DEFAULT_INSTANCE = new SdsIp();

    
    String ip;
    
    SdsIpRole role;

    /**
     * Java serialization of an Externalizable needs a public no-arg constructor before it calls
     * readExternal, and the schema's newMessage uses it too.
     */
    public SdsIp()
    {
        
    }

    /**
     * Sets only ip, the one field that writeTo requires.
     */
    public SdsIp(
        String ip
    )
    {
        this.ip = ip;
    }

    
    public String getIp()
    {
        return ip;
    }

    
    public SdsIp setIp(String ip)
    {
        this.ip = ip;
        return this;
    }

    
    public SdsIpRole getRole()
    {
        return role;
    }

    
    public SdsIp setRole(SdsIpRole role)
    {
        this.role = role;
        return this;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so a field missing from the stream keeps whatever value it had
        // before the call.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    @Override
    public Schema<SdsIp> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance is shared by every SdsIp; after construction its field map is only read.
     */
    static final Schema<SdsIp> SCHEMA = new SdsIpSchema();

    public static class SdsIpSchema
    implements Schema<SdsIp>
    {

        /**
         * Maps field names to wire numbers; it must agree with getFieldName, mergeFrom and
         * writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public SdsIpSchema()
        {
            
            fieldMap.put("ip", 1);
            fieldMap.put("role", 2);
        }

        public SdsIp newMessage()
        {
            return new SdsIp();
        }

        public Class<SdsIp> typeClass()
        {
            return SdsIp.class;
        }

        public String messageName()
        {
            return SdsIp.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SdsIp.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> reference)
        {
            return reference;
        }

        /**
         * Empty hook that runs with the old and new value just before each field is assigned
         * during a merge.
         */
        protected <T> void onMerge(T result, Object fieldKey, Object currentValue, Object newValue)
        {
            
        }

        public boolean isInitialized(SdsIp message)
        {
            return 
                message.ip != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, SdsIp message) throws IOException
        {
            // readFieldNumber returns the next field's number, and 0 at the end of the message,
            // which ends the loop through case 0.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                Object newValue;
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                    if(true)
                    {
                        newValue = input.readString();
                        onMerge(message, number, message.ip, newValue);
                        message.ip = (String)newValue;
                        continue;
                    }
                    
                    case 2:
                    if(true)
                    {
                        // SdsIpRole.valueOf returns null for any number outside 0 to 3, so for
                        // example a wire value of 7 leaves role null.
                        newValue = SdsIpRole.valueOf(input.readEnum());
                        onMerge(message, number, message.role, newValue);
                        message.role = (SdsIpRole)newValue;
                        continue;
                    }
                    
                    default:
                        // Any other field number is passed back to the input, which handles it as
                        // unknown, and the loop goes on.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, SdsIp message) throws IOException
        {
            // ip is required, so a message without it cannot be written at all.
            if(message.ip == null)
                throw new UninitializedMessageException(message);
            
            output.writeString(1, message.ip, false);
            // A null role writes nothing, and on reading, a missing field 2 leaves role as it was.
            if(message.role != null)
                output.writeEnum(2, message.role.number, false);
            
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                
                case 1:
                    return "ip";
                case 2:
                    return "role";
                default:
                    return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // An unknown name gives 0, for example getFieldNumber("role") returns 2 but
            // getFieldNumber("mask") returns 0.
            return number == null ? 0 : number.intValue();
        }

    }


}
