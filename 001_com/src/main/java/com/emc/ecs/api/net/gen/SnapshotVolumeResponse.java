/*
 * Carries the reply to a snapshot request: a required group id and an optional list of volume ids,
 * both encoded as unsigned 64-bit integers through a protostuff Schema. The nested schema is
 * shared by protostuff callers through getSchema or cachedSchema, and by Java serialization, where
 * readExternal and writeExternal pass SCHEMA to GraphIOUtil. Reading merges into an existing
 * instance until the input reports field 0. It replaces the group id and appends each volume id.
 * Writing refuses a response whose group id is null.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SnapshotVolumeResponse
implements Response, Externalizable, Message<SnapshotVolumeResponse>
{

    public static Schema<SnapshotVolumeResponse> getSchema()
    {
        return SCHEMA;
    }


    public static SnapshotVolumeResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    static final SnapshotVolumeResponse DEFAULT_INSTANCE = new SnapshotVolumeResponse();

    
    /**
     * Field 1; required, as both isInitialized and writeTo check it for null.
     */
    Long snapGroupId;
    /**
     * Field 2, repeated; null until the first id is added or read, and the accessors treat null as
     * an empty list.
     */
    List<Long> volIds;

    public SnapshotVolumeResponse()
    {
        
    }
    
    /**
     * Sets only the required id; volIds stays null.
     */
    public SnapshotVolumeResponse(Long snapGroupId)
    {
        this.snapGroupId = snapGroupId;
    }

    public Long getSnapGroupId()
    {
        return snapGroupId;
    }
    
    public SnapshotVolumeResponse setSnapGroupId(Long snapGroupId)
    {
        this.snapGroupId = snapGroupId;
        return this;
    }

    public List<Long> getVolIdsList()
    {
        return volIds;
    }
    
    public SnapshotVolumeResponse setVolIdsList(List<Long> volIds)
    {
        this.volIds = volIds;
        return this;
    }

    public Long getVolIds(int index)
    {
        // Returns null while the list is null, whatever the index; otherwise an index outside the
        // list throws from List.get.
        return volIds == null ? null : volIds.get(index);
    }
    public int getVolIdsCount()
    {
        return volIds == null ? 0 : volIds.size();
    }

    public SnapshotVolumeResponse addVolIds(Long volIds)
    {
        // Creates the list on first use; the first call moves getVolIdsCount from 0 to 1.
        if(this.volIds == null)
            this.volIds = new ArrayList<Long>();
        this.volIds.add(volIds);
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the current state, so ids read here are appended after any already held.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<SnapshotVolumeResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SnapshotVolumeResponse> SCHEMA = new SnapshotVolumeResponseSchema();
    
    // schema

    public static class SnapshotVolumeResponseSchema implements Schema<SnapshotVolumeResponse>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        
        public SnapshotVolumeResponseSchema()
        {
            fieldMap.put("snapGroupId", 1);
            fieldMap.put("volIds", 2);
        }
        
        public SnapshotVolumeResponse newMessage()
        {
            return new SnapshotVolumeResponse();
        }

        public Class<SnapshotVolumeResponse> typeClass()
        {
            return SnapshotVolumeResponse.class;
        }

        public String messageName()
        {
            return SnapshotVolumeResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SnapshotVolumeResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object entityId, Object oldValue, Object newValue)
        {
            
        }
        
        public boolean isInitialized(SnapshotVolumeResponse message)
        {
            return message.snapGroupId != null;
        }

        public void mergeFrom(Input input, SnapshotVolumeResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // readUInt64 yields a primitive long that is boxed here; a later field 1
                        // in the same input replaces an earlier one, after onMerge sees the old
                        // and new values.
                        Long snapGroupId = input.readUInt64();
                        onMerge(message, number, message.snapGroupId, snapGroupId);
                        message.snapGroupId = snapGroupId;
                        break;
                    }
                    case 2:
                        // Each field 2 carries one id; the list is created on the first one, and
                        // each value is appended in stream order.
                        if(message.volIds == null)
                            message.volIds = new ArrayList<Long>();
                        message.volIds.add(input.readUInt64());
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }
        

        public void writeTo(Output output, SnapshotVolumeResponse message) throws IOException
        {
            // Checked before anything is written, so a response without a group id leaves the
            // output untouched.
            if(message.snapGroupId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.snapGroupId, false);

            // A null list and an empty list both write no field 2, and both read back as null.
            if(message.volIds != null)
            {
                for(Long volIds : message.volIds)
                {
                    // Null ids are skipped, so volIds [7, null, 9] is written as two entries and
                    // reads back as [7, 9]; the true flag marks field 2 as repeated.
                    if(volIds != null)
                        output.writeUInt64(2, volIds, true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "snapGroupId";
                case 2: return "volIds";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the value mergeFrom treats as end of message; "volIds" gives
            // 2.
            return number == null ? 0 : number.intValue();
        }
        
    }
    
}
