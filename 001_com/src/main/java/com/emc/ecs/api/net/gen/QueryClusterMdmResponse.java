/*
 * Holds one required MdmClusterInfo as a response message and serializes it with protostuff
 * through a single shared schema object. Callers set clusterInfo through the constructor or the
 * chained setter. Java serialization and protostuff IO then both go through the nested schema
 * class, which maps clusterInfo to field number 1. Output fails with UninitializedMessageException
 * while clusterInfo is null, which is the same condition isInitialized reports.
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

public class QueryClusterMdmResponse implements Response, Externalizable, Message<QueryClusterMdmResponse>
{

    public static Schema<QueryClusterMdmResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryClusterMdmResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance from the no-argument constructor, so its clusterInfo is null and
     * isInitialized is false for it. Building it before SCHEMA exists is harmless, since the
     * constructor never reads SCHEMA.
     */
    static final QueryClusterMdmResponse DEFAULT_INSTANCE = new QueryClusterMdmResponse();

    
    MdmClusterInfo clusterInfo;

    public QueryClusterMdmResponse()
    {
        
    }

    public QueryClusterMdmResponse(MdmClusterInfo clusterInfo)
    {
        this.clusterInfo = clusterInfo;
    }

    // getters and setters

    // clusterInfo

    public MdmClusterInfo getClusterInfo()
    {
        return clusterInfo;
    }

    /**
     * Returns this for chaining. Setting null makes the message unwritable again.
     */
    public QueryClusterMdmResponse setClusterInfo(MdmClusterInfo clusterInfo)
    {
        this.clusterInfo = clusterInfo;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the length-delimited graph encoding into this object instead of clearing it
        // first, so an existing clusterInfo is merged into.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryClusterMdmResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryClusterMdmResponse> SCHEMA = new QueryClusterMdmResponseSchema();

    public static class QueryClusterMdmResponseSchema implements Schema<QueryClusterMdmResponse>
    {
        // schema methods

        public QueryClusterMdmResponse newMessage()
        {
            return new QueryClusterMdmResponse();
        }

        public Class<QueryClusterMdmResponse> typeClass()
        {
            return QueryClusterMdmResponse.class;
        }

        public String messageName()
        {
            return QueryClusterMdmResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryClusterMdmResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(QueryClusterMdmResponse message)
        {
            return message.clusterInfo != null;
        }

        public void mergeFrom(Input input, QueryClusterMdmResponse message) throws IOException
        {
            // Loops until the input returns field number 0, which ends this message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passing the current value makes several field-1 entries merge into one
                        // nested object; when it is null, the nested schema builds a new one.
                        message.clusterInfo = input.mergeObject(message.clusterInfo, MdmClusterInfo.getSchema());
                        break;
                        
                    default:
                        // Any other number is passed back for the input to skip, so extra fields
                        // do not stop parsing.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, QueryClusterMdmResponse message) throws IOException
        {
            if(message.clusterInfo == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.clusterInfo, MdmClusterInfo.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "clusterInfo";
                default: return null;
            }
        }

        /**
         * Any name absent from fieldMap, which means anything but clusterInfo, gives 0, a number
         * no field uses.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
        /**
         * Filled by the instance initializer below, which runs after this field initializer, once
         * per schema object.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        {
            fieldMap.put("clusterInfo", 1);
        }
    }
}
