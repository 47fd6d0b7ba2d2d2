/*
 * Carries one required ByteString named file as a Response and serializes it with protostuff as
 * bytes field 1. isInitialized is true only when file is set, and writeTo throws
 * UninitializedMessageException when it is null. mergeFrom replaces file with each occurrence of
 * field 1 it reads. readExternal and writeExternal pass through the same schema via GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.ByteString;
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

public class GetInfoResponse implements Response, Externalizable, Message<GetInfoResponse>
{    
    
    public static Schema<GetInfoResponse> getSchema()
    {
        return SCHEMA;
    }

    public static GetInfoResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * file is null in this shared instance, so writeTo throws for it.
     */
    static final GetInfoResponse DEFAULT_INSTANCE = new GetInfoResponse();

    
    ByteString file;

    /**
     * The no-arg constructor is needed by Externalizable and by the schema's newMessage; file
     * starts null.
     */
    public GetInfoResponse()
    {
        
    }

    // constructor
    
    public GetInfoResponse(
        ByteString file
    )
    {
        this.file = file;
    }

    // getters and setters
    // file

    public ByteString getFile()
    {
        return file;
    }

    
    /**
     * Returns this so the call can be chained after construction.
     */
    public GetInfoResponse setFile(ByteString file)
    {
        this.file = file;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message from the stream; if field 1 is absent, file keeps its
        // current value, which is null for a freshly created object.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<GetInfoResponse> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<GetInfoResponse> SCHEMA = new GetInfoResponseSchema();

    public static class GetInfoResponseSchema implements Schema<GetInfoResponse>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        
        public GetInfoResponseSchema()
        {
            
            fieldMap.put("file", 1);
        }

        public GetInfoResponse newMessage()
        {
            return new GetInfoResponse();
        }

        public Class<GetInfoResponse> typeClass()
        {
            return GetInfoResponse.class;
        }

        public String messageName()
        {
            return GetInfoResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetInfoResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        protected <T> void onMerge(T currentMessage, Object fieldName, Object oldValue, Object updatedValue)
        {
            
        }

        public boolean isInitialized(GetInfoResponse message)
        {
            return
                message.file != null;
        }

        public void mergeFrom(Input input, GetInfoResponse message) throws IOException
        {
            // The local holds the decoded bytes so that onMerge sees old and new values before the
            // field is overwritten.
            ByteString file;
            
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // readBytes returns the whole field as one ByteString; a second occurrence
                        // of field 1 replaces the first rather than appending to it.
                        file = input.readBytes();
                        onMerge(message, number, message.file, file);
                        message.file = file;
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetInfoResponse message) throws IOException
        {
            
            if(message.file == null)
                throw new UninitializedMessageException(message);
            // false marks a single, non-repeated field; the null check above guarantees file is
            // set here.
            output.writeBytes(1, message.file, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "file";
                // Any number other than 1 has no name and gives null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, which readFieldNumber uses for the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }
    
    
}
