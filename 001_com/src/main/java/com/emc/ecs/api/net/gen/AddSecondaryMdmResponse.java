/*
 * Holds one required unsigned 64-bit identifier and encodes it through the protostuff Schema kept
 * in the static SCHEMA field. The nested schema reads tagged fields until field number 0, writes
 * field 1 only when it is set, and maps between the field name and number 1. Java serialization
 * goes through the same schema: writeExternal and readExternal wrap the message in a
 * length-delimited graph stream, so both paths share one field layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class AddSecondaryMdmResponse implements Response, Externalizable, Message<AddSecondaryMdmResponse>
{
    public static Schema<AddSecondaryMdmResponse> getSchema() {
        return SCHEMA;
    }
    
    public static AddSecondaryMdmResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance handed out by getDefaultInstance; its secondaryID is null, so writing
     * it through the schema throws UninitializedMessageException.
     */
    static final AddSecondaryMdmResponse DEFAULT_INSTANCE = new AddSecondaryMdmResponse();
    
    /**
     * Required field 1, kept as a boxed Long so that null can mean "not set", which isInitialized
     * and writeTo both check.
     */
    Long secondaryID;

    public AddSecondaryMdmResponse()
    {
        
    }

    public AddSecondaryMdmResponse(
            Long secondaryID
    )
    {
        this.secondaryID = secondaryID;
    }

    // getters and setters

    // secondaryID

    public Long getSecondaryID() {
        return secondaryID;
    }
    /**
     * Returns this so setters can be chained, e.g. new
     * AddSecondaryMdmResponse().setSecondaryID(7L).
     */
    public AddSecondaryMdmResponse setSecondaryID(Long secondaryID) {
        this.secondaryID = secondaryID;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance rather than replacing it, so fields present in the stream
        // overwrite current values and absent ones keep theirs.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddSecondaryMdmResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddSecondaryMdmResponse> SCHEMA = new AddSecondaryMdmResponseSchema();

    
    // Schema implementation
    
    public static class AddSecondaryMdmResponseSchema implements Schema<AddSecondaryMdmResponse>
    {
        /**
         * Maps each field name to its wire number for getFieldNumber.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String,Integer>();

        public AddSecondaryMdmResponseSchema()
        {
            fieldMap.put("secondaryID", 1);
        }

        public AddSecondaryMdmResponse newMessage()
        {
            return new AddSecondaryMdmResponse();
        }

        public Class<AddSecondaryMdmResponse> typeClass()
        {
            return AddSecondaryMdmResponse.class;
        }

        public String messageName()
        {
            return AddSecondaryMdmResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddSecondaryMdmResponse.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> cached)
        {
            return cached;
        }

        protected <T> void onMerge(T owner, Object member, Object before, Object after)
        {
        }

        public boolean isInitialized(AddSecondaryMdmResponse message)
        {
            // secondaryID is the only required field, so a message is complete exactly when it is
            // non-null.
            return message.secondaryID != null;
        }
        
        public void mergeFrom(Input input, AddSecondaryMdmResponse message) throws IOException
        {
            // readFieldNumber yields the next tag's field number, and 0 once the message ends;
            // that 0 is the only way out of this loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        
                        // The unsigned 64-bit wire value is stored in a signed long, so values
                        // above Long.MAX_VALUE come back negative.
                        Long secondaryID = input.readUInt64();
                        // onMerge is an empty hook here; it receives the field number and the old
                        // and new values before the assignment.
                        onMerge(message, number, message.secondaryID, secondaryID);
                        message.secondaryID = secondaryID;
                        break;
                                
                    }
                    default:
                        // Any number other than 0 or 1 is handed to the Input rather than rejected
                        // by this schema.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, AddSecondaryMdmResponse message) throws IOException
        {
            // The guard runs before anything is written, so an unset ID throws with nothing output
            // by this method.
            if(message.secondaryID == null)
                throw new UninitializedMessageException(message);

            output.writeUInt64(1, message.secondaryID, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "secondaryID";
                // Numbers other than 1 have no name and return null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // A name not in fieldMap maps to 0, the same number that marks the end of a message,
            // so it never matches a real field.
            return number == null ? 0 : number.intValue();
        }
        
    }
}
