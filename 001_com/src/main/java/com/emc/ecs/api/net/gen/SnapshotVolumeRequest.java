/*
 * Carries a list of SnapshotDef entries, sent as repeated field 1 through a protostuff Schema. The
 * list is created lazily by addSnapDefs or by mergeFrom, so a fresh request holds null, and the
 * accessors treat null as an empty list. Java serialization in readExternal and writeExternal uses
 * GraphIOUtil with the same SCHEMA that getSchema and cachedSchema return, so both paths share one
 * encoding.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SnapshotVolumeRequest
implements Request, Externalizable, Message<SnapshotVolumeRequest>
{

    public static Schema<SnapshotVolumeRequest> getSchema()
    {
        return SCHEMA;
    }


    public static SnapshotVolumeRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    static final SnapshotVolumeRequest DEFAULT_INSTANCE = new SnapshotVolumeRequest();

    
    /**
     * Stays null until a first element is added or a list is set; setSnapDefsList stores the
     * caller's list reference itself, so later changes to that list show here.
     */
    List<SnapshotDef> snapDefs;

    public List<SnapshotDef> getSnapDefsList()
    {
        return snapDefs;
    }
    
    public SnapshotVolumeRequest setSnapDefsList(List<SnapshotDef> snapDefs)
    {
        this.snapDefs = snapDefs;
        return this;
    }

    public SnapshotDef getSnapDefs(int index)
    {
        // Returns null for any index while the list is null; once the list exists, an index
        // outside it throws from List.get.
        return snapDefs == null ? null : snapDefs.get(index);
    }
    public int getSnapDefsCount()
    {
        return snapDefs == null ? 0 : snapDefs.size();
    }

    public SnapshotVolumeRequest addSnapDefs(SnapshotDef snapDefs)
    {
        // Creates the list on first use, so the count goes from 0 to 1 on the first call.
        if(this.snapDefs == null)
            this.snapDefs = new ArrayList<SnapshotDef>();
        this.snapDefs.add(snapDefs);
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the existing state, so each element read is appended: a request already
        // holding two entries that reads a stream of three ends with five.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<SnapshotVolumeRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SnapshotVolumeRequest> SCHEMA = new SnapshotVolumeRequestSchema();
    
    // schema

    public static class SnapshotVolumeRequestSchema implements Schema<SnapshotVolumeRequest>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        
        public SnapshotVolumeRequestSchema()
        {
            fieldMap.put("snapDefs", 1);
        }
        
        public SnapshotVolumeRequest newMessage()
        {
            return new SnapshotVolumeRequest();
        }

        public Class<SnapshotVolumeRequest> typeClass()
        {
            return SnapshotVolumeRequest.class;
        }

        public String messageName()
        {
            return SnapshotVolumeRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SnapshotVolumeRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object entityId, Object oldValue, Object newValue)
        {
            
        }
        
        /**
         * The list is optional, and a null or empty list still writes a valid, empty message.
         */
        public boolean isInitialized(SnapshotVolumeRequest message)
        {
            return true;
        }

        public void mergeFrom(Input input, SnapshotVolumeRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // Each occurrence of field 1 is one element; a new SnapshotDef is built
                        // from null and appended, never merged into an earlier element.
                        if(message.snapDefs == null)
                            message.snapDefs = new ArrayList<SnapshotDef>();
                        message.snapDefs.add(input.mergeObject(null, SnapshotDef.getSchema()));
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }
        

        /**
         * The true flag marks field 1 as repeated, with one entry per element.
         */
        public void writeTo(Output output, SnapshotVolumeRequest message) throws IOException
        {
            // A null list and an empty list both produce no field 1 at all, so either reads back
            // as a null list.
            if(message.snapDefs != null)
            {
                for(SnapshotDef snapDefs : message.snapDefs)
                {
                    // Null elements are skipped, so a list of [a, null, b] is written as two
                    // entries and reads back as [a, b].
                    if(snapDefs != null)
                        output.writeObject(1, snapDefs, SnapshotDef.getSchema(), true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "snapDefs";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names other than "snapDefs" give 0, which mergeFrom reads as end of message.
            return number == null ? 0 : number.intValue();
        }
        
    }
    
}
