/*
 * Carries a request pairing a volume key with an initiator key, plus an optional integer and an
 * optional flag, and serializes it with protostuff. The field numbers in use are 1, 2, 4 and 5;
 * number 3 is not mapped. The two keys are required and are written as nested messages through
 * their own schemas, while the integer and the flag are written only when non-null. The SCHEMA
 * object handles both reading and writing, and the Externalizable methods delegate to it through
 * GraphIOUtil.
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

public class MapVolToScsiInitiatorRequest implements Request, Externalizable, Message<MapVolToScsiInitiatorRequest>
{

    public static Schema<MapVolToScsiInitiatorRequest> getSchema()
    {
        return SCHEMA;
    }

    public static MapVolToScsiInitiatorRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both keys are null, so it is not initialized.
     */
    static final MapVolToScsiInitiatorRequest DEFAULT_INSTANCE = new MapVolToScsiInitiatorRequest();

    /**
     * Null marks an unset field. The schema reads and writes these fields directly.
     */
    VolumeKey volKey;
    ScsiInitiatorKey initiatorKey;
    Integer lunNum;
    Boolean allowMultiMap;

    public MapVolToScsiInitiatorRequest()
    {
        
    }

    /**
     * Fills both required keys; lunNum and allowMultiMap remain null and are omitted on write.
     */
    public MapVolToScsiInitiatorRequest(
            VolumeKey volKey,
            ScsiInitiatorKey initiatorKey
    )
    {
        this.volKey = volKey;
        this.initiatorKey = initiatorKey;
    }

    // getters and setters

    // volKey

    public VolumeKey getVolKey()
    {
        return volKey;
    }


    /**
     * Setters return this for chaining; nulling either key makes writeTo throw.
     */
    public MapVolToScsiInitiatorRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    // initiatorKey

    public ScsiInitiatorKey getInitiatorKey()
    {
        return initiatorKey;
    }


    public MapVolToScsiInitiatorRequest setInitiatorKey(ScsiInitiatorKey initiatorKey)
    {
        this.initiatorKey = initiatorKey;
        return this;
    }

    // lunNum

    public Integer getLunNum()
    {
        return lunNum;
    }


    public MapVolToScsiInitiatorRequest setLunNum(Integer lunNum)
    {
        this.lunNum = lunNum;
        return this;
    }

    // allowMultiMap

    public Boolean getAllowMultiMap()
    {
        return allowMultiMap;
    }


    public MapVolToScsiInitiatorRequest setAllowMultiMap(Boolean allowMultiMap)
    {
        this.allowMultiMap = allowMultiMap;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the current object, so fields missing from the stream are left as they are.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through writeTo, which rejects a null volKey or a null initiatorKey.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<MapVolToScsiInitiatorRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance backs getSchema, cachedSchema and Java serialization.
     */
    static final Schema<MapVolToScsiInitiatorRequest> SCHEMA = new MapVolToScsiInitiatorRequestSchema();

    public static class MapVolToScsiInitiatorRequestSchema implements Schema<MapVolToScsiInitiatorRequest>
    {
        /**
         * Names map to 1, 2, 4 and 5; there is no entry for 3, so getFieldNumber returns 0 for
         * every name not listed here.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public MapVolToScsiInitiatorRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("initiatorKey", 2);
            fieldMap.put("lunNum", 4);
            fieldMap.put("allowMultiMap", 5);
        }

        // schema methods

        public MapVolToScsiInitiatorRequest newMessage()
        {
            return new MapVolToScsiInitiatorRequest();
        }

        public Class<MapVolToScsiInitiatorRequest> typeClass()
        {
            return MapVolToScsiInitiatorRequest.class;
        }

        public String messageName()
        {
            return MapVolToScsiInitiatorRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return MapVolToScsiInitiatorRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook invoked before a scalar field is overwritten while merging
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * True only when both keys are set; lunNum and allowMultiMap are optional.
         */
        public boolean isInitialized(MapVolToScsiInitiatorRequest message)
        {
            return 
                message.volKey != null &&
                message.initiatorKey != null;
        }

        public void mergeFrom(Input input, MapVolToScsiInitiatorRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0. A field number of 3 has no case and falls to
            // the default branch.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject merges into any existing volKey, or builds a new one when it
                        // is null; onMerge is not invoked for sub-messages.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;

                    case 2:
                        // Same nested merge, using the ScsiInitiatorKey schema.
                        message.initiatorKey = input.mergeObject(message.initiatorKey, ScsiInitiatorKey.getSchema());
                        break;

                    case 4:
                    {
                        // Read as a signed 32-bit value, which matches writeInt32 in writeTo.
                        Integer lunNum = input.readInt32();
                        // The old and the new value reach the empty onMerge hook before the field
                        // is overwritten.
                        onMerge(message, number, message.lunNum, lunNum);
                        message.lunNum = lunNum;
                        break;
                    }
                    case 5:
                    {
                        Boolean allowMultiMap = input.readBool();
                        onMerge(message, number, message.allowMultiMap, allowMultiMap);
                        message.allowMultiMap = allowMultiMap;
                        break;
                    }
                    default:
                        // Numbers other than 0, 1, 2, 4 and 5 are handed to the input's
                        // unknown-field handling.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, MapVolToScsiInitiatorRequest message) throws IOException
        {
            // volKey is checked first, so a null volKey throws before any output is written. A
            // null initiatorKey throws after field 1 is already written.
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);


            if(message.initiatorKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.initiatorKey, ScsiInitiatorKey.getSchema(), false);


            // lunNum is written only when set; a null value is omitted rather than sent as 0.
            if(message.lunNum != null)
                output.writeInt32(4, message.lunNum, false);

            // allowMultiMap goes out as field 5 and is omitted when null.
            if(message.allowMultiMap != null)
                output.writeBool(5, message.allowMultiMap, false);
        }

        /**
         * Returns null for 3 and for any other number that is not one of 1, 2, 4 and 5.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "initiatorKey";
                case 4: return "lunNum";
                case 5: return "allowMultiMap";
                default: return null;
            }
        }

        /**
         * An unknown name gives 0, which matches the end marker that mergeFrom uses.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
