/*
 * Defines a response message with one required unsigned 64-bit value, mdmID, as field 1, and the
 * protostuff schema that reads and writes it. readExternal and writeExternal pass this object and
 * the shared SCHEMA to GraphIOUtil, which calls mergeFrom and writeTo, so both serialization paths
 * share one format. The message is initialized only when mdmID is non-null, and writeTo throws
 * otherwise.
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

public class AddPrimaryMdmResponse implements Response, Externalizable, Message<AddPrimaryMdmResponse>
{

    public static Schema<AddPrimaryMdmResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddPrimaryMdmResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; its mdmID is null, so it fails isInitialized and cannot be written as
     * is.
     */
    static final AddPrimaryMdmResponse DEFAULT_INSTANCE = new AddPrimaryMdmResponse();

    /**
     * Null until set by a constructor, the setter or mergeFrom, and required when writing.
     */
    Long mdmID;

    public AddPrimaryMdmResponse()
    {
        
    }

    public AddPrimaryMdmResponse(
        Long mdmID
    )
    {
        this.mdmID = mdmID;
    }

    public Long getMdmID()
    {
        return mdmID;
    }

    public AddPrimaryMdmResponse setMdmID(Long mdmID)
    {
        this.mdmID = mdmID;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging leaves mdmID unchanged when the incoming stream has no field 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddPrimaryMdmResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * The one schema instance behind getSchema, cachedSchema and both Externalizable methods.
     */
    static final Schema<AddPrimaryMdmResponse> SCHEMA = new AddPrimaryMdmResponse.AddPrimaryMdmResponseSchema();

    public static class AddPrimaryMdmResponseSchema
        implements Schema<AddPrimaryMdmResponse>
    {

        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap< >();

        public AddPrimaryMdmResponseSchema()
        {
            fieldMap.put("mdmID", 1);
        }

        public AddPrimaryMdmResponse newMessage()
        {
            return new AddPrimaryMdmResponse();
        }

        public Class<AddPrimaryMdmResponse> typeClass()
        {
            return AddPrimaryMdmResponse.class;
        }

        public String messageName()
        {
            return AddPrimaryMdmResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddPrimaryMdmResponse.class.getName();
        }

        public boolean isInitialized(AddPrimaryMdmResponse message)
        {
            return message.mdmID != null;
        }

        public void mergeFrom(Input input, AddPrimaryMdmResponse message) throws IOException
        {
            // Reading ends when field number 0 is returned; if field 1 arrives twice, for example
            // 4 then 6, mdmID ends as 6.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Long val1 = input.readUInt64();
                        // The empty hook gets the old and new mdmID before the assignment, and a
                        // subclass of this schema can override it.
                        onMerge(message, number, message.mdmID, val1);
                        message.mdmID = val1;
                        break;
                    default:
                        // Any other number is handed to the input to process, and the loop then
                        // reads the next field.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, AddPrimaryMdmResponse message) throws IOException
        {
            // Fails before writing anything, so an incomplete response never emits a partial
            // field.
            if(message.mdmID == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.mdmID, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "mdmID";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names return 0, a number no field here uses.
            return number == null ? 0 : number.intValue();
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> current)
        {
            return current;
        }

    }
}
