/*
 * Wraps an optional InitialLicenseType enum as a protostuff request message, and the nested schema
 * does the encoding and decoding. Unlike the required-field requests, isInitialized always answers
 * true, and writeTo simply omits the field when it is null. An empty message is therefore valid
 * and round-trips with licenseType still null. The enum travels as its number: writeTo emits
 * licenseType.number, and mergeFrom turns the integer it reads back into a constant with
 * InitialLicenseType.valueOf. Java serialization goes through GraphIOUtil with the same SCHEMA, so
 * both paths share this logic.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.model.gen.InitialLicenseType;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class SetInitialLicenseTypeRequest implements Request, 
        Externalizable, Message<SetInitialLicenseTypeRequest>
{

    public static Schema<SetInitialLicenseTypeRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetInitialLicenseTypeRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with licenseType null, which still counts as initialized.
     */
    static final SetInitialLicenseTypeRequest DEFAULT_INSTANCE = new SetInitialLicenseTypeRequest();
    
    
    /**
     * Tag 1; null means the field is absent from the encoded form.
     */
    InitialLicenseType licenseType;

    /**
     * The only constructor; licenseType is set afterwards through setLicenseType, which returns
     * this for chaining.
     */
    public SetInitialLicenseTypeRequest()
    {
        
    }

    
    public InitialLicenseType getLicenseType()
    {
        return licenseType;
    }
    
    public SetInitialLicenseTypeRequest setLicenseType(InitialLicenseType licenseType)
    {
        this.licenseType = licenseType;
        return this;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed graph-format message into this instance; if the stream has no
        // tag 1, an existing licenseType is kept.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetInitialLicenseTypeRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetInitialLicenseTypeRequest> SCHEMA = new SetInitialLicenseTypeRequestSchema();

    public static class SetInitialLicenseTypeRequestSchema implements Schema<SetInitialLicenseTypeRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public SetInitialLicenseTypeRequestSchema()
        {
            
            fieldMap.put("licenseType", 1);
        }

        public SetInitialLicenseTypeRequest newMessage()
        {
            return new SetInitialLicenseTypeRequest();
        }

        public Class<SetInitialLicenseTypeRequest> typeClass()
        {
            return SetInitialLicenseTypeRequest.class;
        }

        public String messageName()
        {
            return SetInitialLicenseTypeRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetInitialLicenseTypeRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> thisSchema)
        {
            return thisSchema;
        }

        protected <T> void onMerge(T thisInstance, Object parameter, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(SetInitialLicenseTypeRequest message)
        {
            // No field is required, so a message with licenseType null can be written without
            // error.
            return true;
        }

        public void mergeFrom(Input input, SetInitialLicenseTypeRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0, the end-of-message marker; getFieldNumber
            // also maps unknown names to 0.
            for(int number = input.readFieldNumber(this);;number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Reads the raw enum number and converts it with
                        // InitialLicenseType.valueOf; if tag 1 appears more than once, the last
                        // value is kept.
                        InitialLicenseType licenseType = InitialLicenseType.valueOf(input.readEnum());
                        onMerge(message, number, message.licenseType, licenseType);
                        message.licenseType = licenseType;
                        break;
                    default:
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }


        public void writeTo(Output output, SetInitialLicenseTypeRequest message) throws IOException
        {
            // Skips the field entirely when it is null instead of throwing, so the reader sees no
            // tag 1 and leaves its own licenseType untouched.
            if(message.licenseType != null)
                output.writeEnum(1, message.licenseType.number, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "licenseType";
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
