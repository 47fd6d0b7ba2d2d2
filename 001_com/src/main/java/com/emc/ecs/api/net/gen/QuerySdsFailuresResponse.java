/*
 * Holds a list of SdsDisconnectionInfo messages as a protostuff message that can also pass through
 * Java serialization. The list is null until addSdsDisconnInfo or mergeFrom first needs it, and
 * the count and index accessors read null as an empty list. The nested schema, shared as the
 * static SCHEMA, writes every non-null entry as a repeated field 1 using SdsDisconnectionInfo's
 * own schema. When reading, it appends one newly built entry for each field-1 occurrence. Nothing
 * is required, so an empty or null list writes no fields, and a fresh instance read from that
 * output keeps a null list.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//@formatter:off
public class QuerySdsFailuresResponse implements Response, Externalizable, Message<QuerySdsFailuresResponse>
{

public static Schema<QuerySdsFailuresResponse> getSchema()
{
    return SCHEMA;
}

public static QuerySdsFailuresResponse getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

static final QuerySdsFailuresResponse DEFAULT_INSTANCE = new QuerySdsFailuresResponse();

    
    /**
     * Null until the first entry is added or read; the count and index getters treat null as
     * empty.
     */
    List<SdsDisconnectionInfo> sdsDisconnInfo;
    public QuerySdsFailuresResponse()
    {
        
    }
    
    // getters and setters

    // sdsDisconnInfo

    public List<SdsDisconnectionInfo> getSdsDisconnInfoList()
    {
        // Gives out the live list, not a copy, so the caller's edits change what the message
        // writes.
        return sdsDisconnInfo;
    }


    /**
     * Stores the list by reference; later adds and merges append to that same list object.
     */
    public QuerySdsFailuresResponse setSdsDisconnInfoList(List<SdsDisconnectionInfo> sdsDisconnInfo)
    {
        this.sdsDisconnInfo = sdsDisconnInfo;
        return this;
    }

    public SdsDisconnectionInfo getSdsDisconnInfo(int index)
    {
        // Null list gives null at any index; otherwise List.get throws on an index outside
        // 0..size-1.
        return sdsDisconnInfo == null ? null : sdsDisconnInfo.get(index);
    }

    public int getSdsDisconnInfoCount()
    {
        return sdsDisconnInfo == null ? 0 : sdsDisconnInfo.size();
    }

    public QuerySdsFailuresResponse addSdsDisconnInfo(SdsDisconnectionInfo sdsDisconnInfo)
    {
        // Creates the list lazily on the first add.
        if (this.sdsDisconnInfo == null)
            this.sdsDisconnInfo = new ArrayList<SdsDisconnectionInfo>();
        this.sdsDisconnInfo.add(sdsDisconnInfo);
        return this;
    }

    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging appends to any existing entries: 2 held plus 3 read leaves 4+1=5 entries.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QuerySdsFailuresResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QuerySdsFailuresResponse> SCHEMA = new QuerySdsFailuresResponseSchema();

    static public class QuerySdsFailuresResponseSchema implements Schema<QuerySdsFailuresResponse>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QuerySdsFailuresResponseSchema()
        {
            fieldMap.put("sdsDisconnInfo", 1);
        }

        
        public QuerySdsFailuresResponse newMessage()
        {
            return new QuerySdsFailuresResponse();
        }

        public Class<QuerySdsFailuresResponse> typeClass()
        {
            return QuerySdsFailuresResponse.class;
        }

        public String messageName()
        {
            return QuerySdsFailuresResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QuerySdsFailuresResponse.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>) schema;
        }
        
        @SuppressWarnings("unused")
        protected <T> void onMerge(T message, Object id, Object oldValue,
                                    Object newValue)
        {
        }

        public boolean isInitialized(QuerySdsFailuresResponse message)
        {
            // No required fields, so an instance with a null list is still writable.
            return true;
        }

        public void mergeFrom(Input input, QuerySdsFailuresResponse message) throws IOException
        {

            // Reads field tags one at a time; only the case 0 return ends the loop.
            for(int number = input.readFieldNumber(this); true; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    	                    // Field number 0 marks the end of the message.
                    	                    case 0:
                        return;
                    	                    
                                	                    	
                    case 1:
                	                        // One field-1 occurrence holds one entry; the list is
                	                        // created on the first.
                	                        if(message.sdsDisconnInfo == null)
                            message.sdsDisconnInfo = new ArrayList<SdsDisconnectionInfo>();
                        
                        // A null existing value makes the input build a fresh SdsDisconnectionInfo
                        // through its schema instead of merging into one.
                        message.sdsDisconnInfo.add(input.mergeObject(null, SdsDisconnectionInfo.getSchema()));
                        
                	                        break;
                    	                    default:
                        // Unrecognised field numbers are left to the input to handle instead of
                        // aborting the merge.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        
        public void writeTo(Output output, QuerySdsFailuresResponse message) throws IOException
        {
                    // No list means no output for field 1.
                    if(message.sdsDisconnInfo != null)
            {
                for(SdsDisconnectionInfo sdsDisconnInfo : message.sdsDisconnInfo)
                {
                    // Null entries are dropped, so [x, null, y, null] writes two entries and reads
                    // back as [x, y]; the true argument marks field 1 as repeated.
                    if(sdsDisconnInfo != null)
                     	               output.writeObject(1, sdsDisconnInfo, SdsDisconnectionInfo.getSchema(), true);
                }
            }

                  }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "sdsDisconnInfo";
                                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Absent names yield 0, the end-of-message marker in mergeFrom, never a real field.
            return number == null ? 0 : number.intValue();
        }
    }
}
