/*
 * Carries an initiator name and an iqn as a protostuff message whose nested schema reads and
 * writes them as string fields 1 and 2. Java serialization through readExternal and writeExternal
 * hands the same shared SCHEMA to GraphIOUtil, so both routes use one field numbering. The iqn is
 * the required field: isInitialized reports false while it is null, and writeTo throws
 * UninitializedMessageException instead of writing it. The initiator name is optional and is
 * written only when set. Setters return this so calls can be chained.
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

public class AddScsiInitiatorRequest implements Request, Externalizable, Message<AddScsiInitiatorRequest>
{

    public static Schema<AddScsiInitiatorRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddScsiInitiatorRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance returned by getDefaultInstance; both fields are null, so isInitialized
     * reports false for it.
     */
    static final AddScsiInitiatorRequest DEFAULT_INSTANCE = new AddScsiInitiatorRequest();

    String initiatorName;
    String iqn;

    public AddScsiInitiatorRequest()
    {
        
    }

    /**
     * Sets only the iqn, the one field writeTo requires; initiatorName stays null and is then left
     * out of the output.
     */
    public AddScsiInitiatorRequest(String iqn)
    {
        this.iqn = iqn;
    }

    // getters and setters

    // initiatorName

    public String getInitiatorName()
    {
        return initiatorName;
    }


    public AddScsiInitiatorRequest setInitiatorName(String initiatorName)
    {
        this.initiatorName = initiatorName;
        return this;
    }

    // iqn

    public String getIqn()
    {
        return iqn;
    }


    public AddScsiInitiatorRequest setIqn(String iqn)
    {
        this.iqn = iqn;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so fields present in the stream overwrite current values and
        // absent fields keep whatever they held.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method
    public Schema<AddScsiInitiatorRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Single schema object shared by getSchema, cachedSchema and both Externalizable methods.
     */
    static final Schema<AddScsiInitiatorRequest> SCHEMA = new AddScsiInitiatorRequestSchema();

    // schema methods

    public static class AddScsiInitiatorRequestSchema implements Schema<AddScsiInitiatorRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber; it must match the numbers in getFieldName,
         * mergeFrom and writeTo, or lookups by name and by number disagree.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public AddScsiInitiatorRequestSchema()
        {
            fieldMap.put("initiatorName", 1);
            fieldMap.put("iqn", 2);
        }

        public AddScsiInitiatorRequest newMessage()
        {
            return new AddScsiInitiatorRequest();
        }

        public Class<AddScsiInitiatorRequest> typeClass()
        {
            return AddScsiInitiatorRequest.class;
        }

        public String messageName()
        {
            return AddScsiInitiatorRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddScsiInitiatorRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Called with the old and new value just before each field is assigned in mergeFrom; it
         * does nothing here.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) 
        {

        }

        public boolean isInitialized(AddScsiInitiatorRequest message)
        {
            return message.iqn != null;
        }

        public void mergeFrom(Input input, AddScsiInitiatorRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0, which ends the message; a stream holding
            // field 2 then field 1 sets iqn, then initiatorName, then returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            String initiatorName = input.readString();
                            onMerge(message, number, message.initiatorName, initiatorName);
                            message.initiatorName = initiatorName;
                        }
                        break;
                    case 2:
                        {
                            String iqn = input.readString();
                            onMerge(message, number, message.iqn, iqn);
                            message.iqn = iqn;
                        }
                        break;
                    default:
                        // Any other number, such as 3, is handed back to the input to deal with,
                        // so an unknown field does not end the loop.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddScsiInitiatorRequest message) throws IOException
        {
            if(message.initiatorName != null)
                 output.writeString(1, message.initiatorName, false);

            // This check runs after field 1 has been written, so a message lacking iqn may already
            // have sent its initiatorName to the output before the exception.
            if(message.iqn == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.iqn, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "initiatorName";
                case 2: return "iqn";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the same number mergeFrom treats as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }


}
