/*
 * Wraps one required Boolean flag in a protostuff message that can also go through Java
 * serialization. Reading and writing, through readExternal, writeExternal or protostuff itself,
 * all use the nested schema held as the static SCHEMA. That schema binds the flag to field 1 under
 * the name "bEnabled". A null flag counts as uninitialized, and writing such a message throws, so
 * the flag must be set before output.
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

//@formatter:off
public class QueryRestrictedSdcModeResponse implements Response, Externalizable, Message<QueryRestrictedSdcModeResponse>
{

/**
 * Same schema object cachedSchema returns; both callers share one field mapping.
 */
public static Schema<QueryRestrictedSdcModeResponse> getSchema()
{
    return SCHEMA;
}

public static QueryRestrictedSdcModeResponse getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance from the no-arg constructor; its null flag makes it unwritable through SCHEMA.
 */
static final QueryRestrictedSdcModeResponse DEFAULT_INSTANCE = new QueryRestrictedSdcModeResponse();

    
    /**
     * Wire field 1; null stands for unset and blocks writing.
     */
    Boolean bEnabled;
    public QueryRestrictedSdcModeResponse()
    {
        
    }

    public QueryRestrictedSdcModeResponse(
        Boolean bEnabled
    )
    {
        this.bEnabled = bEnabled;
    }
    
    // getters and setters

    // bEnabled

    public Boolean getBEnabled()
    {
        return bEnabled;
    }


    /**
     * Returns this for chaining, e.g. new QueryRestrictedSdcModeResponse().setBEnabled(false).
     */
    public QueryRestrictedSdcModeResponse setBEnabled(Boolean bEnabled)
    {
        this.bEnabled = bEnabled;
        return this;
    }
    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph-format message into this instance; a flag in the stream
        // replaces the one held here.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryRestrictedSdcModeResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryRestrictedSdcModeResponse> SCHEMA = new QueryRestrictedSdcModeResponseSchema();

    static public class QueryRestrictedSdcModeResponseSchema implements Schema<QueryRestrictedSdcModeResponse>
    {
        /**
         * Lookup for getFieldNumber, filled once when the schema is constructed.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QueryRestrictedSdcModeResponseSchema()
        {
            fieldMap.put("bEnabled", 1);
        }

        
        public QueryRestrictedSdcModeResponse newMessage()
        {
            return new QueryRestrictedSdcModeResponse();
        }

        public Class<QueryRestrictedSdcModeResponse> typeClass()
        {
            return QueryRestrictedSdcModeResponse.class;
        }

        public String messageName()
        {
            return QueryRestrictedSdcModeResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryRestrictedSdcModeResponse.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>) schema;
        }
        
        /**
         * No-op hook that mergeFrom calls with old and new values before each assignment; a schema
         * subclass may override it.
         */
        @SuppressWarnings("unused")
        protected <T> void onMerge(T message, Object id, Object oldValue,
                                    Object newValue)
        {
        }

        public boolean isInitialized(QueryRestrictedSdcModeResponse message)
        {
            return message.bEnabled != null;
        }

        public void mergeFrom(Input input, QueryRestrictedSdcModeResponse message) throws IOException
        {

            // The loop never ends on its condition; only the case 0 return leaves it.
            for(int number = input.readFieldNumber(this); true; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    	                    // Field 0 signals the end of the message.
                    	                    case 0:
                        return;
                    	                    
                                	                                                                
                    case 1:
                       	            Boolean bEnabledOT = input.readBool();
                        onMerge(message, number, message.bEnabled, bEnabledOT);
                        // A repeated field 1 overwrites the earlier value, so the last one read is
                        // kept.
                        message.bEnabled = bEnabledOT;
                                                       
                        break;
                                                       default:
                        // Unknown field numbers go back to the input rather than failing the
                        // merge.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        
        public void writeTo(Output output, QueryRestrictedSdcModeResponse message) throws IOException
        {
                    // Mirrors isInitialized: a null flag throws before anything is written.
                    if(message.bEnabled == null)
                throw new UninitializedMessageException(message);
 // Writes the flag under field 1 as a non-repeated value.
 output.writeBool(1, message.bEnabled, false);
                  }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "bEnabled";
                                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, which mergeFrom treats as end of message.
            return number == null ? 0 : number.intValue();
        }
    }
}
