/*
 * Carries a request to start a device test: a required DeviceFilterCriteria and optional
 * DevTestParams, each encoded as a nested message through a protostuff Schema. Protostuff callers
 * get the nested schema from getSchema or cachedSchema, and Java serialization reaches the same
 * SCHEMA through GraphIOUtil in readExternal and writeExternal. Reading merges fields 1 and 2 into
 * an existing instance until the input reports field 0. Writing fails when the filter criteria are
 * missing.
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

public class StartDeviceTestRequest
implements Request, Externalizable, Message<StartDeviceTestRequest>
{

    public static Schema<StartDeviceTestRequest> getSchema()
    {
        return SCHEMA;
    }


    public static StartDeviceTestRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * A shared instance with no fields set; isInitialized is false for it because the criteria are
     * null.
     */
    static final StartDeviceTestRequest DEFAULT_INSTANCE = new StartDeviceTestRequest();

    
    /**
     * Field 1; required by isInitialized and writeTo.
     */
    DeviceFilterCriteria deviceFilterCriteria;
    /**
     * Field 2; optional, and left out of the output while null.
     */
    DevTestParams devTestParams;

    public StartDeviceTestRequest()
    {
        
    }
    
    /**
     * Sets only the required field; devTestParams stays null.
     */
    public StartDeviceTestRequest(DeviceFilterCriteria deviceFilterCriteria)
    {
        this.deviceFilterCriteria = deviceFilterCriteria;
    }

    public DeviceFilterCriteria getDeviceFilterCriteria()
    {
        return deviceFilterCriteria;
    }
    
    public StartDeviceTestRequest setDeviceFilterCriteria(DeviceFilterCriteria deviceFilterCriteria)
    {
        this.deviceFilterCriteria = deviceFilterCriteria;
        return this;
    }

    
    public DevTestParams getDevTestParams()
    {
        return devTestParams;
    }
    
    public StartDeviceTestRequest setDevTestParams(DevTestParams devTestParams)
    {
        this.devTestParams = devTestParams;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the existing fields, so each nested message already present is passed to its
        // schema as the value to merge into rather than being dropped.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException when deviceFilterCriteria is null, because writeTo
        // checks it.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<StartDeviceTestRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<StartDeviceTestRequest> SCHEMA = new StartDeviceTestRequestSchema();
    
    // schema

    public static class StartDeviceTestRequestSchema implements Schema<StartDeviceTestRequest>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        
        public StartDeviceTestRequestSchema()
        {
            fieldMap.put("deviceFilterCriteria", 1);
            fieldMap.put("devTestParams", 2);
        }
        
        public StartDeviceTestRequest newMessage()
        {
            return new StartDeviceTestRequest();
        }

        public Class<StartDeviceTestRequest> typeClass()
        {
            return StartDeviceTestRequest.class;
        }

        public String messageName()
        {
            return StartDeviceTestRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return StartDeviceTestRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object entityId, Object oldValue, Object newValue)
        {
            
        }
        
        /**
         * Mirrors the only check in writeTo, so a true result means the message can be written.
         */
        public boolean isInitialized(StartDeviceTestRequest message)
        {
            return message.deviceFilterCriteria != null;
        }

        public void mergeFrom(Input input, StartDeviceTestRequest message) throws IOException
        {
            // One field per pass; readFieldNumber returns 0 at end of message, which ends the
            // loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // The current value is handed to mergeObject, so a second field 1 is
                        // merged into the first instead of starting from null.
                        message.deviceFilterCriteria = input.mergeObject(message.deviceFilterCriteria, DeviceFilterCriteria.getSchema());
                        break;
                    case 2:
                        message.devTestParams = input.mergeObject(message.devTestParams, DevTestParams.getSchema());
                        break;
                    default:
                        // Field numbers other than 1 and 2 go to the input's unknown-field
                        // handling instead of stopping the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }
        

        public void writeTo(Output output, StartDeviceTestRequest message) throws IOException
        {
            if(message.deviceFilterCriteria == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.deviceFilterCriteria, DeviceFilterCriteria.getSchema(), false);

            // The false flag marks each nested message as a single, non-repeated field.
            if(message.devTestParams != null)
                output.writeObject(2, message.devTestParams, DevTestParams.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "deviceFilterCriteria";
                case 2: return "devTestParams";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the end-of-message number in mergeFrom; "devTestParams" gives
            // 2.
            return number == null ? 0 : number.intValue();
        }
        
    }
    
}
