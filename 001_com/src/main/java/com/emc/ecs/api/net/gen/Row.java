/*
 * Represents one row as a required typed key plus an ordered list of property values, serialized
 * with protostuff through the nested schema. The list starts null and is created on first use,
 * either by addValue or when mergeFrom reads the first value. The accessors treat a null list as
 * empty. writeTo requires the key and writes each non-null value as a repeated field 2, while
 * mergeFrom appends every field-2 entry it reads. Java serialization shares the same schema
 * through GraphIOUtil.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class Row
      implements
      Externalizable,
      Message<Row>
{

    public static Schema<Row> getSchema()
    {
        return SCHEMA;
    }

    public static Row getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Row DEFAULT_INSTANCE =
            new Row();

    TypedKey id;
    /**
     * Null until the first value is added. So getValueList can return null, while getValueCount
     * reports 0.
     */
    List<PropertyValue> value;

    public Row()
    {
    }

    public Row(
            TypedKey id)
    {
        this.id = id;
    }
    // getters and setters

    // id

    public TypedKey getId()
    {
        return id;
    }

    public Row setId(TypedKey id)
    {
        this.id = id;
        return this;
    }

    // value

    public List<PropertyValue> getValueList()
    {
        return value;
    }

    /**
     * Stores the caller's list itself. Later changes to that list show in this row, and addValue
     * appends to it.
     */
    public Row setValueList(List<PropertyValue> value)
    {
        this.value = value;
        return this;
    }

    /**
     * Returns null for any index while the list is null. Once the list exists, an index outside
     * 0..size-1 throws IndexOutOfBoundsException from List.get.
     */
    public PropertyValue getValue(int index)
    {
        return value == null ? null : value.get(index);
    }

    public int getValueCount()
    {
        return value == null ? 0 : value.size();
    }

    /**
     * Creates the list on first use; for example, two calls on a new row leave getValueCount at 2.
     * A null argument is stored but is skipped later by writeTo.
     */
    public Row addValue(PropertyValue value)
    {
        if(this.value == null)
            this.value = new ArrayList<PropertyValue>();
        this.value.add(value);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this row. Values read are appended to any already in the list rather than
        // replacing them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<Row> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<Row> SCHEMA =
            new RowSchema();

    public static class RowSchema
            implements
                Schema<Row>
    {

        final HashMap<String,Integer> fieldMap =
                new HashMap<String,Integer>();

        public RowSchema()
        {
            fieldMap.put("id", 1);
            fieldMap.put("value", 2);
        }

        public Row newMessage()
        {
            return new Row();
        }

        public Class<Row> typeClass()
        {
            return Row.class;
        }

        public String messageName()
        {
            return Row.class.getSimpleName();
        }

        public String messageFullName()
        {
            return Row.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T currentObj, Object fieldNumOrName, Object oldObj, Object newObj)
        {

        }

        /**
         * Only the key is required, so a row with no values is complete.
         */
        public boolean isInitialized(Row message)
        {
            return message.id != null;
        }

        public void mergeFrom(Input input, Row message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        message.id = input.mergeObject(message.id, TypedKey.getSchema());
                        break;

                    case 2:
                        // Each field-2 entry becomes a new element built from null, so separate
                        // entries are never merged together. For example, three entries give three
                        // list elements in wire order.
                        if(message.value == null)
                            message.value = new ArrayList<PropertyValue>();
                        message.value.add(input.mergeObject(null, PropertyValue.getSchema()));
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, Row message) throws IOException
        {
            // Checks the required key first, so nothing is written for a row without one.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.id, TypedKey.getSchema(), false);


            if(message.value != null)
            {
                // Writes in list order with the repeated flag true, one field-2 entry per element.
                // Null elements are skipped, so [a, null, b] is written and read back as [a, b].
                for(PropertyValue value : message.value)
                {
                    if(value != null)
                        output.writeObject(2, value, PropertyValue.getSchema(), true);
                }
            }

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "value";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, which mergeFrom treats as end of message.
            return number == null ? 0 : number.intValue();
        }
    }

}
