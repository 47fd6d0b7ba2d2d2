/*
 * Carries a required managerId and an optional force flag as a protostuff request message, encoded
 * through the nested schema under tags 1 and 2. readExternal and writeExternal delegate to
 * GraphIOUtil with the shared SCHEMA, so Java serialization uses the same mergeFrom and writeTo.
 * Only managerId decides initialization. writeTo throws when managerId is null and omits force
 * when force is null, so a reader then keeps force as null. The one-argument constructor sets only
 * managerId; force needs setForce, and both setters return this for chaining.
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

public class SetManagerIdRequest implements Request, 
        Externalizable, Message<SetManagerIdRequest>
{

    public static Schema<SetManagerIdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetManagerIdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with both fields null, so it is not initialized.
     */
    static final SetManagerIdRequest DEFAULT_INSTANCE = new SetManagerIdRequest();
    
    
    Long managerId;
    /**
     * Tag 2; optional, and null means the flag is absent from the encoding rather than false.
     */
    Boolean force;

    public SetManagerIdRequest()
    {
        
    }

    /**
     * Leaves force null, which writeTo treats as absent.
     */
    public SetManagerIdRequest(
        Long managerId
    )
    {
        this.managerId = managerId;
    }

    
    public Long getManagerId()
    {
        return managerId;
    }
    
    public SetManagerIdRequest setManagerId(Long managerId)
    {
        this.managerId = managerId;
        return this;
    }

    
    public Boolean getForce()
    {
        return force;
    }
    
    public SetManagerIdRequest setForce(Boolean force)
    {
        this.force = force;
        return this;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed graph-format message; any field missing from the stream keeps
        // its current value in this instance.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetManagerIdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetManagerIdRequest> SCHEMA = new SetManagerIdRequestSchema();

    public static class SetManagerIdRequestSchema implements Schema<SetManagerIdRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public SetManagerIdRequestSchema()
        {
            
            fieldMap.put("managerId", 1);
            // These tag numbers must agree with mergeFrom, writeTo and getFieldName.
            fieldMap.put("force", 2);
        }

        public SetManagerIdRequest newMessage()
        {
            return new SetManagerIdRequest();
        }

        public Class<SetManagerIdRequest> typeClass()
        {
            return SetManagerIdRequest.class;
        }

        public String messageName()
        {
            return SetManagerIdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetManagerIdRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> thisSchema)
        {
            return thisSchema;
        }

        protected <T> void onMerge(T thisInstance, Object parameter, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(SetManagerIdRequest message)
        {
            return message.managerId != null;
        }

        public void mergeFrom(Input input, SetManagerIdRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0; tags may arrive in any order, and a repeated
            // tag leaves its last value.
            for(int number = input.readFieldNumber(this);;number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Read as a signed int64, matching writeInt64 in writeTo.
                        Long managerId = input.readInt64();
                        onMerge(message, number, message.managerId, managerId);
                        message.managerId = managerId;
                        break;
                    case 2:
                        Boolean force = input.readBool();
                        onMerge(message, number, message.force, force);
                        message.force = force;
                        break;
                    default:
                        // Unknown tags are skipped by the input.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }


        public void writeTo(Output output, SetManagerIdRequest message) throws IOException
        {
            // managerId is checked before anything is written, so a failed write emits no partial
            // fields.
            if(message.managerId == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(1, message.managerId, false);
            // force is written only when non-null, e.g. managerId 5 with force null encodes tag 1
            // alone.
            if(message.force != null)
                output.writeBool(2, message.force, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "managerId";
                case 2: return "force";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
    }
    
    
}
