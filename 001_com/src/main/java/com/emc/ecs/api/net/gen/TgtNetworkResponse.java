/*
 * A response message holding a required target id and a repeated list of TgtConInfo entries, with
 * a protostuff schema that uses field 1 for the id and field 2 for each list element. The list is
 * created lazily, so the accessors and writeTo treat null and empty alike as no entries. Reading
 * appends a new TgtConInfo for each field-2 occurrence, and writing emits one field-2 entry for
 * each non-null element, encoded with TgtConInfo's schema. Externalizable serialization uses the
 * same schema through GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class TgtNetworkResponse, generated message
 */
public class TgtNetworkResponse implements Externalizable, Message<TgtNetworkResponse>
{

    public static Schema<TgtNetworkResponse> getSchema()
    {
        return SCHEMA;
    }

    public static TgtNetworkResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final TgtNetworkResponse DEFAULT_INSTANCE = new TgtNetworkResponse();

    Long tgtId;
    List<TgtConInfo> conInfo;

    public TgtNetworkResponse()
    {

    }

    /**
     * Sets only the id; the list stays null until addConInfo, setConInfoList or a read fills it.
     */
    public TgtNetworkResponse(
        Long tgtId
    )
    {
        this.tgtId = tgtId;
    }

    // getters and setters

    // tgtId

    public Long getTgtId()
    {
        return tgtId;
    }


    public TgtNetworkResponse setTgtId(Long tgtId)
    {
        this.tgtId = tgtId;
        return this;
    }

    // conInfo


    public List<TgtConInfo> getConInfoList()
    {
        // Returns the stored list itself, possibly null, so changes made through it show up in
        // this message.
        return conInfo;
    }


    /**
     * Keeps the given reference rather than copying it; passing null clears the entries.
     */
    public TgtNetworkResponse setConInfoList(List<TgtConInfo> conInfo)
    {
        this.conInfo = conInfo;
        return this;
    }

    public TgtConInfo getConInfo(int index)
    {
        // Null when no list exists yet; otherwise List.get throws IndexOutOfBoundsException for an
        // index outside 0 to size minus 1.
        return conInfo == null ? null : conInfo.get(index);
    }

    public int getConInfoCount()
    {
        // A null list counts as zero entries, so callers can loop from 0 to this count without a
        // null check.
        return conInfo == null ? 0 : conInfo.size();
    }

    /**
     * Creates an ArrayList on first use; null elements are accepted here but skipped by writeTo.
     */
    public TgtNetworkResponse addConInfo(TgtConInfo conInfo)
    {
        if(this.conInfo == null)
            this.conInfo = new ArrayList<TgtConInfo>();
        this.conInfo.add(conInfo);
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

    public Schema<TgtNetworkResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<TgtNetworkResponse> SCHEMA = new TgtNetworkResponseSchema();

    public static class TgtNetworkResponseSchema implements Schema<TgtNetworkResponse>
    {
        // schema methods

        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public TgtNetworkResponse newMessage()
        {
            return new TgtNetworkResponse();
        }

        public Class<TgtNetworkResponse> typeClass()
        {
            return TgtNetworkResponse.class;
        }

        public String messageName()
        {
            return TgtNetworkResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return TgtNetworkResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> runtime)
        {
            return runtime;
        }

        protected <T> void onMerge(T parent, Object key, Object pv, Object nv)
        {

        }

        /**
         * Only tgtId is required; a missing or empty list still counts as initialized.
         */
        public boolean isInitialized(TgtNetworkResponse message)
        {
            return message.tgtId != null;
        }

        public void mergeFrom(Input input, TgtNetworkResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:

                        Long tgtId = input.readUInt64();
                        onMerge(message, number, message.tgtId, tgtId);
                        message.tgtId = tgtId;
                        break;

                    // Repeated field: each occurrence appends, so merging three entries into a
                    // message that already holds two leaves five.
                    case 2:
                        if(message.conInfo == null)
                            message.conInfo = new ArrayList<TgtConInfo>();

                        // Passing null to mergeObject makes it build a fresh TgtConInfo from that
                        // schema instead of merging into an existing element.
                        message.conInfo.add(input.mergeObject(null, TgtConInfo.getSchema()));
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, TgtNetworkResponse message) throws IOException
        {
            // The id is checked and written before any list entry, so a missing id fails before
            // anything is written.
            if(message.tgtId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.tgtId, false);

            if(message.conInfo != null)
            {
                for(TgtConInfo rconInfo : message.conInfo)
                {
                    // Null elements are skipped and the true flag marks values of the repeated
                    // field 2, so the list [a, null, b] produces two field-2 entries.
                    if(rconInfo != null)
                        output.writeObject(2, rconInfo, TgtConInfo.getSchema(), true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtId";
                case 2: return "conInfo";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }

        {
            // Must agree with getFieldName; any other name gives field number 0.
            fieldMap.put("tgtId", 1);
            fieldMap.put("conInfo", 2);
        }
    }


}
