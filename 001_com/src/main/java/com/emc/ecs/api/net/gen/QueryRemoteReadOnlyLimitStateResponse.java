/*
 * Carries one required Boolean flag as a protostuff message that can also pass through Java
 * serialization. The nested schema class is held once as the static SCHEMA. It maps the flag to
 * field number 1 and the name "bEnabled", and readExternal, writeExternal and protostuff callers
 * all go through it. Writing needs a non-null flag, and isInitialized checks the same thing. So an
 * instance made with the no-arg constructor must get setBEnabled before it is written.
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
public class QueryRemoteReadOnlyLimitStateResponse implements Response, Externalizable, Message<QueryRemoteReadOnlyLimitStateResponse>
{

/**
 * Hands out the same static schema that cachedSchema returns, so static and instance callers share
 * one field mapping.
 */
public static Schema<QueryRemoteReadOnlyLimitStateResponse> getSchema()
{
    return SCHEMA;
}

public static QueryRemoteReadOnlyLimitStateResponse getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance built with the no-arg constructor; its flag stays null, so writing it through
 * SCHEMA throws UninitializedMessageException.
 */
static final QueryRemoteReadOnlyLimitStateResponse DEFAULT_INSTANCE = new QueryRemoteReadOnlyLimitStateResponse();

    
    /**
     * Wire field 1; null means unset, and the schema treats a null flag as an uninitialized
     * message.
     */
    Boolean bEnabled;
    public QueryRemoteReadOnlyLimitStateResponse()
    {
        
    }

    public QueryRemoteReadOnlyLimitStateResponse(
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
     * Returns this so calls chain, e.g. new
     * QueryRemoteReadOnlyLimitStateResponse().setBEnabled(true).
     */
    public QueryRemoteReadOnlyLimitStateResponse setBEnabled(Boolean bEnabled)
    {
        this.bEnabled = bEnabled;
        return this;
    }
    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited graph-format message and merges it into this instance through
        // SCHEMA; a flag present in the stream replaces the current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryRemoteReadOnlyLimitStateResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryRemoteReadOnlyLimitStateResponse> SCHEMA = new QueryRemoteReadOnlyLimitStateResponseSchema();

    static public class QueryRemoteReadOnlyLimitStateResponseSchema implements Schema<QueryRemoteReadOnlyLimitStateResponse>
    {
        /**
         * Name-to-number lookup behind getFieldNumber, filled once in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QueryRemoteReadOnlyLimitStateResponseSchema()
        {
            fieldMap.put("bEnabled", 1);
        }

        
        public QueryRemoteReadOnlyLimitStateResponse newMessage()
        {
            return new QueryRemoteReadOnlyLimitStateResponse();
        }

        public Class<QueryRemoteReadOnlyLimitStateResponse> typeClass()
        {
            return QueryRemoteReadOnlyLimitStateResponse.class;
        }

        public String messageName()
        {
            return QueryRemoteReadOnlyLimitStateResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryRemoteReadOnlyLimitStateResponse.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>) schema;
        }
        
        /**
         * Empty hook that mergeFrom calls before each assignment with the old and new values;
         * because it is protected, a schema subclass can override it to watch changes.
         */
        @SuppressWarnings("unused")
        protected <T> void onMerge(T message, Object id, Object oldValue,
                                    Object newValue)
        {
        }

        public boolean isInitialized(QueryRemoteReadOnlyLimitStateResponse message)
        {
            return message.bEnabled != null;
        }

        public void mergeFrom(Input input, QueryRemoteReadOnlyLimitStateResponse message) throws IOException
        {

            // The condition is constant true, so the loop ends only through the return on field
            // number 0.
            for(int number = input.readFieldNumber(this); true; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    	                    // Field number 0 marks the end of the message.
                    	                    case 0:
                        return;
                    	                    
                                	                                                                
                    case 1:
                       	            Boolean bEnabledOT = input.readBool();
                        onMerge(message, number, message.bEnabled, bEnabledOT);
                        // If field 1 appears more than once, each occurrence overwrites the last,
                        // so the final value read wins.
                        message.bEnabled = bEnabledOT;
                                                       
                        break;
                                                       default:
                        // Field numbers this schema does not know are handed back to the input
                        // instead of failing the read here.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        
        public void writeTo(Output output, QueryRemoteReadOnlyLimitStateResponse message) throws IOException
        {
                    // Matches isInitialized: a null flag stops the write before any bytes are
                    // emitted.
                    if(message.bEnabled == null)
                throw new UninitializedMessageException(message);
 // Emits the flag as field 1; false marks it as a non-repeated field.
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
            // Unknown names give 0, the number mergeFrom reads as end of message, so 0 never names
            // a real field.
            return number == null ? 0 : number.intValue();
        }
    }
}
