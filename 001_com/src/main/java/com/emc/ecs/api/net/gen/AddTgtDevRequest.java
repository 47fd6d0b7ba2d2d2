/*
 * Builds a request from a required TgtKey and path plus an optional SPKey, test mode, test time in
 * seconds and name, encoded by the protostuff schema in SCHEMA. Field numbers are 1 and 3 through
 * 7; number 2 is not assigned, so a tag 2 on input falls to the unknown-field branch. Reading
 * merges nested keys through their own schemas and replaces scalar and enum values, while writing
 * emits fields in number order and skips null optionals. Java serialization reuses the same schema
 * via GraphIOUtil in length-delimited form.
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

@SuppressWarnings("unchecked")
public class AddTgtDevRequest implements Request, Externalizable, Message<AddTgtDevRequest>
{
    public static Schema<AddTgtDevRequest> getSchema() {
        return SCHEMA;
    }
    
    public static AddTgtDevRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; tgtKey and path are both null, so it fails isInitialized and writeTo
     * throws on it.
     */
    static final AddTgtDevRequest DEFAULT_INSTANCE = new AddTgtDevRequest();
    
    /**
     * tgtKey (field 1) and path (field 6) are required; the other four may be null.
     */
    TgtKey tgtKey;
    SPKey spKey;
    TgtDeviceTestMode devTestMode;
    Integer devTestTimeSecs;
    String path;
    String name;

    public AddTgtDevRequest()
    {
        
    }

    /**
     * Takes just the two required fields, which is enough for writeTo to succeed.
     */
    public AddTgtDevRequest(
            TgtKey tgtKey, 
            String path
    )
    {
        this.tgtKey = tgtKey;
        this.path = path;
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey() {
        return tgtKey;
    }
    public AddTgtDevRequest setTgtKey(TgtKey tgtKey) {
        this.tgtKey = tgtKey;
        return this;
    }

    // spKey

    public SPKey getSpKey() {
        return spKey;
    }
    public AddTgtDevRequest setSpKey(SPKey spKey) {
        this.spKey = spKey;
        return this;
    }

    // devTestMode

    public TgtDeviceTestMode getDevTestMode() {
        return devTestMode;
    }
    public AddTgtDevRequest setDevTestMode(TgtDeviceTestMode devTestMode) {
        this.devTestMode = devTestMode;
        return this;
    }

    // devTestTimeSecs

    public Integer getDevTestTimeSecs() {
        return devTestTimeSecs;
    }
    /**
     * Chainable; null leaves field 5 out of the written form.
     */
    public AddTgtDevRequest setDevTestTimeSecs(Integer devTestTimeSecs) {
        this.devTestTimeSecs = devTestTimeSecs;
        return this;
    }

    // path

    public String getPath() {
        return path;
    }
    public AddTgtDevRequest setPath(String path) {
        this.path = path;
        return this;
    }

    // name

    public String getName() {
        return name;
    }
    public AddTgtDevRequest setName(String name) {
        this.name = name;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the stream into this instance, keeping the values of fields the stream lacks.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddTgtDevRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddTgtDevRequest> SCHEMA = new AddTgtDevRequestSchema();

    
    // Schema implementation
    
    public static class AddTgtDevRequestSchema implements Schema<AddTgtDevRequest>
    {
        /**
         * Name-to-number table; there is no entry with number 2, so getFieldNumber never returns
         * 2.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String,Integer>();

        public AddTgtDevRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("spKey", 3);
            fieldMap.put("devTestMode", 4);
            fieldMap.put("devTestTimeSecs", 5);
            fieldMap.put("path", 6);
            fieldMap.put("name", 7);
        }

        public AddTgtDevRequest newMessage()
        {
            return new AddTgtDevRequest();
        }

        public Class<AddTgtDevRequest> typeClass()
        {
            return AddTgtDevRequest.class;
        }

        public String messageName()
        {
            return AddTgtDevRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddTgtDevRequest.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> cached)
        {
            return cached;
        }

        protected <T> void onMerge(T owner, Object member, Object before, Object after)
        {
        }

        public boolean isInitialized(AddTgtDevRequest message)
        {
            // Both required fields must be present; e.g. a request with tgtKey but no path is
            // incomplete.
            return message.tgtKey != null && message.path != null;
        }
        
        public void mergeFrom(Input input, AddTgtDevRequest message) throws IOException
        {
            // Reads tags until the field number is 0, the end-of-message marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        
                        // Merges into any TgtKey already present via TgtKey's schema, so repeated
                        // field 1 data combines; nested keys do not pass through onMerge.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                                
                    }
                    case 3:
                    {
                        
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                                
                    }
                    case 4:
                    {
                        
                        // The enum arrives as its number and is turned back into a constant by
                        // TgtDeviceTestMode.valueOf; writeTo sends the constant's number field.
                        TgtDeviceTestMode devTestMode = TgtDeviceTestMode.valueOf(input.readEnum());
                        onMerge(message, number, message.devTestMode, devTestMode);
                        message.devTestMode = devTestMode;
                        break;
                                
                    }
                    case 5:
                    {
                        
                        // Read as a signed 32-bit value.
                        Integer devTestTimeSecs = input.readInt32();
                        onMerge(message, number, message.devTestTimeSecs, devTestTimeSecs);
                        message.devTestTimeSecs = devTestTimeSecs;
                        break;
                                
                    }
                    case 6:
                    {
                        
                        String path = input.readString();
                        // The required path is assigned like an optional scalar; reading does not
                        // check it, while isInitialized and writeTo do.
                        onMerge(message, number, message.path, path);
                        message.path = path;
                        break;
                                
                    }
                    case 7:
                    {
                        
                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;
                                
                    }
                    default:
                        // Covers number 2 and anything above 7; the Input handles these instead of
                        // this schema.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, AddTgtDevRequest message) throws IOException
        {
            // tgtKey is checked before anything is written.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);

            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
            // Optional fields 3, 4 and 5 are written only when non-null, e.g. setting just
            // devTestTimeSecs adds field 5 after field 1.
            if (message.spKey != null)
                output.writeObject(3, message.spKey, SPKey.getSchema(), false);


            if (message.devTestMode != null)
                output.writeEnum(4, message.devTestMode.number, false);


            if (message.devTestTimeSecs != null)
                output.writeInt32(5, message.devTestTimeSecs, false);

            // path is checked only after fields 1 to 5 have been written, so a missing path throws
            // with those already sent to the output.
            if(message.path == null)
                throw new UninitializedMessageException(message);

            output.writeString(6, message.path, false);
            // name is the last field and optional.
            if (message.name != null)
                output.writeString(7, message.name, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 3: return "spKey";
                case 4: return "devTestMode";
                case 5: return "devTestTimeSecs";
                case 6: return "path";
                case 7: return "name";
                // Number 2 and numbers above 7 have no name.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Unknown names give 0, which is no field's number.
            return number == null ? 0 : number.intValue();
        }
        
    }
}
