/*
 * Wraps a list of object ids for protostuff, where each id is written as its own occurrence of
 * repeated field 1, an unsigned 64-bit value. The list starts null and is created on first add,
 * either by addObjIds or by mergeFrom, and the read accessors treat a null list as empty. No field
 * is required, so isInitialized is always true and writeTo writes nothing for a null or empty
 * list.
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
import java.util.List;

// This message is a wrapper for list of object ids
public class ObjectIdsList implements Externalizable, Message<ObjectIdsList>
{
   public static Schema<ObjectIdsList> getSchema()
   {
      return SCHEMA;
   }

   public static ObjectIdsList getDefaultInstance()
   {
      return DEFAULT_INSTANCE;
   }

   /**
    * Built with the implicit no-argument constructor, so its list is null and its count is 0.
    */
   static final ObjectIdsList DEFAULT_INSTANCE = new ObjectIdsList();

    // List of object ids
    
    List<Long> objIds;


    // getters and setters

    // List of object ids

    public List<Long> getObjIdsList()
    {
        return objIds;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference show in both.
     */
    public ObjectIdsList setObjIdsList(List<Long> objIds)
    {
        this.objIds = objIds;
        return this;
    }

    public Long getObjIds(int index)
    {
        // Returns null for any index while no list exists; otherwise the index must be in
        // 0..count-1 or the list throws.
        return objIds == null ? null : objIds.get(index);
    }

    public int getObjIdsCount()
    {
        return objIds == null ? 0 : objIds.size();
    }

    public ObjectIdsList addObjIds(Long objIds)
    {
        // Creates the list lazily so an empty message carries no list at all.
        if(this.objIds == null)
            this.objIds = new ArrayList<Long>();
        this.objIds.add(objIds);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; ids read are appended to any
        // already held.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ObjectIdsList> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<ObjectIdsList> SCHEMA = new ObjectIdsListSchema();

    public static class ObjectIdsListSchema implements Schema<ObjectIdsList>
    {
        // schema information

        public ObjectIdsList newMessage()
        {
            return new ObjectIdsList();
        }

        public Class<ObjectIdsList> typeClass()
        {
            return ObjectIdsList.class;
        }

        public String messageName()
        {
            return ObjectIdsList.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ObjectIdsList.class.getName();
        }

        public boolean isInitialized(ObjectIdsList message)
        {
            // Nothing is required, so even an instance with a null list counts as initialized.
            return 
                true;
        }

        public void mergeFrom(Input input, ObjectIdsList message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Each occurrence of field 1 appends one id, so reading the same data
                        // twice into one instance lists every id twice.
                        if(message.objIds == null)
                            message.objIds = new ArrayList<Long>();
                        message.objIds.add(input.readUInt64());
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, ObjectIdsList message) throws IOException
        {
            if(message.objIds != null)
            {
                // Null entries are skipped, so a list [5, null, 7] writes two ids and reads back
                // as [5, 7].
                for(Long objIds : message.objIds)
                {
                    if(objIds != null)
                        output.writeUInt64(1, objIds, true);
                }
            }

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "objIds";
                default: return null;
            }

        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Holds the single mapping objIds to 1, filled by the instance initializer below.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        {
            fieldMap.put("objIds", 1);
        }

        protected <T>  void onMerge(T message, Object key, Object oldValue, Object newValue){};

        public <T>  Schema<T> getReferenceSchema (Schema<T> schema){
            return schema;
        }
    }
}
