/*
 * Carries a disk name as a request message and converts it to and from protostuff wire form. Its
 * single field, diskName, is field number 1 and is required: isInitialized checks it, and writeTo
 * throws UninitializedMessageException when it is null. The static SCHEMA, a
 * PrepareDiskRequestSchema, is used by readExternal and writeExternal through GraphIOUtil, by
 * mergeFrom to read fields into an instance, and by writeTo to emit them.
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

@SuppressWarnings("all")
public class PrepareDiskRequest
implements Externalizable, Message<PrepareDiskRequest>, Request
{

    public static Schema<PrepareDiskRequest> getSchema()
    {
        return SCHEMA;
    }

    public static PrepareDiskRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

	/**
	 * Empty instance whose diskName is null, so writing it throws.
	 */
	static final PrepareDiskRequest DEFAULT_INSTANCE = new PrepareDiskRequest();

	
    String diskName;

    public PrepareDiskRequest()
    {
    }

    /**
     * Builds a request that can be written as long as the given name is not null.
     */
    public PrepareDiskRequest(
        String diskName
    )
    {
        this.diskName = diskName;
    }

    // getters and setters

    // diskName

    public String getDiskName()
    {
        return diskName;
    }


    public PrepareDiskRequest setDiskName(String diskName)
    {
        this.diskName = diskName;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object; a stream without field 1 leaves the current diskName in place.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<PrepareDiskRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<PrepareDiskRequest> SCHEMA = new PrepareDiskRequestSchema();

    static public class PrepareDiskRequestSchema implements Schema<PrepareDiskRequest>
    {
    
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    
        public PrepareDiskRequestSchema()
        {
            // This number must agree with the one used in getFieldName, mergeFrom and writeTo.
            fieldMap.put("diskName", 1);
        }
    
        public boolean isInitialized(PrepareDiskRequest message)
        {
            return message.diskName != null;
        }
    
        public PrepareDiskRequest newMessage()
        {
            return new PrepareDiskRequest();
        }
    
        public Class<PrepareDiskRequest> typeClass()
        {
            return PrepareDiskRequest.class;
        }
    
        public String messageName()
        {
            return PrepareDiskRequest.class.getSimpleName();
        }
    
        public String messageFullName()
        {
            return PrepareDiskRequest.class.getName();
        }
    
        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "diskName";
                default: return null;
            }
        }
    
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Any name other than diskName gives 0, which mergeFrom reads as the end of the
            // message.
            return number == null ? 0 : number.intValue();
        }
    
        public void mergeFrom(Input input, PrepareDiskRequest message) throws IOException
        {

            final PrepareDiskRequest me = message;
            // Loops until readFieldNumber returns 0; if field 1 appears twice, the later string
            // replaces the earlier one.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {

                        final String value = input.readString();
                        // Empty hook in this class that receives the old and new diskName before
                        // the assignment.
                        onMerge(me, number, me.diskName, value);
                        me.diskName = value;
                        break;
                    }
                    default:
                        // Other field numbers are handed to the input and leave diskName
                        // unchanged.
                        input.handleUnknownField(number, this);
                }   
            }
        }
    
    
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
    
        /**
         * Protected so a subclass of the schema can observe merges; the base body is empty.
         */
        protected <T> void onMerge(T owner, Object fieldId, Object oldValue, Object newValue) {};                
    
        public void writeTo(Output output, PrepareDiskRequest message) throws IOException
        {
            // Checked before writing so that an incomplete request produces no output.
            if(message.diskName == null)
                throw new UninitializedMessageException(message);

            // Written as the non-repeated field 1, e.g. "sdb" becomes one tagged string.
            output.writeString(1, message.diskName, false);

        }
    
    }
    
}
