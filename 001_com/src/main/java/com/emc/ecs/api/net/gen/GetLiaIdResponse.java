/*
 * Carries one required unsigned 64-bit value, liaId, as field 1 and serializes it with protostuff
 * through the shared SCHEMA. readExternal and writeExternal route Java serialization through
 * GraphIOUtil with that same schema. mergeFrom overwrites liaId each time field 1 appears. writeTo
 * refuses to write a message whose liaId is null, and that is also the only case that
 * isInitialized reports as false.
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

public class GetLiaIdResponse implements Response, Externalizable, Message<GetLiaIdResponse>
{


    public static Schema<GetLiaIdResponse> getSchema()
    {
        return SCHEMA;
    }

    public static GetLiaIdResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by all callers of getDefaultInstance; it starts with a null liaId, so writing it
     * unchanged throws UninitializedMessageException.
     */
    static final GetLiaIdResponse DEFAULT_INSTANCE = new GetLiaIdResponse();

    /**
     * Required on the wire; boxed so that an unset value can be told apart from zero.
     */
    Long liaId;

    public GetLiaIdResponse()
    {
        
    }

    /**
     * Sets the one required field, so a message built this way with a non-null argument can be
     * written at once.
     */
    public GetLiaIdResponse(
        Long liaId
    )
    {
        this.liaId = liaId;
    }

    // getters and setters

    // liaId

    public Long getLiaId()
    {
        return liaId;
    }

    public GetLiaIdResponse setLiaId(Long liaId)
    {
        this.liaId = liaId;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<GetLiaIdResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<GetLiaIdResponse> SCHEMA = new GetLiaIdResponseSchema();

    public static class GetLiaIdResponseSchema implements Schema<GetLiaIdResponse>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public GetLiaIdResponseSchema()
        {
            fieldMap.put("liaId", 1);
        }

        // schema methods

        public GetLiaIdResponse newMessage()
        {
            return new GetLiaIdResponse();
        }

        public Class<GetLiaIdResponse> typeClass()
        {
            return GetLiaIdResponse.class;
        }

        public String messageName()
        {
            return GetLiaIdResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetLiaIdResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a field value is replaced during a merge
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(GetLiaIdResponse message)
        {
            // True only when liaId is set; zero counts as set, because only null fails the check.
            return true
                && message.liaId != null
            ;
        }

        public void mergeFrom(Input input, final GetLiaIdResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // The value is read as unsigned 64-bit into a signed long, so wire values
                        // above Long.MAX_VALUE come out negative.
                        Long liaId = input.readUInt64();
                        // Called with the previous value before the field is replaced; the hook is
                        // empty but protected, so a schema subclass can observe overwrites. If
                        // field 1 appears twice, the last value wins.
                        onMerge(message, number, message.liaId, liaId);
                        message.liaId = liaId;
                        break;
                    }
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetLiaIdResponse message) throws IOException
        {

            // The check comes before anything is written by this method, so a null liaId raises
            // UninitializedMessageException instead of producing field output.
            if(message.liaId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.liaId, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "liaId";
                default: return null;
            }
        }

        /**
         * Unknown names map to 0, a number that no field uses.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
