/*
 * Carries one required OsType value as field 1 and serializes it with protostuff through the
 * shared SCHEMA, putting the constant's number on the wire. readExternal and writeExternal pass
 * Java serialization through GraphIOUtil with that schema. mergeFrom turns the number it reads
 * back into an OsType through OsType.valueOf. writeTo throws when os is null, and that is also the
 * only case that isInitialized rejects.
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

public class GetOsResponse implements Response, Externalizable, Message<GetOsResponse>
{


    public static Schema<GetOsResponse> getSchema()
    {
        return SCHEMA;
    }

    public static GetOsResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by all callers of getDefaultInstance; its os is null, so it cannot be written until
     * os is set.
     */
    static final GetOsResponse DEFAULT_INSTANCE = new GetOsResponse();

    /**
     * Required; stored as the enum constant, while the wire holds that constant's number field.
     */
    OsType os;

    public GetOsResponse()
    {
        
    }

    public GetOsResponse(
        OsType os
    )
    {
        this.os = os;
    }

    // getters and setters

    // os

    public OsType getOs()
    {
        return os;
    }

    public GetOsResponse setOs(OsType os)
    {
        this.os = os;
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

    public Schema<GetOsResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<GetOsResponse> SCHEMA = new GetOsResponseSchema();

    public static class GetOsResponseSchema implements Schema<GetOsResponse>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public GetOsResponseSchema()
        {
            fieldMap.put("os", 1);
        }

        // schema methods

        public GetOsResponse newMessage()
        {
            return new GetOsResponse();
        }

        public Class<GetOsResponse> typeClass()
        {
            return GetOsResponse.class;
        }

        public String messageName()
        {
            return GetOsResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetOsResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a field value is replaced during a merge
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(GetOsResponse message)
        {
            // True only when os is set; no other field exists to check.
            return true
                && message.os != null
            ;
        }

        public void mergeFrom(Input input, final GetOsResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // The int that is read is converted with OsType.valueOf, so the mapping
                        // from wire numbers to constants lives in OsType; a later field 1 replaces
                        // any earlier value.
                        OsType os = OsType.valueOf(input.readEnum());
                        // onMerge receives the old and new values before the overwrite; it is
                        // empty here but can be overridden in a schema subclass.
                        onMerge(message, number, message.os, os);
                        message.os = os;
                        break;
                    }
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetOsResponse message) throws IOException
        {

            // Nothing is written for a message without os; the exception is raised before this
            // method writes any field.
            if(message.os == null)
                throw new UninitializedMessageException(message);
            // The number written here must be one that OsType.valueOf in mergeFrom maps back to
            // the same constant for the value to survive a round trip.
            output.writeEnum(1, message.os.number, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "os";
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
