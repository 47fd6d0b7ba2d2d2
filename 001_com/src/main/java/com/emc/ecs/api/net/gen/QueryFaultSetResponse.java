/*
 * Holds a required FaultSet under wire field 1 and an optional repeated list of TgtShortInfo under
 * field 2, as a protostuff message that can also go through Java Externalizable serialization. The
 * nested schema writes the FaultSet first and then each non-null list element as its own field-2
 * entry. When reading, it merges field 1 into any FaultSet already present and appends one
 * TgtShortInfo per field-2 entry. Writing fails while the FaultSet is null, but reading does not
 * check for it.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.FaultSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryFaultSetResponse
        implements Externalizable, Message<QueryFaultSetResponse>
{

    public static Schema<QueryFaultSetResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryFaultSetResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with a null FaultSet, so writing it throws
     * UninitializedMessageException.
     */
    static final QueryFaultSetResponse DEFAULT_INSTANCE = new QueryFaultSetResponse();

    /**
     * Wire field 1; required by isInitialized and by writeTo.
     */
    FaultSet faultSet;
    /**
     * Wire field 2, repeated; null until the first add, set or read, with element order kept.
     */
    List<TgtShortInfo> tgtInfo;

    public QueryFaultSetResponse()
    {
        
    }

    /**
     * Sets only the FaultSet; the target list stays null until added to.
     */
    public QueryFaultSetResponse(
            FaultSet faultSet)
    {
        this.faultSet = faultSet;
    }

    // getters and setters

    public FaultSet getFaultSet()
    {
        return faultSet;
    }

    public QueryFaultSetResponse setFaultSet(FaultSet faultSet)
    {
        this.faultSet = faultSet;
        return this;
    }

    public List<TgtShortInfo> getTgtInfoList()
    {
        // Returns the stored list itself, not a copy, and may return null.
        return tgtInfo;
    }

    public QueryFaultSetResponse setTgtInfoList(List<TgtShortInfo> tgtInfo)
    {
        this.tgtInfo = tgtInfo;
        return this;
    }

    public TgtShortInfo getTgtInfo(int index)
    {
        // Null when no list exists; otherwise List.get throws for an index outside 0 to size minus
        // 1.
        return tgtInfo == null ? null : tgtInfo.get(index);
    }

    public int getTgtInfoCount()
    {
        return tgtInfo == null ? 0 : tgtInfo.size();
    }

    public QueryFaultSetResponse addTgtInfo(TgtShortInfo tgtInfo)
    {
        // Creates the list lazily; a null argument is stored but skipped by writeTo.
        if(this.tgtInfo == null)
            this.tgtInfo = new ArrayList<TgtShortInfo>();
        this.tgtInfo.add(tgtInfo);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance: an existing FaultSet is merged and streamed targets are
        // appended.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryFaultSetResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Initialised after DEFAULT_INSTANCE, which is harmless because the constructor never reads
     * SCHEMA.
     */
    static final Schema<QueryFaultSetResponse> SCHEMA = new QueryFaultSetResponseSchema();

    public static class QueryFaultSetResponseSchema implements Schema<QueryFaultSetResponse>
    {
        /**
         * Table behind getFieldNumber: "faultSet" maps to 1 and "tgtInfo" to 2.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public QueryFaultSetResponseSchema()
        {
            fieldMap.put("faultSet", 1);
            fieldMap.put("tgtInfo", 2);
        }

        public QueryFaultSetResponse newMessage()
        {
            return new QueryFaultSetResponse();
        }

        public Class<QueryFaultSetResponse> typeClass()
        {
            return QueryFaultSetResponse.class;
        }

        public String messageName()
        {
            return QueryFaultSetResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryFaultSetResponse.class.getName();
        }

        public boolean isInitialized(QueryFaultSetResponse message)
        {
            // Only the FaultSet is checked; the target list may be null or empty.
            return
                message.faultSet != null;
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }
        
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // nothing by default
        }

        public void mergeFrom(Input input, QueryFaultSetResponse message) throws IOException
        {
            // Loops until readFieldNumber returns 0 at the end of the message; fields may come in
            // any order.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passing the current FaultSet lets a repeated field 1 merge into it
                        // instead of replacing it.
                        message.faultSet = input.mergeObject(message.faultSet, FaultSet.getSchema());
                        break;
                    case 2:
                        if(message.tgtInfo == null)
                            message.tgtInfo = new ArrayList<TgtShortInfo>();
                        // Each field-2 entry becomes a new element appended at the end; passing
                        // null asks for a fresh object.
                        message.tgtInfo.add(input.mergeObject(null, TgtShortInfo.getSchema()));
                        break;
                    default:
                        // Numbers other than 1 and 2 are handed back to the input to skip.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, QueryFaultSetResponse message) throws IOException
        {
            // Checked before any output, so no partial message is written when the FaultSet is
            // missing.
            if(message.faultSet == null)
                throw new UninitializedMessageException(message);
            // The false flag marks field 1 as non-repeated.
            output.writeObject(1, message.faultSet, FaultSet.getSchema(), false);


            // A null list writes no field-2 entries; null elements are skipped, so [a, null] is
            // read back as [a].
            if(message.tgtInfo != null)
            {
                for(TgtShortInfo tgtInfo : message.tgtInfo)
                {
                    if(tgtInfo != null)
                        output.writeObject(2, tgtInfo, TgtShortInfo.getSchema(), true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                // Reverse of fieldMap; any other number gives null.
                case 1: return "faultSet";
                case 2: return "tgtInfo";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the value mergeFrom treats as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }

    
}
