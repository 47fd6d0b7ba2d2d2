/*
 * Holds a VTree record of id, name, storage pool id and base volume id, and converts it to and
 * from protostuff's tagged field stream through its nested schema. Only id is required:
 * isInitialized checks just id, and writeTo throws UninitializedMessageException when id is null
 * and skips any other null field. mergeFrom reads tags until readFieldNumber returns 0 and
 * overwrites the matching field, and Java serialization reuses the same schema through
 * length-delimited graph IO. One static schema instance serves every VTree.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.AbstractHandled;
import com.emc.ecs.api.model.Handled;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Fields are package-private so the nested schema reads and assigns them directly.
 */
@SuppressWarnings("all")
public class VTree
extends AbstractHandled
implements Handled,
        Externalizable,
        Message<VTree>
{

    public static Schema<VTree> getSchema()
    {
        return SCHEMA;
    }

    public static VTree getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with id null, so writeTo throws on it.
     */
    static final VTree DEFAULT_INSTANCE = new VTree();

    Long id;
    String name;
    Long storagePoolId;
    Long baseVolumeId;

    /**
     * Externalizable needs this public no-argument constructor, and newMessage uses it too.
     */
    public VTree()
    {

    }

    /**
     * Sets only the required id; the optional fields stay null and are omitted on write.
     */
    public VTree(
          Long id
    )
    {
        this.id = id;
    }

    // getters and setters

    public Long getId()
    {
        return id;
    }

    /**
     * Setters return this for chaining, e.g. new VTree().setId(3L).setName("t").
     */
    public VTree setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }

    public VTree setName(String name)
    {
        this.name = name;
        return this;
    }

    // storagePoolId

    public Long getStoragePoolId()
    {
        return storagePoolId;
    }

    public VTree setStoragePoolId(Long storagePoolId)
    {
        this.storagePoolId = storagePoolId;
        return this;
    }

    // baseVolumeId

    public Long getBaseVolumeId()
    {
        return baseVolumeId;
    }

    public VTree setBaseVolumeId(Long baseVolumeId)
    {
        this.baseVolumeId = baseVolumeId;
        return this;
    }



    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited field stream into this object, so fields absent from the
        // stream keep their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through writeTo, so a null id fails here.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<VTree> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<VTree> SCHEMA = new VTreeSchema();

    public static class VTreeSchema implements Schema<VTree>
    {

        public VTreeSchema()
        {

        }

        public VTree newMessage()
        {
            return new VTree();
        }

        public Class<VTree> typeClass()
        {
            return VTree.class;
        }

        public String messageName()
        {
            return VTree.class.getSimpleName();
        }

        public String messageFullName()
        {
            return VTree.class.getName();
        }

        public  <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            // we don't have any nested message
            return schema;
        }

        /**
         * Called with old and new value before each assignment; it is empty, so merges just
         * overwrite.
         */
        protected <T> void onMerge(T message, Object fieldNumber, Object oldValue, Object newValue)
        {

        }


        /**
         * Name-to-tag map for getFieldNumber, filled by the initializer block when the schema is
         * built; the tags are 1, 2, 20 and 30.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        {
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
            fieldMap.put("storagePoolId", 20);
            fieldMap.put("baseVolumeId", 30);
        }

        public boolean isInitialized(VTree message)
        {
            return
                message.id != null;
        }

        public void mergeFrom(Input input, VTree message) throws IOException
        {
            // Ends at tag 0; a repeated tag keeps its last value, e.g. storagePoolId 4 then 6
            // leaves 6.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                // id
                case 1:
                    
                    {
                        final Long id = input.readUInt64();
                        onMerge(message, 1, message.id, id);
                        message.id = id;
                        break;
                    }

                // name
                case 2:
                    
                    {
                        // a string is always writeString
                        final String name = input.readString();
                        onMerge(message, 2, message.name, name);
                        message.name = name;
                        break;
                    }

                // storagePoolId
                case 20:
                    
                    {
                        final Long storagePoolId = input.readUInt64();
                        onMerge(message, 20, message.storagePoolId, storagePoolId);
                        message.storagePoolId = storagePoolId;
                        break;
                    }

                // baseVolumeId
                case 30:
                    
                    {
                        final Long baseVolumeId = input.readUInt64();
                        onMerge(message, 30, message.baseVolumeId, baseVolumeId);
                        message.baseVolumeId = baseVolumeId;
                        break;
                    }

                case 0:
                    return;
                default:
                    // Unknown tags are left to the input, and reading continues with the next tag.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, VTree message) throws IOException
        {
            // id
            if(message.id == null)
                throw new UninitializedMessageException(message);
            // Checked first because unboxing a null id into the long parameter would throw
            // NullPointerException; false marks a non-repeated field.
            output.writeUInt64(1, message.id, false);

            // name
            if(message.name != null)
                output.writeString(2, message.name, false);

            // storagePoolId
            if(message.storagePoolId != null)
                output.writeUInt64(20, message.storagePoolId, false);

            // baseVolumeId
            if(message.baseVolumeId != null)
                output.writeUInt64(30, message.baseVolumeId, false);
        }

        /**
         * Inverse of getFieldNumber; unknown numbers, e.g. 3, give null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "name";
                case 20: return "storagePoolId";
                case 30: return "baseVolumeId";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, e.g. "size" gives 0 while "baseVolumeId" gives 30.
            return number == null ? 0 : number.intValue();
        }

    }

}
