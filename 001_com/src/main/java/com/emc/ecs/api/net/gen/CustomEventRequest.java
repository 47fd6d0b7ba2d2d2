/*
 * Carries a custom event request made of a required event type and up to three optional string
 * parameters, and converts it to and from the protostuff wire format. The nested schema is the
 * single codec for this type. writeTo emits field 1 from the enum's number and writes fields 2 to
 * 4 only when they are non-null. mergeFrom reads numbered fields until it reaches number 0 and
 * assigns them onto an existing instance. Java serialization goes through the same SCHEMA via
 * GraphIOUtil, so both paths share one field numbering.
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

/***************************************
 * Request to process a custom event
***************************************/
@SuppressWarnings("all")
public class CustomEventRequest
implements Request, Externalizable, Message<CustomEventRequest>
{

    /**
     * Returns the shared schema held in SCHEMA, the same object that backs cachedSchema and the
     * Externalizable methods.
     */
    public static Schema<CustomEventRequest> getSchema()
    {
        return SCHEMA;
    }

    public static CustomEventRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Empty instance with eventType null, so isInitialized reports it as incomplete and writeTo
     * would reject it.
     */
    static final CustomEventRequest DEFAULT_INSTANCE = new CustomEventRequest();
    

    /**
     * Required field: writeTo throws UninitializedMessageException when this is null.
     */
    EventType eventType;
    /**
     * Optional parameters 1 to 3; a null value is left out of the encoded message.
     */
    String param1;
    String param2;
    String param3;
    
    /**
     * No-argument constructor used by newMessage and needed for Externalizable; all fields start
     * null.
     */
    public CustomEventRequest()
    {
        
    }
    
    /**
     * Sets only the required field; the three parameters stay null until they are set.
     */
    public CustomEventRequest(
        EventType eventType
    )
    {
        this.eventType = eventType;
    }
    
    // getters and setters
    
    // eventType
    
    public EventType getEventType()
    {
        return eventType;
    }
    
    /**
     * Setters return this so calls can be chained, e.g. new
     * CustomEventRequest(t).setParam1(a).setParam2(b).
     */
    public CustomEventRequest setEventType(EventType eventType)
    {
        this.eventType = eventType;
        return this;
    }
    
    // param1
    
    public String getParam1()
    {
        return param1;
    }
    
    public CustomEventRequest setParam1(String param1)
    {
        this.param1 = param1;
        return this;
    }
    
    // param2
    
    public String getParam2()
    {
        return param2;
    }
    
    public CustomEventRequest setParam2(String param2)
    {
        this.param2 = param2;
        return this;
    }
    
    // param3
    
    public String getParam3()
    {
        return param3;
    }
    
    public CustomEventRequest setParam3(String param3)
    {
        this.param3 = param3;
        return this;
    }
    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited protostuff message and merges it into this instance, so a field
        // the stream does not carry keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this instance length-delimited through SCHEMA; it fails when eventType is null
        // because writeTo checks that field.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    public Schema<CustomEventRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<CustomEventRequest> SCHEMA = new CustomEventRequestSchema();

    static public class CustomEventRequestSchema implements Schema<CustomEventRequest>
    {
        /**
         * Maps field names to wire numbers 1 to 4 for getFieldNumber; it is filled in the
         * constructor and must stay in step with getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        
        public CustomEventRequestSchema()
        {
            fieldMap.put("eventType", 1);
            fieldMap.put("param1", 2);
            fieldMap.put("param2", 3);
            fieldMap.put("param3", 4);
        }

        public CustomEventRequest newMessage()
        {
            return new CustomEventRequest();
        }

        public Class<CustomEventRequest> typeClass()
        {
            return CustomEventRequest.class;
        }

        public String messageName()
        {
            return CustomEventRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return CustomEventRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema( Schema<T> schema )
        {
            return schema;
        }

        /**
         * Empty hook that mergeFrom calls before each field is replaced, passing the field number
         * and the old and new values.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // Overriding this method allows you to output custom logging
            // information while this message is being parsed
        }

        public boolean isInitialized(CustomEventRequest message)
        {
            return message.eventType != null;
        }

        public void mergeFrom(Input input, CustomEventRequest message) throws IOException
        {
            // Loops until readFieldNumber returns 0, which marks the end of the message; every
            // other number is dispatched to its field.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // Converts the wire integer through EventType.valueOf before it is stored.
                        EventType eventType = EventType.valueOf(input.readEnum());
                        onMerge(message, number, message.eventType, eventType);
                        message.eventType = eventType;
                        break;
                    }
                    case 2:
                    {
                        String param1 = input.readString();
                        onMerge(message, number, message.param1, param1);
                        // If a field number appears twice in the stream, the later value replaces
                        // the earlier one, so the last occurrence wins.
                        message.param1 = param1;
                        break;
                    }
                    case 3:
                    {
                        String param2 = input.readString();
                        onMerge(message, number, message.param2, param2);
                        message.param2 = param2;
                        break;
                    }
                    case 4:
                    {
                        String param3 = input.readString();
                        onMerge(message, number, message.param3, param3);
                        message.param3 = param3;
                        break;
                    }
                    default:
                        // Numbers other than 0 to 4 go to the input's unknown-field handling and
                        // are not stored.
                        input.handleUnknownField(number, this);
                }
            }
        }

        
        public void writeTo(Output output, CustomEventRequest message) throws IOException
        {
            // The required check runs before anything is written, so a missing event type produces
            // no output.
            if(message.eventType == null)
                throw new UninitializedMessageException(message);
            // The enum is written as its number field; the false argument marks the field as not
            // repeated.
            output.writeEnum(1, message.eventType.number, false);
            
            // Optional strings are written only when non-null, so after decoding such a message
            // the absent ones read back as null.
            if(message.param1 != null)
                output.writeString(2, message.param1, false);
            
            if(message.param2 != null)
                output.writeString(3, message.param2, false);
            
            if(message.param3 != null)
                output.writeString(4, message.param3, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "eventType";
                case 2: return "param1";
                case 3: return "param2";
                case 4: return "param3";
                // Unknown numbers map to null, in the same way that getFieldNumber maps unknown
                // names to 0.
                default: return null;
            }
        }

        /**
         * Returns using the field number or 0 if non-existent.
         */
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Example: "param2" gives 3 and an unmapped name gives 0, a number that no field uses
            // here.
            return number == null ? 0 : number.intValue();
        }
    }

}
