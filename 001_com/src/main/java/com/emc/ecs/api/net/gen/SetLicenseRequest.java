/*
 * Carries a required license key string as a protostuff request message; the nested schema writes
 * it as a string under tag 1 and reads it back. readExternal and writeExternal pass the shared
 * SCHEMA to GraphIOUtil, so Java serialization and protostuff callers share one encoding. A key
 * must be supplied, through the constructor or setLicenseKey, before the message is written.
 * Otherwise writeTo throws UninitializedMessageException, mirroring the null check in
 * isInitialized.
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

public class SetLicenseRequest implements Request, 
        Externalizable, Message<SetLicenseRequest>
{

    public static Schema<SetLicenseRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetLicenseRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance whose licenseKey is null, so it reports not initialized.
     */
    static final SetLicenseRequest DEFAULT_INSTANCE = new SetLicenseRequest();
    
    
    /**
     * Tag 1; only null counts as missing, and the key's content is not checked anywhere in this
     * class.
     */
    String licenseKey;

    public SetLicenseRequest()
    {
        
    }

    public SetLicenseRequest(
        String licenseKey
    )
    {
        this.licenseKey = licenseKey;
    }

    
    public String getLicenseKey()
    {
        return licenseKey;
    }
    
    /**
     * Returns this for chaining; the key is not validated at this point.
     */
    public SetLicenseRequest setLicenseKey(String licenseKey)
    {
        this.licenseKey = licenseKey;
        return this;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed graph-format message into this instance, replacing licenseKey
        // when tag 1 is present.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetLicenseRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetLicenseRequest> SCHEMA = new SetLicenseRequestSchema();

    public static class SetLicenseRequestSchema implements Schema<SetLicenseRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public SetLicenseRequestSchema()
        {
            
            fieldMap.put("licenseKey", 1);
        }

        public SetLicenseRequest newMessage()
        {
            return new SetLicenseRequest();
        }

        public Class<SetLicenseRequest> typeClass()
        {
            return SetLicenseRequest.class;
        }

        public String messageName()
        {
            return SetLicenseRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetLicenseRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> thisSchema)
        {
            return thisSchema;
        }

        protected <T> void onMerge(T thisInstance, Object parameter, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(SetLicenseRequest message)
        {
            return message.licenseKey != null;
        }

        public void mergeFrom(Input input, SetLicenseRequest message) throws IOException
        {
            // Stops at field number 0, which readFieldNumber returns at the end of the message and
            // getFieldNumber returns for unknown names.
            for(int number = input.readFieldNumber(this);;number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Decoded as a string; a second tag 1 overwrites the first, since onMerge
                        // has an empty body.
                        String licenseKey = input.readString();
                        onMerge(message, number, message.licenseKey, licenseKey);
                        message.licenseKey = licenseKey;
                        break;
                    default:
                        // Other tags are skipped instead of causing an error.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }


        public void writeTo(Output output, SetLicenseRequest message) throws IOException
        {
            // Rejects a missing key before any output is produced.
            if(message.licenseKey == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.licenseKey, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "licenseKey";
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
