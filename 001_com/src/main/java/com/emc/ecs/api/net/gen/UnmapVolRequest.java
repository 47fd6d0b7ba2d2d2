/*
 * Holds a request to unmap a volume, identified by a required VolumeKey, with an optional
 * initiator key and two optional Boolean flags, and encodes it with protostuff. The nested schema
 * is the only codec. mergeFrom reads tagged fields until tag 0, and writeTo emits them, refusing a
 * message whose volKey is null. readExternal and writeExternal send Java serialization through
 * that same schema as a length-delimited graph. Fields are package-private so the schema can read
 * and assign them directly, and setters return this so calls can be chained.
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

public class UnmapVolRequest implements Request, Externalizable, Message<UnmapVolRequest>
{

    public static Schema<UnmapVolRequest> getSchema()
    {
        return SCHEMA;
    }

    public static UnmapVolRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single shared instance with every field null, so isInitialized is false for it and writeTo
     * would throw on it. A change made through its setters is seen by every caller of
     * getDefaultInstance.
     */
    static final UnmapVolRequest DEFAULT_INSTANCE = new UnmapVolRequest();

    
    /**
     * Unique Volume Key (Bussiness ID + Cluster ID)
     */
    VolumeKey volKey;
    
    /**
     * Unique Initiator Key. Used only if UnMapAll==false
     */
    IniKey iniKey;
    
    /**
     * UpMap/Unmap all initiators
     */
    Boolean unMapAll;
    
    /**
     * Ignore SCISI initiators invloved in the Map operation
     */
    Boolean ignoreScsiInitiators;

    /**
     * Leaves all fields null. newMessage uses it, and Externalizable needs a public no-argument
     * constructor to rebuild the object before readExternal runs.
     */
    public UnmapVolRequest()
    {
        
    }

    // constructor
    
    public UnmapVolRequest(
        VolumeKey volKey
    )
    {
        // Sets only the required key. iniKey and both flags stay null and are left out on write.
        this.volKey = volKey;
    }

    // getters and setters
    
    /**
     * Unique Volume Key (Bussiness ID + Cluster ID)
     */
    public VolumeKey getVolKey()
    {
        return volKey;
    }
    
    /**
     * Unique Volume Key (Bussiness ID + Cluster ID)
     */
    public UnmapVolRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    
    /**
     * Unique Initiator Key. Used only if UnMapAll==false
     */
    public IniKey getIniKey()
    {
        return iniKey;
    }
    
    /**
     * Unique Initiator Key. Used only if UnMapAll==false
     */
    public UnmapVolRequest setIniKey(IniKey iniKey)
    {
        this.iniKey = iniKey;
        return this;
    }

    
    /**
     * UpMap/Unmap all initiators
     */
    public Boolean getUnMapAll()
    {
        return unMapAll;
    }
    
    /**
     * UpMap/Unmap all initiators
     */
    public UnmapVolRequest setUnMapAll(Boolean unMapAll)
    {
        this.unMapAll = unMapAll;
        return this;
    }

    
    /**
     * Ignore SCISI initiators invloved in the Map operation
     */
    public Boolean getIgnoreScsiInitiators()
    {
        return ignoreScsiInitiators;
    }
    
    /**
     * Ignore SCISI initiators invloved in the Map operation
     */
    public UnmapVolRequest setIgnoreScsiInitiators(Boolean ignoreScsiInitiators)
    {
        this.ignoreScsiInitiators = ignoreScsiInitiators;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object rather than resetting it, so a field the stream does not carry
        // keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails with UninitializedMessageException, raised by writeTo, when volKey is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<UnmapVolRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<UnmapVolRequest> SCHEMA = new UnmapVolRequestSchema();

    public static class UnmapVolRequestSchema implements Schema<UnmapVolRequest>
    {
        /**
         * Maps each name to its tag for getFieldNumber. The same tags are spelled out again in
         * getFieldName, mergeFrom and writeTo, so all four must change together.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public UnmapVolRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("iniKey", 2);
            fieldMap.put("unMapAll", 3);
            fieldMap.put("ignoreScsiInitiators", 4);
        }

        public UnmapVolRequest newMessage()
        {
            return new UnmapVolRequest();
        }

        public Class<UnmapVolRequest> typeClass()
        {
            return UnmapVolRequest.class;
        }

        public String messageName()
        {
            return UnmapVolRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return UnmapVolRequest.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> fallback) {
            return fallback;
        }

        /**
         * An empty hook that receives the old and new value before a Boolean field is overwritten.
         * Tags 1 and 2 go through mergeObject and never call it.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object originalValue, Object currentValue) {
        
        }

        public boolean isInitialized(UnmapVolRequest message)
        {
            return
                message.volKey != null
            ;
        }

        public void mergeFrom(Input input, UnmapVolRequest message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, and that is the loop's only
            // exit. Tags may come in any order, and when a tag repeats the last value wins:
            // reading tag 3 as true and then as false leaves unMapAll false.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject merges into an existing volKey instead of replacing it. When
                        // volKey is null it builds a new one from the schema.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;
                    case 2:
                        message.iniKey = input.mergeObject(message.iniKey, IniKey.getSchema());
                        break;
                    case 3: {
                        Boolean command = input.readBool();
                        onMerge(message, number, message.unMapAll, command);
                        message.unMapAll = command;
                        break;
                        }
                    case 4: {
                        Boolean command = input.readBool();
                        onMerge(message, number, message.ignoreScsiInitiators, command);
                        message.ignoreScsiInitiators = command;
                        break;
                        }
                    default:
                        // Any tag other than 1 to 4 is handed back to the input, and the loop
                        // moves on to the next tag.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, UnmapVolRequest message) throws IOException
        {
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);

            
            // Optional fields are written only when they are not null. iniKey is sent whenever it
            // is set, whatever unMapAll holds.
            if(message.iniKey != null)
            
                output.writeObject(2, message.iniKey, IniKey.getSchema(), false);
            if(message.unMapAll != null)
            
                output.writeBool(3, message.unMapAll, false);
            if(message.ignoreScsiInitiators != null)
            
                output.writeBool(4, message.ignoreScsiInitiators, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1:
                    return "volKey";
				case 2:
                    return "iniKey";
				case 3:
                    return "unMapAll";
				case 4:
                    return "ignoreScsiInitiators";
				default:
                    return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for an unknown name, the same number mergeFrom treats as the end of a
            // message.
            return number == null ? 0 : number.intValue();
        }
    
    }
}
