/*
 * Carries a required IniKey and a required new name as a protostuff message whose schema is the
 * nested class kept in a single static SCHEMA. iniKey is a nested message handled through
 * IniKey.getSchema(), and newName is a string field. writeTo emits them as fields 1 and 2 and
 * throws when either is unset. mergeFrom reads fields until number 0 into the package-visible
 * fields shared with the getters and setters. readExternal and writeExternal reuse this schema for
 * Java serialization in delimited form.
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

public class RenameIniRequest implements Request, Externalizable, Message<RenameIniRequest>
{

    public static Schema<RenameIniRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RenameIniRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Constructed before SCHEMA in static order, which is harmless because the empty constructor
     * touches nothing static; its fields stay null, so it fails isInitialized.
     */
    static final RenameIniRequest DEFAULT_INSTANCE = new RenameIniRequest();

    
    /**
     * Field 1, written and read with IniKey's schema.
     */
    IniKey iniKey;
    /**
     * Field 2 as a string; null means unset.
     */
    String newName;

    public RenameIniRequest()
    {
        
    }

    public RenameIniRequest(IniKey iniKey, String newName)
    {
        this.iniKey = iniKey;
        this.newName = newName;
    }

    // getters and setters

    // iniKey

    public IniKey getIniKey()
    {
        return iniKey;
    }

    /**
     * Returns this to allow chaining, e.g. new RenameIniRequest().setIniKey(k).setNewName("n").
     */
    public RenameIniRequest setIniKey(IniKey iniKey)
    {
        this.iniKey = iniKey;
        return this;
    }

    // newName

    public String getNewName()
    {
        return newName;
    }

    public RenameIniRequest setNewName(String newName)
    {
        this.newName = newName;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so absent fields keep their values and a present iniKey is
        // merged into the existing one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException from writeTo if iniKey or newName is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RenameIniRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<RenameIniRequest> SCHEMA = new RenameIniRequestSchema();
    
    // schema definition
    
    public static class RenameIniRequestSchema implements Schema<RenameIniRequest>
    {

        /**
         * Maps names to field numbers for getFieldNumber and is written only in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public RenameIniRequestSchema()
        {
            
            fieldMap.put("iniKey", 1);
            fieldMap.put("newName", 2);
        }

        public RenameIniRequest newMessage()
        {
            return new RenameIniRequest();
        }

        public Class<RenameIniRequest> typeClass()
        {
            return RenameIniRequest.class;
        }

        public String messageName()
        {
            return RenameIniRequest.class.getSimpleName();
        }
        
        public String messageFullName()
        {
            return RenameIniRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referenceSchema)
        {
            return referenceSchema;
        }

        /**
         * Empty hook run before newName is replaced during mergeFrom; the iniKey branch does not
         * call it.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object existingValue, Object newValue) {}
        
        public boolean isInitialized(RenameIniRequest message)
        {
            return
                message.iniKey != null                           && 
                message.newName != null;
        }

        public void mergeFrom(Input input, RenameIniRequest message) throws IOException
        {
            // Returns when the field number is 0; for repeats, the last newName wins and iniKey is
            // merged again.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;

                    case 1:
                        // The existing key, which may be null, is given to the input to merge
                        // into, and the returned object is stored back.
                        message.iniKey = input.mergeObject(message.iniKey, IniKey.getSchema());
                        break;

                    
                    case 2:
                        {
                            String mergeValue = input.readString();
                            onMerge(message, number, message.newName, mergeValue);
                            message.newName = mergeValue;
                        }
                        break;


                    default:
                        // Field numbers other than 1 and 2 are left to the input's unknown-field
                        // handling.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }

        public void writeTo(Output output, RenameIniRequest message) throws IOException
        {
             
            // Validation runs just before each write, so a null newName throws only after iniKey
            // is already in the output.
            if(message.iniKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.iniKey, IniKey.getSchema(), false);
                        
            if(message.newName == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.newName, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "iniKey";
                case 2: return "newName";
               default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            // Unknown names give 0, the number mergeFrom treats as the end of the message.
            return number == null ? 0 : number.intValue();
        }

    }
    
}
