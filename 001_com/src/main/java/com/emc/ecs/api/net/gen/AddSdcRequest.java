/*
 * Request message with three optional strings, sdcIp, name and guid, carried as fields 1, 2 and 3
 * by the nested schema. None is required: isInitialized always returns true, and writeTo skips any
 * field that is null, so an empty request writes no fields. Java serialization uses GraphIOUtil
 * with the shared SCHEMA, and setters return this for chaining.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class AddSdcRequest implements Request, Externalizable, Message<AddSdcRequest>
{

    public static Schema<AddSdcRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddSdcRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getDefaultInstance; with every field null it serializes to no
     * fields at all.
     */
    static final AddSdcRequest DEFAULT_INSTANCE = new AddSdcRequest();

    String sdcIp;
    String name;
    String guid;

    public AddSdcRequest()
    {
        
    }

    // getters and setters

    // sdcIp

    public String getSdcIp()
    {
        return sdcIp;
    }


    public AddSdcRequest setSdcIp(String sdcIp)
    {
        this.sdcIp = sdcIp;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }


    public AddSdcRequest setName(String name)
    {
        this.name = name;
        return this;
    }

    // guid

    public String getGuid()
    {
        return guid;
    }


    public AddSdcRequest setGuid(String guid)
    {
        this.guid = guid;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object: only fields found in the stream are replaced, and the others
        // keep their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method
    public Schema<AddSdcRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Single schema instance behind getSchema, cachedSchema and both Externalizable methods.
     */
    static final Schema<AddSdcRequest> SCHEMA = new AddSdcRequestSchema();

    // schema methods

    public static class AddSdcRequestSchema implements Schema<AddSdcRequest>
    {
        /**
         * Name-to-number table; the numbers 1 to 3 must match getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public AddSdcRequestSchema()
        {
            fieldMap.put("sdcIp", 1);
            fieldMap.put("name", 2);
            fieldMap.put("guid", 3);
        }

        public AddSdcRequest newMessage()
        {
            return new AddSdcRequest();
        }

        public Class<AddSdcRequest> typeClass()
        {
            return AddSdcRequest.class;
        }

        public String messageName()
        {
            return AddSdcRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddSdcRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Invoked with the old and new value before each assignment in mergeFrom; it has no effect
         * here.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) 
        {

        }

        public boolean isInitialized(AddSdcRequest message)
        {
            // No field is required, so a request with all three fields null still counts as
            // initialized.
            return true;
        }

        public void mergeFrom(Input input, AddSdcRequest message) throws IOException
        {
            // Reads until field number 0; a repeated field number overwrites the earlier value, so
            // two field-2 entries "a" then "b" leave name as "b".
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            String sdcIp = input.readString();
                            onMerge(message, number, message.sdcIp, sdcIp);
                            message.sdcIp = sdcIp;
                        }
                        break;
                    case 2:
                        {
                            String name = input.readString();
                            onMerge(message, number, message.name, name);
                            message.name = name;
                        }
                        break;
                    case 3:
                        {
                            String guid = input.readString();
                            onMerge(message, number, message.guid, guid);
                            message.guid = guid;
                        }
                        break;
                    default:
                        // Field numbers outside 1 to 3 are handed to the input instead of ending
                        // the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddSdcRequest message) throws IOException
        {
            // Each field is written only when set, so a request with just a name produces field 2
            // and nothing else.
            if(message.sdcIp != null)
                 output.writeString(1, message.sdcIp, false);
             if(message.name != null)
                 output.writeString(2, message.name, false);
             if(message.guid != null)
                 output.writeString(3, message.guid, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "sdcIp";
                case 2: return "name";
                case 3: return "guid";
                // Unknown numbers give null, matching getFieldNumber's 0 for unknown names.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }


}
