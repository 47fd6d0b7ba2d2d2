/*
 * Holds a request to set one named configuration parameter for an EcsType, with an optional value
 * and a required flag saying whether a restart may follow, and encodes it with protostuff. The
 * nested schema reads tagged fields in mergeFrom until tag 0 and writes them in writeTo. ecsType,
 * param and restartNeeded are all required, and writeTo throws on the first one that is null. Java
 * serialization goes through the same schema using GraphIOUtil's delimited form. Setters return
 * this for chaining.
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

public class UpdateConfRequest implements Request, Externalizable, Message<UpdateConfRequest>
{

    public static Schema<UpdateConfRequest> getSchema()
    {
        return SCHEMA;
    }

    public static UpdateConfRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A shared instance with all fields null, so isInitialized is false for it. Changing it
     * changes it for every caller of getDefaultInstance.
     */
    static final UpdateConfRequest DEFAULT_INSTANCE = new UpdateConfRequest();

    
    /**
     * ECS client ID
     */
    EcsType ecsType;
    
    /**
     * Parameter Name
     */
    String param;
    
    /**
     * Parameter value
     */
    String value;
    
    /**
     * After update, ECS system restart may be needed
     */
    Boolean restartNeeded;

    public UpdateConfRequest()
    {
        
    }

    // constructor
    
    public UpdateConfRequest(
        EcsType ecsType, 
        String param, 
        Boolean restartNeeded
    )
    {
        // Fills exactly the three fields that isInitialized requires. value stays null, and
        // writeTo then skips tag 3.
        this.ecsType = ecsType;
        this.param = param;
        this.restartNeeded = restartNeeded;
    }

    // getters and setters
    
    /**
     * ECS client ID
     */
    public EcsType getEcsType()
    {
        return ecsType;
    }
    
    /**
     * ECS client ID
     */
    public UpdateConfRequest setEcsType(EcsType ecsType)
    {
        this.ecsType = ecsType;
        return this;
    }

    
    /**
     * Parameter Name
     */
    public String getParam()
    {
        return param;
    }
    
    /**
     * Parameter Name
     */
    public UpdateConfRequest setParam(String param)
    {
        this.param = param;
        return this;
    }

    
    /**
     * Parameter value
     */
    public String getValue()
    {
        return value;
    }
    
    /**
     * Parameter value
     */
    public UpdateConfRequest setValue(String value)
    {
        this.value = value;
        return this;
    }

    
    /**
     * After update, ECS system restart may be needed
     */
    public Boolean getRestartNeeded()
    {
        return restartNeeded;
    }
    
    /**
     * After update, ECS system restart may be needed
     */
    public UpdateConfRequest setRestartNeeded(Boolean restartNeeded)
    {
        this.restartNeeded = restartNeeded;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the current object, so fields missing from the stream keep whatever they
        // held before.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<UpdateConfRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<UpdateConfRequest> SCHEMA = new UpdateConfRequestSchema();

    public static class UpdateConfRequestSchema implements Schema<UpdateConfRequest>
    {
        /**
         * Maps names to tags for getFieldNumber. The tags must match the case labels in mergeFrom,
         * writeTo and getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public UpdateConfRequestSchema()
        {
            fieldMap.put("ecsType", 1);
            fieldMap.put("param", 2);
            fieldMap.put("value", 3);
            fieldMap.put("restartNeeded", 4);
        }

        public UpdateConfRequest newMessage()
        {
            return new UpdateConfRequest();
        }

        public Class<UpdateConfRequest> typeClass()
        {
            return UpdateConfRequest.class;
        }

        public String messageName()
        {
            return UpdateConfRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return UpdateConfRequest.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> fallback) {
            return fallback;
        }

        /**
         * An empty hook called with the old and new value before each field is replaced.
         * Overriding it in a subclass of this schema would observe every assignment mergeFrom
         * makes.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object originalValue, Object currentValue) {
        
        }

        /**
         * value is the only optional field. The other three match the null checks in writeTo.
         */
        public boolean isInitialized(UpdateConfRequest message)
        {
            return
                message.ecsType != null
                 && message.param != null
                 && message.restartNeeded != null
            ;
        }

        public void mergeFrom(Input input, UpdateConfRequest message) throws IOException
        {
            // Loops until readFieldNumber yields 0. A repeated tag overwrites the earlier value,
            // and unknown tags are passed to handleUnknownField.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1: {
                        // Turns the wire number back into a constant. writeTo sends
                        // ecsType.number, not the ordinal, so EcsType.valueOf must map that same
                        // number.
                        EcsType command =  EcsType.valueOf(input.readEnum());
                        onMerge(message, number, message.ecsType, command);
                        message.ecsType = command;
                        break;
                        }
                    case 2: {
                        String command = input.readString();
                        onMerge(message, number, message.param, command);
                        message.param = command;
                        break;
                        }
                    case 3: {
                        String command = input.readString();
                        onMerge(message, number, message.value, command);
                        message.value = command;
                        break;
                        }
                    case 4: {
                        Boolean command = input.readBool();
                        onMerge(message, number, message.restartNeeded, command);
                        message.restartNeeded = command;
                        break;
                        }
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, UpdateConfRequest message) throws IOException
        {
            // Each required check sits just before its own field. A null restartNeeded therefore
            // throws only after tags 1 to 3 have already gone to the output.
            if(message.ecsType == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(1, message.ecsType.number, false);

            if(message.param == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.param, false);
            // An absent value is simply not written, so a reader's value stays null.
            if(message.value != null)
            
                output.writeString(3, message.value, false);
            if(message.restartNeeded == null)
                throw new UninitializedMessageException(message);
            output.writeBool(4, message.restartNeeded, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1:
                    return "ecsType";
				case 2:
                    return "param";
				case 3:
                    return "value";
				case 4:
                    return "restartNeeded";
				default:
                    return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // An unknown name gives 0, the tag mergeFrom reads as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    
    }
}
