/*
 * Holds one property pairing: a Property sent as a protobuf enum number and a nested PropertyValue
 * message. Both are serialized with protostuff through the nested schema. mergeFrom reads field
 * numbers until it gets 0, taking field 1 as the enum and field 2 as the nested message. writeTo
 * writes both fields in order and throws if either is null. Java serialization goes through the
 * same SCHEMA via GraphIOUtil, so readExternal and writeExternal use the length-delimited
 * protostuff form instead of default field-by-field serialization.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class GenericProperty implements Externalizable, Message<GenericProperty>
{    
    
    public static Schema<GenericProperty> getSchema()
    {
        return SCHEMA;
    }

    public static GenericProperty getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * One shared instance built with the no-arg constructor; setters change it in place, so a
     * change is visible to every caller of getDefaultInstance.
     */
    static final GenericProperty DEFAULT_INSTANCE = new GenericProperty();

    
    Property propertyId;
    PropertyValue value;

    /**
     * A public no-arg constructor is needed by Externalizable, which creates the object before
     * calling readExternal, and by the schema's newMessage.
     */
    public GenericProperty()
    {
        
    }

    // constructor
    
    public GenericProperty(
        Property propertyId,
        PropertyValue value
    )
    {
        this.propertyId = propertyId;
        this.value = value;
    }

    // getters and setters
    // propertyId

    public Property getPropertyId()
    {
        return propertyId;
    }

    
    /**
     * Returns this so calls can be chained, e.g. new
     * GenericProperty().setPropertyId(p).setValue(v) sets both required fields in one expression.
     */
    public GenericProperty setPropertyId(Property propertyId)
    {
        this.propertyId = propertyId;
        return this;
    }

    // value

    public PropertyValue getValue()
    {
        return value;
    }

    
    public GenericProperty setValue(PropertyValue value)
    {
        this.value = value;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited protostuff message from the stream into this object; fields
        // absent from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<GenericProperty> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<GenericProperty> SCHEMA = new GenericPropertySchema();

    public static class GenericPropertySchema implements Schema<GenericProperty>
    {
        /**
         * Name-to-number lookup used by getFieldNumber; the numbers must stay in step with
         * getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        
        public GenericPropertySchema()
        {
            
            fieldMap.put("propertyId", 1);
            fieldMap.put("value", 2);
        }

        public GenericProperty newMessage()
        {
            return new GenericProperty();
        }

        public Class<GenericProperty> typeClass()
        {
            return GenericProperty.class;
        }

        public String messageName()
        {
            return GenericProperty.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GenericProperty.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        /**
         * Empty hook called before field 1 is overwritten, with the field number, the old value
         * and the new one; the nested value in field 2 does not pass through it.
         */
        protected <T> void onMerge(T currentMessage, Object fieldName, Object oldValue, Object updatedValue)
        {
            
        }

        /**
         * Both fields are required, so this is true only when propertyId and value are both
         * non-null.
         */
        public boolean isInitialized(GenericProperty message)
        {
            return
                message.propertyId != null
                && message.value != null;
        }

        public void mergeFrom(Input input, GenericProperty message) throws IOException
        {
            Property propertyId;
            
            // readFieldNumber returns 0 at the end of the message, which leaves the loop through
            // case 0; any other number is handled and the next one is read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // If field 1 occurs more than once, each occurrence overwrites the
                        // previous one, so the last value in the input wins.
                        propertyId = Property.valueOf(input.readEnum());
                        onMerge(message, number, message.propertyId, propertyId);
                        message.propertyId = propertyId;
                        break;

                    case 2:
                        // Unlike field 1, field 2 merges into any existing value instead of
                        // replacing it; when value is null, mergeObject creates a new message from
                        // PropertyValue's schema.
                        message.value = input.mergeObject(message.value, PropertyValue.getSchema());
                        break;

                    default:
                        // Unknown field numbers are skipped, so input with extra fields still
                        // parses.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GenericProperty message) throws IOException
        {
            
            // Fields are checked and written in order, so if only value is null, field 1 has
            // already gone to output when the exception is thrown.
            if(message.propertyId == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(1, message.propertyId.number, false);

            if(message.value == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.value, PropertyValue.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "propertyId";
                case 2: return "value";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same number readFieldNumber uses to mark the end of a
            // message.
            return number == null ? 0 : number.intValue();
        }
    }
    
    
}
