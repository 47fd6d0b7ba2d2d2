/*
 * Carries a reply holding a list of VolumeSdcBwc entries and converts it to and from protostuff
 * form. The list starts null and is created lazily by addVolumeSdcBwcs or by mergeFrom. writeTo
 * emits every non-null entry under tag 1 as a repeated nested message, and mergeFrom appends one
 * new entry for each tag 1 it reads. Java serialization reuses the same schema through
 * writeExternal and readExternal.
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

public class QueryVolumeSdcBwcResponse implements Response, Externalizable, Message<QueryVolumeSdcBwcResponse>
{

    public static Schema<QueryVolumeSdcBwcResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryVolumeSdcBwcResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final QueryVolumeSdcBwcResponse DEFAULT_INSTANCE = new QueryVolumeSdcBwcResponse();
    

    

    /**
     * Null until the first entry is added or read; for that state getVolumeSdcBwcsCount reports 0
     * and getVolumeSdcBwcs reports null.
     */
    List<VolumeSdcBwc> volumeSdcBwcs;

    public QueryVolumeSdcBwcResponse()
    {
        
    }

    // getters and setters

    // volumeSdcBwcs

    public List<VolumeSdcBwc> getVolumeSdcBwcsList()
    {
        return volumeSdcBwcs;
    }

    /**
     * Stores the given list reference itself, so later addVolumeSdcBwcs calls append to the
     * caller's list.
     */
    public QueryVolumeSdcBwcResponse setVolumeSdcBwcsList(List<VolumeSdcBwc> volumeSdcBwcs)
    {
        this.volumeSdcBwcs = volumeSdcBwcs;
        return this;
    }

    // volumeSdcBwcs

    public VolumeSdcBwc getVolumeSdcBwcs(int index)
    {
        // With no list, any index gives null. With a list, an index outside 0 to size-1 throws
        // IndexOutOfBoundsException from List.get.
        return volumeSdcBwcs == null ? null : volumeSdcBwcs.get(index);
    }

    public int getVolumeSdcBwcsCount()
    {
        return volumeSdcBwcs == null ? 0 : volumeSdcBwcs.size();
    }

    /**
     * Null entries are accepted here, but writeTo skips them: a list [a, null, b] has count 3
     * before writing and count 2 after a round trip.
     */
    public QueryVolumeSdcBwcResponse addVolumeSdcBwcs(VolumeSdcBwc volumeSdcBwcs)
    {
        if(this.volumeSdcBwcs == null)
            this.volumeSdcBwcs = new ArrayList<VolumeSdcBwc>();

        this.volumeSdcBwcs.add(volumeSdcBwcs);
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

    public Schema<QueryVolumeSdcBwcResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryVolumeSdcBwcResponse> SCHEMA = new QueryVolumeSdcBwcResponseSchema();

    // schema impl


    public static class QueryVolumeSdcBwcResponseSchema implements Schema<QueryVolumeSdcBwcResponse>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        {
            fieldMap.put("volumeSdcBwcs", 1);
        }

        public QueryVolumeSdcBwcResponse newMessage()
        {
            return new QueryVolumeSdcBwcResponse();
        }

        public Class<QueryVolumeSdcBwcResponse> typeClass()
        {
            return QueryVolumeSdcBwcResponse.class;
        }

        public String messageName()
        {
            return QueryVolumeSdcBwcResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryVolumeSdcBwcResponse.class.getName();
        }

        public <X> Schema<X> getReferenceSchema(Schema<X> parentSchema)
        {
            return parentSchema;
        }

        protected <X> void onMerge(X newOwner, Object parameterKey, Object fieldKey, Object parameterValue)
        {
        }

        /**
         * No field is required, so a response with an empty or null list is still complete.
         */
        public boolean isInitialized(QueryVolumeSdcBwcResponse message)
        {
            return true;
        }

        public void mergeFrom(Input input, QueryVolumeSdcBwcResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        if(message.volumeSdcBwcs == null)
                            message.volumeSdcBwcs = new ArrayList<VolumeSdcBwc>();

                        // Each tag 1 occurrence becomes a fresh entry, because mergeObject gets
                        // null and builds a new VolumeSdcBwc. Entries already in the list are
                        // kept, so reading into a non-empty response appends to it.
                        message.volumeSdcBwcs.add(input.mergeObject(null, VolumeSdcBwc.getSchema()));
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryVolumeSdcBwcResponse message) throws IOException
        {
            if(message.volumeSdcBwcs != null)
            {
                // Writes the entries in list order, each as its own tag 1 record flagged repeated,
                // which is how mergeFrom rebuilds the list one element at a time.
                for(VolumeSdcBwc volumeSdcBwcs : message.volumeSdcBwcs)
                {
                    if(volumeSdcBwcs != null)
                        output.writeObject(1, volumeSdcBwcs, VolumeSdcBwc.getSchema(), true);

                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volumeSdcBwcs";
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
