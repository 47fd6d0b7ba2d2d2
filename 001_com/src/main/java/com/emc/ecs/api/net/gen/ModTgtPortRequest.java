/*
 * Holds a request that names a target by TgtKey and gives it a new port number, and encodes it
 * with protostuff. The nested schema writes field 1 as a nested message and field 2 as int32, and
 * mergeFrom reads fields by number until 0 marks the end. Java serialization passes through the
 * same SCHEMA via GraphIOUtil, so both forms share one layout. Both fields are required:
 * isInitialized tests them and writeTo throws without them.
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

public class ModTgtPortRequest implements Request, Externalizable, Message<ModTgtPortRequest>
{

    public static Schema<ModTgtPortRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ModTgtPortRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with both fields null, so it is not initialized.
     */
    static final ModTgtPortRequest DEFAULT_INSTANCE = new ModTgtPortRequest();

    TgtKey tgtKey;
    Integer newPort;

    /**
     * Public no-argument constructor used by Externalizable and by newMessage before the fields
     * are filled.
     */
    public ModTgtPortRequest()
    {
        
    }

    public ModTgtPortRequest(
        TgtKey tgtKey,
        Integer newPort
    )
    {
        this.tgtKey = tgtKey;
        this.newPort = newPort;
    }

    // getters and setters

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public ModTgtPortRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    public Integer getNewPort()
    {
        return newPort;
    }

    public ModTgtPortRequest setNewPort(Integer newPort)
    {
        this.newPort = newPort;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges rather than resets, so values already set survive unless the stream carries them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModTgtPortRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ModTgtPortRequest> SCHEMA = new ModTgtPortRequestSchema();

    // schema methods

    public static class ModTgtPortRequestSchema implements Schema<ModTgtPortRequest>
    {
        /**
         * Name-to-number table for getFieldNumber; it must agree with getFieldName and the cases
         * in mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public ModTgtPortRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("newPort", 2);
        }

        public ModTgtPortRequest newMessage()
        {
            return new ModTgtPortRequest();
        }

        public Class<ModTgtPortRequest> typeClass()
        {
            return ModTgtPortRequest.class;
        }

        public String messageName()
        {
            return ModTgtPortRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ModTgtPortRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // Hook invoked before a scalar field is overwritten during merge; does nothing by default.
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public boolean isInitialized(ModTgtPortRequest message)
        {
            return
                message.tgtKey != null &&
                message.newPort != null;
        }

        public void mergeFrom(Input input, ModTgtPortRequest message) throws IOException
        {
            // Loops until readFieldNumber yields 0, the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // An existing TgtKey is merged with the incoming one rather than swapped
                        // out.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;

                    case 2:
                    {
                        // Read as signed int32; a later field 2 overwrites an earlier one, with
                        // onMerge shown both values first, e.g. (8080, 9090) before 9090 is
                        // stored.
                        Integer newPort = input.readInt32();
                        onMerge(message, number, message.newPort, newPort);
                        message.newPort = newPort;
                        break;
                    }
                    default:
                        // Fields with numbers other than 1 and 2 are skipped by the input.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ModTgtPortRequest message) throws IOException
        {
            // A missing key throws UninitializedMessageException before anything is written; a
            // missing port throws only after field 1 is out.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);


            if(message.newPort == null)
                throw new UninitializedMessageException(message);
            // The last argument false marks the field as not repeated.
            output.writeInt32(2, message.newPort, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "newPort";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0: "newPort" gives 2, "port" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }
}
