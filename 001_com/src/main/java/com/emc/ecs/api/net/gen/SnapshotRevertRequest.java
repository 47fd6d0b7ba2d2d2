/*
 * Carries a request to revert a volume to a snapshot: two VolumeKey values and an optional
 * SnapRevertMode, encoded through a protostuff Schema. The nested schema is the one codec for both
 * paths. Protostuff callers reach it through getSchema or cachedSchema, and Java serialization's
 * readExternal and writeExternal pass this object to GraphIOUtil with the same SCHEMA. Writing
 * demands both keys. Reading merges numbered fields 1 to 3 into an existing instance until the
 * input reports field 0.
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

public class SnapshotRevertRequest
implements Request, Externalizable, Message<SnapshotRevertRequest>
{

    public static Schema<SnapshotRevertRequest> getSchema()
    {
        return SCHEMA;
    }


    public static SnapshotRevertRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * A single shared instance created with no fields set, so isInitialized reports false for it.
     */
    static final SnapshotRevertRequest DEFAULT_INSTANCE = new SnapshotRevertRequest();

    
    /**
     * Field 1 on the wire; required, since writeTo throws when it is null.
     */
    VolumeKey volKey;
    /**
     * Field 2; also required by both isInitialized and writeTo.
     */
    VolumeKey snapshotKey;
    /**
     * Field 3; optional, written only when non-null and encoded by its number field.
     */
    SnapRevertMode revertMode;

    public SnapshotRevertRequest()
    {
        
    }
    
    /**
     * Sets both required keys; revertMode stays null and is then left out when written.
     */
    public SnapshotRevertRequest(VolumeKey volKey, VolumeKey snapshotKey)
    {
        this.volKey = volKey;
        this.snapshotKey = snapshotKey;
    }

    public VolumeKey getVolKey()
    {
        return volKey;
    }
    
    public SnapshotRevertRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    
    public VolumeKey getSnapshotKey()
    {
        return snapshotKey;
    }
    
    public SnapshotRevertRequest setSnapshotKey(VolumeKey snapshotKey)
    {
        this.snapshotKey = snapshotKey;
        return this;
    }

    public SnapRevertMode getRevertMode()
    {
        return revertMode;
    }
    
    public SnapshotRevertRequest setRevertMode(SnapRevertMode revertMode)
    {
        this.revertMode = revertMode;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message and merges it into the current fields without clearing
        // them first, so a key already set is merged with the incoming one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails with UninitializedMessageException if either key is null, because writeTo checks
        // them.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<SnapshotRevertRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SnapshotRevertRequest> SCHEMA = new SnapshotRevertRequestSchema();
    
    // schema

    public static class SnapshotRevertRequestSchema implements Schema<SnapshotRevertRequest>
    {
        /**
         * Maps each field name to its wire number for getFieldNumber; it must stay in step with
         * getFieldName and with the cases in mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        
        public SnapshotRevertRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("snapshotKey", 2);
            fieldMap.put("revertMode", 3);
        }
        
        public SnapshotRevertRequest newMessage()
        {
            return new SnapshotRevertRequest();
        }

        public Class<SnapshotRevertRequest> typeClass()
        {
            return SnapshotRevertRequest.class;
        }

        public String messageName()
        {
            return SnapshotRevertRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SnapshotRevertRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object entityId, Object oldValue, Object newValue)
        {
            
        }
        
        /**
         * Matches the checks in writeTo: a message with both keys set, with or without revertMode,
         * can be written.
         */
        public boolean isInitialized(SnapshotRevertRequest message)
        {
            return message.volKey != null
                    && message.snapshotKey != null;
        }

        public void mergeFrom(Input input, SnapshotRevertRequest message) throws IOException
        {
            // Loops until readFieldNumber yields 0, the end-of-message marker; each pass handles
            // one field, so a repeated field number is applied again.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing key instead of replacing it, so a second field
                        // 1 combines with the first.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;
                    case 2:
                        message.snapshotKey = input.mergeObject(message.snapshotKey, VolumeKey.getSchema());
                        break;
                    case 3:
                    {
                        // Unlike the keys, the mode is replaced outright; onMerge receives the old
                        // and new values before the assignment.
                        SnapRevertMode revertMode = SnapRevertMode.valueOf(input.readEnum());
                        onMerge(message, number, message.revertMode, revertMode);
                        message.revertMode = revertMode;
                        break;
                    }
                    default:
                        // Numbers other than 1 to 3 are handed back to the input's unknown-field
                        // handling instead of ending the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }
        

        /**
         * Writes fields in number order 1, 2, 3; the false flag marks each as a single,
         * non-repeated value.
         */
        public void writeTo(Output output, SnapshotRevertRequest message) throws IOException
        {
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);

            // A null snapshotKey throws only after field 1 has already been sent to the output.
            if(message.snapshotKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.snapshotKey, VolumeKey.getSchema(), false);

            if(message.revertMode != null)
                output.writeEnum(3, message.revertMode.number, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "snapshotKey";
                case 3: return "revertMode";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the same number mergeFrom treats as end of message; for
            // example "revertMode" gives 3 and "mode" gives 0.
            return number == null ? 0 : number.intValue();
        }
        
    }
    
}
