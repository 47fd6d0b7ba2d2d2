/*
 * Carries a required FDKey and a required new name as a protostuff message, with the nested schema
 * class held in a single static SCHEMA. fdKey travels as a nested message through
 * FDKey.getSchema() and newName as a string. Writing happens in field order and rejects unset
 * fields. Reading loops over field numbers until 0, writing into the same package-visible fields
 * that the accessors use. Java serialization goes through readExternal and writeExternal with the
 * same schema.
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

public class RenameFdRequest implements Request, Externalizable, Message<RenameFdRequest>
{

    public static Schema<RenameFdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RenameFdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Initialized before SCHEMA; that order is harmless because the constructor is empty, and with
     * both fields null this instance fails isInitialized.
     */
    static final RenameFdRequest DEFAULT_INSTANCE = new RenameFdRequest();

    
    /**
     * Field 1 on the wire, encoded with FDKey's schema.
     */
    FDKey fdKey;
    /**
     * Field 2, a string; null means unset.
     */
    String newName;

    public RenameFdRequest()
    {
        
    }

    public RenameFdRequest(FDKey fdKey, String newName)
    {
        this.fdKey = fdKey;
        this.newName = newName;
    }

    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }

    /**
     * Returns this for chaining, e.g. new RenameFdRequest().setFdKey(k).setNewName("a").
     */
    public RenameFdRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // newName

    public String getNewName()
    {
        return newName;
    }

    public RenameFdRequest setNewName(String newName)
    {
        this.newName = newName;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the current object instead of replacing it, so absent fields keep their
        // values and an existing fdKey is merged into.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException from writeTo when fdKey or newName is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RenameFdRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<RenameFdRequest> SCHEMA = new RenameFdRequestSchema();
    
    // schema definition
    
    public static class RenameFdRequestSchema implements Schema<RenameFdRequest>
    {

        /**
         * Lookup from field name to number for getFieldNumber, filled only in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public RenameFdRequestSchema()
        {
            
            fieldMap.put("fdKey", 1);
            fieldMap.put("newName", 2);
        }

        public RenameFdRequest newMessage()
        {
            return new RenameFdRequest();
        }

        public Class<RenameFdRequest> typeClass()
        {
            return RenameFdRequest.class;
        }

        public String messageName()
        {
            return RenameFdRequest.class.getSimpleName();
        }
        
        public String messageFullName()
        {
            return RenameFdRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referenceSchema)
        {
            return referenceSchema;
        }

        /**
         * No-op hook called before newName is overwritten in mergeFrom; the fdKey case bypasses
         * it.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object existingValue, Object newValue) {}
        
        public boolean isInitialized(RenameFdRequest message)
        {
            // Both fields must be non-null, matching the checks in writeTo.
            return
                message.fdKey != null             && 
                message.newName != null;
        }

        public void mergeFrom(Input input, RenameFdRequest message) throws IOException
        {
            // Ends when the field number is 0; a repeated newName keeps its last value, while a
            // repeated fdKey is merged into again.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;

                    case 1:
                        // The current key, possibly null, is handed to the input to merge into,
                        // and the returned object becomes the new fdKey.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;

                    
                    case 2:
                        {
                            String mergeValue = input.readString();
                            onMerge(message, number, message.newName, mergeValue);
                            message.newName = mergeValue;
                        }
                        break;


                    default:
                        // Any number besides 1 and 2 goes to the input's unknown-field handling.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }

        public void writeTo(Output output, RenameFdRequest message) throws IOException
        {
             
            // Each field is checked right before it is written, so a null newName throws after
            // fdKey has already been written.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.fdKey, FDKey.getSchema(), false);
                        
            if(message.newName == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.newName, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "newName";
               default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            // Returns 0 for unknown names, the value mergeFrom uses as its end marker.
            return number == null ? 0 : number.intValue();
        }

    }
    
}
