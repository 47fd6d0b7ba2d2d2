/*
 * Holds a key that names an object by a required ObjectType plus an optional numeric id, an
 * optional name and an optional parent key, and converts it to and from protostuff wire form. The
 * static SCHEMA, an ObjectKeySchema, drives each conversion: readExternal and writeExternal hand
 * it to GraphIOUtil, mergeFrom reads fields by number into an instance, and writeTo emits them.
 * The field numbers 1, 2, 10 and 11 must stay the same in fieldMap, getFieldName, mergeFrom and
 * writeTo. Because parentKey is itself an ObjectKey, keys nest into a chain that is encoded
 * recursively with the same schema.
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

@SuppressWarnings("all")
public class ObjectKey
implements Externalizable, Message<ObjectKey>
{

    public static Schema<ObjectKey> getSchema()
    {
        return SCHEMA;
    }

    public static ObjectKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

	/**
	 * Shared empty instance whose objectType is null, so the schema reports it uninitialized and
	 * writeTo throws for it.
	 */
	static final ObjectKey DEFAULT_INSTANCE = new ObjectKey();

	
    ObjectType objectType;
    Long id;
    String name;
    ObjectKey parentKey;

    public ObjectKey()
    {
    }

    /**
     * Sets only the field that writeTo requires; id, name and parentKey stay null and are left out
     * when written.
     */
    public ObjectKey(
        ObjectType objectType
    )
    {
        this.objectType = objectType;
    }

    // getters and setters

    // objectType

    public ObjectType getObjectType()
    {
        return objectType;
    }


    /**
     * Each setter returns this so calls chain, e.g. new ObjectKey(t).setId(5L).setName("a").
     */
    public ObjectKey setObjectType(ObjectType objectType)
    {
        this.objectType = objectType;
        return this;
    }

    // id

    public Long getId()
    {
        return id;
    }


    public ObjectKey setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }


    public ObjectKey setName(String name)
    {
        this.name = name;
        return this;
    }

    // parentKey

    public ObjectKey getParentKey()
    {
        return parentKey;
    }


    public ObjectKey setParentKey(ObjectKey parentKey)
    {
        this.parentKey = parentKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance rather than replacing it, so fields already set keep their
        // values unless the stream carries them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Emits a length prefix and then the fields; fails with UninitializedMessageException from
        // writeTo if objectType is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ObjectKey> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ObjectKey> SCHEMA = new ObjectKeySchema();

    static public class ObjectKeySchema implements Schema<ObjectKey>
    {
    
        /**
         * Name-to-number index for getFieldNumber; its numbers must match the cases in
         * getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    
        public ObjectKeySchema()
        {
            fieldMap.put("objectType", 1);
            fieldMap.put("id", 2);
            fieldMap.put("name", 10);
            fieldMap.put("parentKey", 11);
        }
    
        public boolean isInitialized(ObjectKey message)
        {
            // Only objectType is required; id, name and parentKey may all be null.
            return message.objectType != null;
        }
    
        public ObjectKey newMessage()
        {
            return new ObjectKey();
        }
    
        public Class<ObjectKey> typeClass()
        {
            return ObjectKey.class;
        }
    
        public String messageName()
        {
            return ObjectKey.class.getSimpleName();
        }
    
        public String messageFullName()
        {
            return ObjectKey.class.getName();
        }
    
        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "objectType";
                case 2: return "id";
                case 10: return "name";
                case 11: return "parentKey";
                default: return null;
            }
        }
    
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // An unknown name maps to 0, the same value mergeFrom treats as the end of the
            // message.
            return number == null ? 0 : number.intValue();
        }
    
        public void mergeFrom(Input input, ObjectKey message) throws IOException
        {

            final ObjectKey me = message;
            // Reads field numbers until the input returns 0; when a scalar field appears twice,
            // the later value overwrites the earlier one.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {

                        // ObjectType.valueOf returns null for numbers it does not list, e.g. 10,
                        // so such a value clears objectType and leaves the key uninitialized.
                        final ObjectType value = ObjectType.valueOf(input.readEnum());
                        // Hook that receives the old and new value before the assignment; the base
                        // version does nothing, and it is not called for parentKey.
                        onMerge(me, number, me.objectType, value);
                        me.objectType = value;
                        break;
                    }
                    case 2:
                    {

                        // The unsigned 64-bit value is boxed into a Long, so values above
                        // Long.MAX_VALUE come back negative.
                        final Long value = input.readUInt64();
                        onMerge(me, number, me.id, value);
                        me.id = value;
                        break;
                    }
                    case 10:
                    {

                        final String value = input.readString();
                        onMerge(me, number, me.name, value);
                        me.name = value;
                        break;
                    }
                    case 11:
                    {

                        // Merges into the existing parent, or into a new one when it is null, so
                        // nested keys decode recursively with this schema.
                        me.parentKey = input.mergeObject(me.parentKey, ObjectKey.getSchema());
                        break;
                    }
                    default:
                        // Field numbers this schema does not list are passed to the input, which
                        // decides how to handle them.
                        input.handleUnknownField(number, this);
                }   
            }
        }
    
    
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
    
        protected <T> void onMerge(T owner, Object fieldId, Object oldValue, Object newValue) {};                
    
        public void writeTo(Output output, ObjectKey message) throws IOException
        {
            // Checked first so that nothing is written for an incomplete key.
            if(message.objectType == null)
                throw new UninitializedMessageException(message);

            // Writes the enum's number, e.g. VOLUME_TYPE as 6.
            output.writeEnum(1, message.objectType.number, false);

            if(message.id != null)
                output.writeUInt64(2, message.id, false);

            if(message.name != null)
                output.writeString(10, message.name, false);

            // Recurses through the same schema, so a whole chain of parent keys is written; null
            // fields are omitted rather than written empty.
            if(message.parentKey != null)
                output.writeObject(11, message.parentKey, ObjectKey.getSchema(), false);

        }
    
    }
    
}
