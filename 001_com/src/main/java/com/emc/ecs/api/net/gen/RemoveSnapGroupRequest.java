/*
 * Carries one required snapGroupId as a protostuff message whose schema is the nested class, held
 * in a single static SCHEMA. writeTo refuses a message that lacks the id. mergeFrom reads tagged
 * fields until the end marker and fills the same package-visible field that the getter and setter
 * use. readExternal and writeExternal route Java serialization through the same schema in
 * length-delimited form.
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

public class RemoveSnapGroupRequest implements Request, Externalizable, Message<RemoveSnapGroupRequest>
{

    public static Schema<RemoveSnapGroupRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemoveSnapGroupRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built before SCHEMA during static initialization, which works because the empty constructor
     * never reads SCHEMA; its snapGroupId stays null, so isInitialized is false for it.
     */
    static final RemoveSnapGroupRequest DEFAULT_INSTANCE = new RemoveSnapGroupRequest();

    
    /**
     * Field number 1 on the wire; null means unset, and writeTo throws while it is null.
     */
    Long snapGroupId;

    public RemoveSnapGroupRequest()
    {
        
    }

    public RemoveSnapGroupRequest(Long snapGroupId)
    {
        this.snapGroupId = snapGroupId;
    }

    // getters and setters

    // snapGroupId

    public Long getSnapGroupId()
    {
        return snapGroupId;
    }

    /**
     * Returns this so calls chain, e.g. new RemoveSnapGroupRequest().setSnapGroupId(7L).
     */
    public RemoveSnapGroupRequest setSnapGroupId(Long snapGroupId)
    {
        this.snapGroupId = snapGroupId;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance instead of creating a new one, so a field absent from the
        // stream keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException from writeTo when snapGroupId is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemoveSnapGroupRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<RemoveSnapGroupRequest> SCHEMA = new RemoveSnapGroupRequestSchema();
    
    // schema definition
    
    public static class RemoveSnapGroupRequestSchema implements Schema<RemoveSnapGroupRequest>
    {

        /**
         * Name-to-number lookup for getFieldNumber, filled once in the constructor and only read
         * after that.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public RemoveSnapGroupRequestSchema()
        {
            
            fieldMap.put("snapGroupId", 1);
        }

        public RemoveSnapGroupRequest newMessage()
        {
            return new RemoveSnapGroupRequest();
        }

        public Class<RemoveSnapGroupRequest> typeClass()
        {
            return RemoveSnapGroupRequest.class;
        }

        public String messageName()
        {
            return RemoveSnapGroupRequest.class.getSimpleName();
        }
        
        public String messageFullName()
        {
            return RemoveSnapGroupRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referenceSchema)
        {
            return referenceSchema;
        }

        /**
         * Empty hook called just before a scalar field is overwritten in mergeFrom; a schema
         * subclass can override it to see the old and new values.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object existingValue, Object newValue) {}
        
        public boolean isInitialized(RemoveSnapGroupRequest message)
        {
            return
                message.snapGroupId != null;
        }

        public void mergeFrom(Input input, RemoveSnapGroupRequest message) throws IOException
        {
            // Field number 0 ends the message; a field 1 that appears twice is simply overwritten,
            // so the last value in the stream wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;

                    
                    case 1:
                        {
                            // Read as unsigned 64-bit into a signed Long, so the raw bits
                            // round-trip: writing -1 and reading it back gives -1.
                            Long mergeValue = input.readUInt64();
                            onMerge(message, number, message.snapGroupId, mergeValue);
                            message.snapGroupId = mergeValue;
                        }
                        break;


                    default:
                        // Any number other than 1 is left to the input's unknown-field handling
                        // instead of failing here.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }

        public void writeTo(Output output, RemoveSnapGroupRequest message) throws IOException
        {
                        
            if(message.snapGroupId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.snapGroupId, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "snapGroupId";
               default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            // Unknown names give 0, the same number that mergeFrom treats as the end of the
            // message.
            return number == null ? 0 : number.intValue();
        }

    }
    
}
