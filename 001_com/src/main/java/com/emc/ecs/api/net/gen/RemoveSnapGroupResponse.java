/*
 * Carries one required numVols count back as a protostuff message, with the nested schema class
 * held in a single static SCHEMA. The schema's writeTo emits the count as field 1 and throws if it
 * is unset. mergeFrom loops over incoming field numbers until 0 and writes straight into the
 * package-visible field. The Externalizable methods reuse SCHEMA, so Java serialization and
 * protostuff share one wire layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class RemoveSnapGroupResponse implements Response, Externalizable, Message<RemoveSnapGroupResponse>
{

    public static Schema<RemoveSnapGroupResponse> getSchema()
    {
        return SCHEMA;
    }

    public static RemoveSnapGroupResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created ahead of SCHEMA in static order, which is harmless because the no-argument
     * constructor does nothing; numVols stays null here, so this instance cannot be written.
     */
    static final RemoveSnapGroupResponse DEFAULT_INSTANCE = new RemoveSnapGroupResponse();

    
    /**
     * Field number 1 as a signed 32-bit value; null means unset.
     */
    Integer numVols;

    public RemoveSnapGroupResponse()
    {
        
    }

    public RemoveSnapGroupResponse(Integer numVols)
    {
        this.numVols = numVols;
    }

    // getters and setters

    // numVols

    public Integer getNumVols()
    {
        return numVols;
    }

    /**
     * Returns this for chaining, e.g. new RemoveSnapGroupResponse().setNumVols(3).
     */
    public RemoveSnapGroupResponse setNumVols(Integer numVols)
    {
        this.numVols = numVols;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the delimited message into this existing object, so a value already set survives
        // when the stream omits it.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Propagates UninitializedMessageException from writeTo if numVols is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemoveSnapGroupResponse> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<RemoveSnapGroupResponse> SCHEMA = new RemoveSnapGroupResponseSchema();
    
    // schema definition
    
    public static class RemoveSnapGroupResponseSchema implements Schema<RemoveSnapGroupResponse>
    {

        /**
         * Maps field names to numbers for getFieldNumber; written only in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public RemoveSnapGroupResponseSchema()
        {
            
            fieldMap.put("numVols", 1);
        }

        public RemoveSnapGroupResponse newMessage()
        {
            return new RemoveSnapGroupResponse();
        }

        public Class<RemoveSnapGroupResponse> typeClass()
        {
            return RemoveSnapGroupResponse.class;
        }

        public String messageName()
        {
            return RemoveSnapGroupResponse.class.getSimpleName();
        }
        
        public String messageFullName()
        {
            return RemoveSnapGroupResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referenceSchema)
        {
            return referenceSchema;
        }

        /**
         * No-op hook invoked before each scalar assignment in mergeFrom, giving subclasses the old
         * and new value.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object existingValue, Object newValue) {}
        
        /**
         * True only once numVols is non-null, the same condition writeTo enforces.
         */
        public boolean isInitialized(RemoveSnapGroupResponse message)
        {
            return
                message.numVols != null;
        }

        public void mergeFrom(Input input, RemoveSnapGroupResponse message) throws IOException
        {
            // Stops when readFieldNumber returns 0; repeated occurrences of field 1 overwrite each
            // other, so the last value wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;

                    
                    case 1:
                        {
                            // Decoded as int32, matching the writeInt32 in writeTo.
                            Integer mergeValue = input.readInt32();
                            onMerge(message, number, message.numVols, mergeValue);
                            message.numVols = mergeValue;
                        }
                        break;


                    default:
                        // Unrecognized numbers go to the input's unknown-field handling rather
                        // than being rejected here.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }

        public void writeTo(Output output, RemoveSnapGroupResponse message) throws IOException
        {
                        
            if(message.numVols == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(1, message.numVols, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "numVols";
               default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            // Returns 0 for an unknown name, which mergeFrom reads as end of message.
            return number == null ? 0 : number.intValue();
        }

    }
    
}
