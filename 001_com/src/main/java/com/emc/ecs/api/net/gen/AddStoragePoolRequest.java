/*
 * Carries a required nested FDKey plus an optional pool name, an optional flag and an optional
 * CacheHandlingMode, all encoded by the protostuff schema kept in SCHEMA. Reading loops over
 * tagged fields, merging field 1 into any existing FDKey via FDKey's own schema and replacing the
 * scalar and enum fields. Writing emits field 1 first, then fields 2 to 4 only when non-null, so
 * unset optionals are absent from the output. writeExternal and readExternal route Java
 * serialization through the same schema in length-delimited graph form.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.CacheHandlingMode;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class AddStoragePoolRequest implements Request, Externalizable, Message<AddStoragePoolRequest>
{
    public static Schema<AddStoragePoolRequest> getSchema() {
        return SCHEMA;
    }
    
    public static AddStoragePoolRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; its fdKey is null, so passing it to writeTo throws
     * UninitializedMessageException.
     */
    static final AddStoragePoolRequest DEFAULT_INSTANCE = new AddStoragePoolRequest();
    
    /**
     * Required field 1, checked by isInitialized and writeTo; the other three fields are optional
     * and may stay null.
     */
    FDKey fdKey;
    String storagePoolName;
    Boolean bUseRmcache;
    CacheHandlingMode rmCacheWriteHandlingMode;

    public AddStoragePoolRequest()
    {
        
    }

    /**
     * Sets only the required key; the optional fields stay null and are left out when written.
     */
    public AddStoragePoolRequest(
            FDKey fdKey
    )
    {
        this.fdKey = fdKey;
    }

    // getters and setters

    // fdKey

    public FDKey getFdKey() {
        return fdKey;
    }
    public AddStoragePoolRequest setFdKey(FDKey fdKey) {
        this.fdKey = fdKey;
        return this;
    }

    // storagePoolName

    public String getStoragePoolName() {
        return storagePoolName;
    }
    public AddStoragePoolRequest setStoragePoolName(String storagePoolName) {
        this.storagePoolName = storagePoolName;
        return this;
    }

    // bUseRmcache

    public Boolean getBUseRmcache() {
        return bUseRmcache;
    }
    /**
     * Returns this for chaining; passing null means field 3 is not written.
     */
    public AddStoragePoolRequest setBUseRmcache(Boolean bUseRmcache) {
        this.bUseRmcache = bUseRmcache;
        return this;
    }

    // rmCacheWriteHandlingMode

    public CacheHandlingMode getRmCacheWriteHandlingMode() {
        return rmCacheWriteHandlingMode;
    }
    public AddStoragePoolRequest setRmCacheWriteHandlingMode(CacheHandlingMode rmCacheWriteHandlingMode) {
        this.rmCacheWriteHandlingMode = rmCacheWriteHandlingMode;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so values already set survive unless the stream contains the
        // same field.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddStoragePoolRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddStoragePoolRequest> SCHEMA = new AddStoragePoolRequestSchema();

    
    // Schema implementation
    
    public static class AddStoragePoolRequestSchema implements Schema<AddStoragePoolRequest>
    {
        /**
         * Name-to-number map for fields 1 through 4, filled once in the constructor and read by
         * getFieldNumber.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String,Integer>();

        public AddStoragePoolRequestSchema()
        {
            fieldMap.put("fdKey", 1);
            fieldMap.put("storagePoolName", 2);
            fieldMap.put("bUseRmcache", 3);
            fieldMap.put("rmCacheWriteHandlingMode", 4);
        }

        public AddStoragePoolRequest newMessage()
        {
            return new AddStoragePoolRequest();
        }

        public Class<AddStoragePoolRequest> typeClass()
        {
            return AddStoragePoolRequest.class;
        }

        public String messageName()
        {
            return AddStoragePoolRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddStoragePoolRequest.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> cached)
        {
            return cached;
        }

        protected <T> void onMerge(T owner, Object member, Object before, Object after)
        {
        }

        public boolean isInitialized(AddStoragePoolRequest message)
        {
            // Only the key is required; a request with just fdKey set passes even if pool name,
            // flag and mode are all null.
            return message.fdKey != null;
        }
        
        public void mergeFrom(Input input, AddStoragePoolRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0, which marks the end of the message; there is
            // no other exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        
                        // mergeObject hands the current FDKey to FDKey's schema, so repeated
                        // occurrences of field 1 combine into one key instead of the last one
                        // replacing it; unlike the other fields, no onMerge call is made here.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;
                                
                    }
                    case 2:
                    {
                        
                        String storagePoolName = input.readString();
                        // onMerge is an empty hook; it is passed the field number with the old and
                        // new values before each scalar assignment.
                        onMerge(message, number, message.storagePoolName, storagePoolName);
                        message.storagePoolName = storagePoolName;
                        break;
                                
                    }
                    case 3:
                    {
                        
                        Boolean bUseRmcache = input.readBool();
                        onMerge(message, number, message.bUseRmcache, bUseRmcache);
                        message.bUseRmcache = bUseRmcache;
                        break;
                                
                    }
                    case 4:
                    {
                        
                        // The wire carries the enum's number; CacheHandlingMode.valueOf maps it
                        // back to a constant, and writeTo writes the constant's number field, so
                        // the two mappings must stay in step.
                        CacheHandlingMode rmCacheWriteHandlingMode = CacheHandlingMode.valueOf(input.readEnum());
                        onMerge(message, number, message.rmCacheWriteHandlingMode, rmCacheWriteHandlingMode);
                        message.rmCacheWriteHandlingMode = rmCacheWriteHandlingMode;
                        break;
                                
                    }
                    default:
                        // Any other field number is handed to the Input rather than rejected by
                        // this schema.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, AddStoragePoolRequest message) throws IOException
        {
            // The required key is checked before anything is written, so a missing key throws with
            // nothing output by this method.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);

            output.writeObject(1, message.fdKey, FDKey.getSchema(), false);
            // Optional fields are skipped when null; for example a request with only fdKey and
            // bUseRmcache set writes field 1 then field 3 and nothing for 2 or 4.
            if (message.storagePoolName != null)
                output.writeString(2, message.storagePoolName, false);


            if (message.bUseRmcache != null)
                output.writeBool(3, message.bUseRmcache, false);


            // Writes the constant's number field, not its ordinal or name.
            if (message.rmCacheWriteHandlingMode != null)
                output.writeEnum(4, message.rmCacheWriteHandlingMode.number, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "storagePoolName";
                case 3: return "bUseRmcache";
                case 4: return "rmCacheWriteHandlingMode";
                // Numbers outside 1 to 4 have no name.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Unknown names give 0, which no field uses because 0 ends a message.
            return number == null ? 0 : number.intValue();
        }
        
    }
}
