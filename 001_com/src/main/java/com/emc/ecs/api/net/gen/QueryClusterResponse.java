/*
 * Wraps a single required MdmClusterInfo in a response message with protostuff serialization,
 * using one cached schema instance for all reads and writes. Values go in through the constructor
 * or the chained setter. writeExternal, readExternal and protostuff IO utilities all route through
 * the nested schema, where clusterInfo is field 1. A null clusterInfo makes writeTo throw
 * UninitializedMessageException and makes isInitialized return false.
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

public class QueryClusterResponse implements Response, Externalizable, Message<QueryClusterResponse>
{

    public static Schema<QueryClusterResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryClusterResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single shared instance whose clusterInfo stays null unless a caller sets it, so it cannot be
     * written as it is.
     */
    static final QueryClusterResponse DEFAULT_INSTANCE = new QueryClusterResponse();

    
    MdmClusterInfo clusterInfo;

    /**
     * Public no-argument constructor, required for Externalizable to recreate the object before
     * readExternal, and used by newMessage.
     */
    public QueryClusterResponse()
    {
        
    }

    public QueryClusterResponse(MdmClusterInfo clusterInfo)
    {
        this.clusterInfo = clusterInfo;
    }

    // getters and setters

    // clusterInfo

    public MdmClusterInfo getClusterInfo()
    {
        return clusterInfo;
    }

    public QueryClusterResponse setClusterInfo(MdmClusterInfo clusterInfo)
    {
        this.clusterInfo = clusterInfo;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes a length prefix followed by the graph encoding of this message, and throws if
        // clusterInfo is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryClusterResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryClusterResponse> SCHEMA = new QueryClusterResponseSchema();

    public static class QueryClusterResponseSchema implements Schema<QueryClusterResponse>
    {
        // schema methods

        public QueryClusterResponse newMessage()
        {
            return new QueryClusterResponse();
        }

        public Class<QueryClusterResponse> typeClass()
        {
            return QueryClusterResponse.class;
        }

        public String messageName()
        {
            return QueryClusterResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryClusterResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(QueryClusterResponse message)
        {
            // Mirrors the check in writeTo: a message counts as complete only once clusterInfo is
            // non-null.
            return message.clusterInfo != null;
        }

        public void mergeFrom(Input input, QueryClusterResponse message) throws IOException
        {
            // Field number 0 from the input ends the loop and the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Because this merges into the existing value, a repeated field 1 or a
                        // second readExternal updates the same object rather than replacing it.
                        message.clusterInfo = input.mergeObject(message.clusterInfo, MdmClusterInfo.getSchema());
                        break;
                        
                    default:
                        // Unrecognized numbers are skipped by the input instead of failing the
                        // parse.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, QueryClusterResponse message) throws IOException
        {
            if(message.clusterInfo == null)
                throw new UninitializedMessageException(message);
            // The last argument, false, writes clusterInfo as a single, non-repeated field.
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
         * Unknown names map to 0, which this schema never assigns.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        {
            fieldMap.put("clusterInfo", 1);
        }
    }
}
