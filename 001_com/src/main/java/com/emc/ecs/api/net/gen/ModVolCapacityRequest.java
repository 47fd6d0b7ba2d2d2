/*
 * Holds a request that names a volume by VolumeKey and gives it a new capacity in megabytes, and
 * encodes it with protostuff. The nested schema writes field 1 as a nested message and field 2 as
 * int32, and mergeFrom reads them back by number until 0 ends the message. readExternal and
 * writeExternal wrap the same SCHEMA with length-prefixed GraphIOUtil calls. Both fields are
 * required by isInitialized and by writeTo.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ModVolCapacityRequest implements Request, Externalizable, Message<ModVolCapacityRequest>
{

    public static Schema<ModVolCapacityRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ModVolCapacityRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; getDefaultInstance returns this same object, so changing it through
     * the setters changes it for every caller.
     */
    static final ModVolCapacityRequest DEFAULT_INSTANCE = new ModVolCapacityRequest();

    VolumeKey volKey;
    Integer newCapacityMB;

    /**
     * Public no-argument constructor needed by Externalizable and by newMessage.
     */
    public ModVolCapacityRequest()
    {
        
    }

    public ModVolCapacityRequest(
        VolumeKey volKey,
        Integer newCapacityMB
    )
    {
        this.volKey = volKey;
        this.newCapacityMB = newCapacityMB;
    }

    // getters and setters

    public VolumeKey getVolKey()
    {
        return volKey;
    }

    public ModVolCapacityRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    public Integer getNewCapacityMB()
    {
        return newCapacityMB;
    }

    public ModVolCapacityRequest setNewCapacityMB(Integer newCapacityMB)
    {
        this.newCapacityMB = newCapacityMB;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Fills this object from the stream, keeping values for fields the stream omits.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModVolCapacityRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance shared by getSchema, cachedSchema and both serialization paths.
     */
    static final Schema<ModVolCapacityRequest> SCHEMA = new ModVolCapacityRequestSchema();

    // schema methods

    public static class ModVolCapacityRequestSchema implements Schema<ModVolCapacityRequest>
    {
        /**
         * Built once in the constructor; keep it matching getFieldName and the field numbers in
         * mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public ModVolCapacityRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("newCapacityMB", 2);
        }

        public ModVolCapacityRequest newMessage()
        {
            return new ModVolCapacityRequest();
        }

        public Class<ModVolCapacityRequest> typeClass()
        {
            return ModVolCapacityRequest.class;
        }

        public String messageName()
        {
            return ModVolCapacityRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ModVolCapacityRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // Hook invoked before a scalar field is overwritten during merge; does nothing by default.
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public boolean isInitialized(ModVolCapacityRequest message)
        {
            return
                message.volKey != null &&
                message.newCapacityMB != null;
        }

        public void mergeFrom(Input input, ModVolCapacityRequest message) throws IOException
        {
            // Case 0 is the end-of-message number from readFieldNumber and is the only normal
            // return from this loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merged into the VolumeKey already present, so a repeated field 1
                        // combines rather than replaces.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;

                    case 2:
                    {
                        // Last value wins: field 2 = 512 then 1024 stores 1024, with onMerge
                        // seeing (null, 512) then (512, 1024); as a signed int32 the capacity tops
                        // out at 2147483647 MB.
                        Integer newCapacityMB = input.readInt32();
                        onMerge(message, number, message.newCapacityMB, newCapacityMB);
                        message.newCapacityMB = newCapacityMB;
                        break;
                    }
                    default:
                        // Unrecognised numbers are handed back to the input to skip.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ModVolCapacityRequest message) throws IOException
        {
            // A missing key throws before output starts; a missing capacity throws after field 1
            // is written.
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);


            if(message.newCapacityMB == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(2, message.newCapacityMB, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "newCapacityMB";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Absent names map to 0, a number no field uses; "newCapacityMB" gives 2.
            return number == null ? 0 : number.intValue();
        }
    }
}
