/*
 * Carries a list of disk strings as a Response and serializes it with protostuff, sending every
 * non-null entry as repeated field 1. The list starts out null and is created on demand by
 * addDisks or by mergeFrom, so getDisks and getDisksCount treat null as empty. The nested schema
 * has no required fields. Both Java serialization methods delegate to it through GraphIOUtil.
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

public class GetDisksResponse implements Response, Externalizable, Message<GetDisksResponse>
{    
    
    public static Schema<GetDisksResponse> getSchema()
    {
        return SCHEMA;
    }

    public static GetDisksResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    static final GetDisksResponse DEFAULT_INSTANCE = new GetDisksResponse();

    
    /**
     * Null until the first add or merge; in that state getDisksCount reports 0 and getDisks
     * returns null.
     */
    List<String> disks;

    public GetDisksResponse()
    {
        
    }

    
    // disks

    public List<String> getDisksList()
    {
        return disks;
    }

    
    /**
     * Stores the caller's list itself, so later addDisks calls and merges append to that same
     * list; an unmodifiable list makes them throw UnsupportedOperationException.
     */
    public GetDisksResponse setDisksList(List<String> disks)
    {
        this.disks = disks;
        return this;
    }

    public String getDisks(int index)
    {
        // With a null list any index yields null; with a list, an index outside 0 to size-1 throws
        // IndexOutOfBoundsException from List.get.
        return disks == null ? null : disks.get(index);
    }

    public int getDisksCount()
    {
        return disks == null ? 0 : disks.size();
    }

    
    public GetDisksResponse addDisks(String disks)
    {
        // Creates the list on first use, e.g. two addDisks calls on a fresh response leave a
        // two-element ArrayList.
        if(this.disks == null)
            this.disks = new ArrayList<String>();
        this.disks.add(disks);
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

    public Schema<GetDisksResponse> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<GetDisksResponse> SCHEMA = new GetDisksResponseSchema();

    public static class GetDisksResponseSchema implements Schema<GetDisksResponse>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        
        public GetDisksResponseSchema()
        {
            
            fieldMap.put("disks", 1);
        }

        public GetDisksResponse newMessage()
        {
            return new GetDisksResponse();
        }

        public Class<GetDisksResponse> typeClass()
        {
            return GetDisksResponse.class;
        }

        public String messageName()
        {
            return GetDisksResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetDisksResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        protected <T> void onMerge(T currentMessage, Object fieldName, Object oldValue, Object updatedValue)
        {
            
        }

        public boolean isInitialized(GetDisksResponse message)
        {
            // No field is required, so any instance, including one with a null list, can be
            // written.
            return
                true;
        }

        public void mergeFrom(Input input, GetDisksResponse message) throws IOException
        {
            
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Each occurrence of field 1 appends one string, so merging into a
                        // response that already has disks adds to them; e.g. existing [a] plus
                        // input b, c gives [a, b, c].
                        if(message.disks == null)
                            message.disks = new ArrayList<String>();
                        message.disks.add(input.readString());
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetDisksResponse message) throws IOException
        {
            
            // A null list writes nothing, and so does an empty one; when read back, both leave
            // disks null.
            if(message.disks != null)
            {
                for(String disks : message.disks)
                {
                    // Null entries are skipped: [a, null, b] is written and read back as [a, b],
                    // which moves b from index 2 to 1.
                    if(disks != null)
                        output.writeString(1, disks, true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "disks";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the number readFieldNumber uses for the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }
    
    
}
