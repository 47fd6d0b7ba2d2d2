/*
 * Holds a request that names a device by DevKey and gives it a new size in megabytes, and encodes
 * it with protostuff. The nested schema is the one codec: writeTo emits field 1, the key as a
 * nested message, then field 2, the size as int32, and mergeFrom reads fields by number until it
 * meets 0. Java serialization goes through the same SCHEMA via GraphIOUtil, so both paths share
 * one wire layout. Both fields are required by isInitialized and by writeTo.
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

public class ModTgtDevCapacityRequest implements Request, Externalizable, Message<ModTgtDevCapacityRequest>
{

    public static Schema<ModTgtDevCapacityRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ModTgtDevCapacityRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both fields are null, so isInitialized is false for it and writeTo
     * throws on it.
     */
    static final ModTgtDevCapacityRequest DEFAULT_INSTANCE = new ModTgtDevCapacityRequest();

    DevKey tgtDevKey;
    Integer newSizeMB;

    /**
     * Externalizable needs this public no-argument constructor, and newMessage uses it too; the
     * fields are filled afterwards.
     */
    public ModTgtDevCapacityRequest()
    {
        
    }

    public ModTgtDevCapacityRequest(
        DevKey tgtDevKey,
        Integer newSizeMB
    )
    {
        this.tgtDevKey = tgtDevKey;
        this.newSizeMB = newSizeMB;
    }

    // getters and setters

    public DevKey getTgtDevKey()
    {
        return tgtDevKey;
    }

    public ModTgtDevCapacityRequest setTgtDevKey(DevKey tgtDevKey)
    {
        this.tgtDevKey = tgtDevKey;
        return this;
    }

    public Integer getNewSizeMB()
    {
        return newSizeMB;
    }

    public ModTgtDevCapacityRequest setNewSizeMB(Integer newSizeMB)
    {
        this.newSizeMB = newSizeMB;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so fields the stream omits keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModTgtDevCapacityRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ModTgtDevCapacityRequest> SCHEMA = new ModTgtDevCapacityRequestSchema();

    // schema methods

    public static class ModTgtDevCapacityRequestSchema implements Schema<ModTgtDevCapacityRequest>
    {
        /**
         * Filled only in the constructor; its numbers must match getFieldName, mergeFrom and
         * writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public ModTgtDevCapacityRequestSchema()
        {
            fieldMap.put("tgtDevKey", 1);
            fieldMap.put("newSizeMB", 2);
        }

        public ModTgtDevCapacityRequest newMessage()
        {
            return new ModTgtDevCapacityRequest();
        }

        public Class<ModTgtDevCapacityRequest> typeClass()
        {
            return ModTgtDevCapacityRequest.class;
        }

        public String messageName()
        {
            return ModTgtDevCapacityRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ModTgtDevCapacityRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // Hook invoked before a scalar field is overwritten during merge; does nothing by default.
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public boolean isInitialized(ModTgtDevCapacityRequest message)
        {
            return
                message.tgtDevKey != null &&
                message.newSizeMB != null;
        }

        public void mergeFrom(Input input, ModTgtDevCapacityRequest message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, and case 0 returns; each other
            // number is handled and the next one read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The key is merged into any DevKey already held rather than replaced.
                        message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
                        break;

                    case 2:
                    {
                        // Last occurrence wins: field 2 = 100 then 200 leaves 200, with onMerge
                        // called as (null, 100) then (100, 200).
                        Integer newSizeMB = input.readInt32();
                        onMerge(message, number, message.newSizeMB, newSizeMB);
                        message.newSizeMB = newSizeMB;
                        break;
                    }
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ModTgtDevCapacityRequest message) throws IOException
        {
            // The key is written before the size is checked, so a null size throws after field 1
            // is already in the output.
            if(message.tgtDevKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtDevKey, DevKey.getSchema(), false);


            if(message.newSizeMB == null)
                throw new UninitializedMessageException(message);
            // Signed 32-bit, so sizes above 2147483647 MB cannot be carried.
            output.writeInt32(2, message.newSizeMB, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtDevKey";
                case 2: return "newSizeMB";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in fieldMap give 0, which no field uses: "newSizeMB" gives 2, "size" gives
            // 0.
            return number == null ? 0 : number.intValue();
        }
    }
}
