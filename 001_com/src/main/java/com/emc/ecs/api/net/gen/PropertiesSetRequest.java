/*
 * Holds a list of Property enum values as field 1, a list of TypedKey messages as field 2 and one
 * optional ObjectType as field 3, and converts them to and from protostuff wire form. The lists
 * start as null and are created on the first add, either by the add methods or by mergeFrom, so
 * readers must treat null as empty, as the count and index getters do. No field is required:
 * isInitialized returns true, and writeTo skips null lists, null list elements and a null type.
 * The static SCHEMA serves Java serialization through GraphIOUtil as well as mergeFrom and
 * writeTo.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class PropertiesSetRequest
implements Externalizable, Message<PropertiesSetRequest>
{

    public static Schema<PropertiesSetRequest> getSchema()
    {
        return SCHEMA;
    }

    public static PropertiesSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

	static final PropertiesSetRequest DEFAULT_INSTANCE = new PropertiesSetRequest();

	
    /**
     * Stays null until a property is added or a list is set; the setter keeps the caller's list
     * object, so later changes to that list show up here.
     */
    List<Property> outputProperties;
    List<TypedKey> selectionKey;
    ObjectType bringAllOfThisType;

    public PropertiesSetRequest()
    {
    }

    // getters and setters

    // outputProperties

    public List<Property> getOutputPropertiesList()
    {
        return outputProperties;
    }


    public PropertiesSetRequest setOutputPropertiesList(List<Property> outputProperties)
    {
        this.outputProperties = outputProperties;
        return this;
    }

    // List<Property> . getOutputProperties(my index)

    public Property getOutputProperties(int index)
    {
        // With a null list this returns null for any index; with a list, an index outside 0 to
        // size-1 throws IndexOutOfBoundsException from List.get.
        return outputProperties == null ? null : outputProperties.get(index);
    }

    // List<Property> . getOutputPropertiesCount()

    public int getOutputPropertiesCount()
    {
        // A null list counts as 0 entries.
        return outputProperties == null ? 0 : outputProperties.size();
    }

    // List<Property> . addOutputProperties(Value)

    public PropertiesSetRequest addOutputProperties(Property outputProperties)
    {
        // Creates the list on first add; a null argument is stored as well, and writeTo later
        // skips it.
        if(this.outputProperties == null)
            this.outputProperties = new ArrayList<Property>();

        this.outputProperties.add(outputProperties);
        return this;
    }

    // selectionKey

    public List<TypedKey> getSelectionKeyList()
    {
        return selectionKey;
    }


    public PropertiesSetRequest setSelectionKeyList(List<TypedKey> selectionKey)
    {
        this.selectionKey = selectionKey;
        return this;
    }

    // List<TypedKey> . getSelectionKey(my index)

    public TypedKey getSelectionKey(int index)
    {
        return selectionKey == null ? null : selectionKey.get(index);
    }

    // List<TypedKey> . getSelectionKeyCount()

    public int getSelectionKeyCount()
    {
        return selectionKey == null ? 0 : selectionKey.size();
    }

    // List<TypedKey> . addSelectionKey(Value)

    public PropertiesSetRequest addSelectionKey(TypedKey selectionKey)
    {
        if(this.selectionKey == null)
            this.selectionKey = new ArrayList<TypedKey>();

        this.selectionKey.add(selectionKey);
        return this;
    }

    // bringAllOfThisType

    public ObjectType getBringAllOfThisType()
    {
        return bringAllOfThisType;
    }


    public PropertiesSetRequest setBringAllOfThisType(ObjectType bringAllOfThisType)
    {
        this.bringAllOfThisType = bringAllOfThisType;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges: entries read from the stream are appended to lists already present, so reading
        // into a filled object keeps the old entries.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<PropertiesSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<PropertiesSetRequest> SCHEMA = new PropertiesSetRequestSchema();

    static public class PropertiesSetRequestSchema implements Schema<PropertiesSetRequest>
    {
    
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    
        public PropertiesSetRequestSchema()
        {
            fieldMap.put("outputProperties", 1);
            fieldMap.put("selectionKey", 2);
            fieldMap.put("bringAllOfThisType", 3);
        }
    
        public boolean isInitialized(PropertiesSetRequest message)
        {
            // Every field is optional, so an empty request is valid and simply writes no fields.
            return true;
        }
    
        public PropertiesSetRequest newMessage()
        {
            return new PropertiesSetRequest();
        }
    
        public Class<PropertiesSetRequest> typeClass()
        {
            return PropertiesSetRequest.class;
        }
    
        public String messageName()
        {
            return PropertiesSetRequest.class.getSimpleName();
        }
    
        public String messageFullName()
        {
            return PropertiesSetRequest.class.getName();
        }
    
        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "outputProperties";
                case 2: return "selectionKey";
                case 3: return "bringAllOfThisType";
                default: return null;
            }
        }
    
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    
        public void mergeFrom(Input input, PropertiesSetRequest message) throws IOException
        {

            final PropertiesSetRequest me = message;
            // Loops until readFieldNumber returns 0; each occurrence of field 1 or 2 adds one
            // element, so three field-2 entries give three TypedKey objects.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                    	                              

                        if(me.outputProperties == null)
                        {
                            me.outputProperties = new ArrayList<Property>();
                        }

                        // Each enum number is turned into a Property by Property.valueOf and
                        // appended in stream order.
                        me.outputProperties.add(Property.valueOf(input.readEnum()));
                        break;
                    }
                    case 2:
                    {
                    	                                 

                        if(me.selectionKey == null)
                        {
                            me.selectionKey = new ArrayList<TypedKey>();
                        }

                        // Passing null makes mergeObject build a fresh TypedKey for each entry
                        // instead of merging into an earlier one.
                        me.selectionKey.add(input.mergeObject(null, TypedKey.getSchema()));
                        break;
                    }
                    case 3:
                    {

                        // Numbers that ObjectType does not list, e.g. 10, decode to null, leaving
                        // the type unset.
                        final ObjectType value = ObjectType.valueOf(input.readEnum());
                        onMerge(me, number, me.bringAllOfThisType, value);
                        me.bringAllOfThisType = value;
                        break;
                    }
                    default:
                        // Unknown field numbers are left to the input to handle.
                        input.handleUnknownField(number, this);
                }   
            }
        }
    
    
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
    
        protected <T> void onMerge(T owner, Object fieldId, Object oldValue, Object newValue) {};                
    
        public void writeTo(Output output, PropertiesSetRequest message) throws IOException
        {
            // Writes each non-null element as the repeated field 1 using its number, in list
            // order.
            if(message.outputProperties != null)
            for(Property outputProperties : message.outputProperties)
            {
                if(outputProperties != null)
                    output.writeEnum(1, outputProperties.number, true);
            }

            if(message.selectionKey != null)
            for(TypedKey selectionKey : message.selectionKey)
            {
                // Each key is written as a nested message with the TypedKey schema; null entries
                // are dropped, so a list [k1, null, k2] reads back as two keys.
                if(selectionKey != null)
                    output.writeObject(2, selectionKey, TypedKey.getSchema(), true);
            }


            // A single, non-repeated field that is omitted when null, so it reads back as null.
            if(message.bringAllOfThisType != null)
                output.writeEnum(3, message.bringAllOfThisType.number, false);

        }
    
    }
    
}
