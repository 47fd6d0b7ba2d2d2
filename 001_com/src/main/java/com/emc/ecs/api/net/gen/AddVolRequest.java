/*
 * Request to create a volume in a storage pool. It carries two required fields, the SPKey and the
 * size in megabytes, plus four optional ones: a name, an encryption state, thin provisioning and a
 * bUseRmcache flag. The schema numbers them 1, 2, 3, 4, 6 and 7. Number 5 is not assigned, so a
 * field 5 in incoming data is skipped as unknown. writeTo emits the optional fields only when they
 * are non-null and throws when a required one is missing, while isInitialized checks just the two
 * required fields.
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

public class AddVolRequest implements Request, Externalizable, Message<AddVolRequest>
{

    public static Schema<AddVolRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddVolRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; spKey and sizeInMB are null, so it does not pass isInitialized.
     */
    static final AddVolRequest DEFAULT_INSTANCE = new AddVolRequest();
    
    /**
     * Volume name.
     */
    String name;
    /**
     * Storage pool key
     */
    SPKey spKey;
    /**
     * Volume size in MBs.
     */
    Integer sizeInMB;
    /**
     * Field 4 and optional. It is sent as the enum's number and restored with
     * EncryptionState.valueOf.
     */
    EncryptionState encryptionState;
    /**
     * Field 6 and optional; null means it is not sent.
     */
    Boolean thinProvisioned;
    /**
     * Field 7 and optional; null means it is not sent.
     */
    Boolean bUseRmcache;

    public AddVolRequest()
    {
        
    }

    /**
     * Takes only the two required fields and leaves name and the optional settings null. The
     * result passes isInitialized when both arguments are non-null.
     */
    public AddVolRequest(
        SPKey spKey,
        Integer sizeInMB
    )
    {
        this.spKey = spKey;
        this.sizeInMB = sizeInMB;
    }

    // getters and setters

    // name

    public String getName()
    {
        return name;
    }

    public AddVolRequest setName(String name)
    {
        this.name = name;
        return this;
    }

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }

    public AddVolRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // sizeInMB

    public Integer getSizeInMB()
    {
        return sizeInMB;
    }

    /**
     * Any Integer is accepted here. writeTo encodes it as a signed 32-bit value, so for example -1
     * is sent as -1.
     */
    public AddVolRequest setSizeInMB(Integer sizeInMB)
    {
        this.sizeInMB = sizeInMB;
        return this;
    }

    // encryptionState

    public EncryptionState getEncryptionState()
    {
        return encryptionState;
    }

    public AddVolRequest setEncryptionState(EncryptionState encryptionState)
    {
        this.encryptionState = encryptionState;
        return this;
    }

    // thinProvisioned

    public Boolean getThinProvisioned()
    {
        return thinProvisioned;
    }

    public AddVolRequest setThinProvisioned(Boolean thinProvisioned)
    {
        this.thinProvisioned = thinProvisioned;
        return this;
    }

    // bUseRmcache

    public Boolean getBUseRmcache()
    {
        return bUseRmcache;
    }

    /**
     * Returns this so that the optional settings can be chained onto a constructed request.
     */
    public AddVolRequest setBUseRmcache(Boolean bUseRmcache)
    {
        this.bUseRmcache = bUseRmcache;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Uses writeTo, so the two required fields must be set before this object is serialized
        // with Java serialization.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddVolRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddVolRequest> SCHEMA = new AddVolRequestSchema();

    public static class AddVolRequestSchema implements Schema<AddVolRequest>
    {
        final HashMap<String, Integer> fieldMap  = new HashMap<String, Integer>();

        public AddVolRequestSchema()
        {
            // Registers the six names under their wire numbers; 5 is left out, so no name maps to
            // it.
            fieldMap.put("name", 1);
            fieldMap.put("spKey", 2);
            fieldMap.put("sizeInMB", 3);
            fieldMap.put("encryptionState", 4);
            fieldMap.put("thinProvisioned", 6);
            fieldMap.put("bUseRmcache", 7);
        }

        public AddVolRequest newMessage()
        {
            return new AddVolRequest();
        }

        public Class<AddVolRequest> typeClass()
        {
            return AddVolRequest.class;
        }

        public String messageName()
        {
            return AddVolRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddVolRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referencedSchema)
        {
            return referencedSchema;
        }

        protected <T> void onMerge(T owner, Object fieldNumber, Object currentValue, Object updateWith) 
        {
        }

        /**
         * Only spKey and sizeInMB are checked. Name, encryptionState, thinProvisioned and
         * bUseRmcache may stay null.
         */
        public boolean isInitialized(AddVolRequest message)
        {
            return 
                message.spKey != null && 
                message.sizeInMB != null;
        }

        public void mergeFrom(Input input, AddVolRequest message) throws IOException
        {
            // The loop runs until readFieldNumber returns 0, and each recognized field overwrites
            // the current value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        final String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name; break;
                    case 2:
                        // Passes the existing spKey so that the input can merge into it, decoding
                        // with SPKey's schema; onMerge is not called for this object field.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    case 3:
                        // readInt32 yields a signed int, which is boxed into sizeInMB after
                        // onMerge sees the old and new values.
                        final Integer sizeInMB = input.readInt32();
                        onMerge(message, number, message.sizeInMB, sizeInMB);
                        message.sizeInMB = sizeInMB; break;
                    case 4:
                        // The wire integer is turned back into a constant by
                        // EncryptionState.valueOf before it is stored.
                        final EncryptionState encryptionState = EncryptionState.valueOf(input.readEnum());
                        onMerge(message, number, message.encryptionState, encryptionState);
                        message.encryptionState = encryptionState; break;
                    case 6:
                        // Booleans are boxed so that "not received" (null) stays distinct from
                        // false.
                        final Boolean thinProvisioned = input.readBool();
                        onMerge(message, number, message.thinProvisioned, thinProvisioned);
                        message.thinProvisioned = thinProvisioned; break;
                    case 7:
                        final Boolean bUseRmcache = input.readBool();
                        onMerge(message, number, message.bUseRmcache, bUseRmcache);
                        message.bUseRmcache = bUseRmcache; break;
                    // Field 5 and any other unlisted number land here and are consumed by the
                    // input.
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, AddVolRequest message) throws IOException
        {
            // Optional fields are omitted when null, so a reader's mergeFrom leaves them null on
            // its side.
            if(message.name != null)
                output.writeString(1, message.name, false);

            // name may already be in the output when a missing spKey throws, so a failed write can
            // be partial.
            if(message.spKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.spKey, SPKey.getSchema(), false);

            // Checked after spKey is written; a null size therefore fails with fields 1 and 2
            // already output.
            if(message.sizeInMB == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(3, message.sizeInMB, false);

            // The enum goes out as its number field, the value that EncryptionState.valueOf maps
            // back in mergeFrom.
            if(message.encryptionState != null)
                output.writeEnum(4, message.encryptionState.number, false);

            // Fields 6 and 7 are written only when set, after every required field has passed its
            // check.
            if(message.thinProvisioned != null)
                output.writeBool(6, message.thinProvisioned, false);

            if(message.bUseRmcache != null)
                output.writeBool(7, message.bUseRmcache, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "name";
                case 2: return "spKey";
                case 3: return "sizeInMB";
                case 4: return "encryptionState";
                case 6: return "thinProvisioned";
                case 7: return "bUseRmcache";
                // Number 5 falls to this default along with any other unassigned number.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for unregistered names; for example, "sizeInMB" gives 3 and "size" gives
            // 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
