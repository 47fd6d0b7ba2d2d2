/*
 * Carries a fault-set key and a new name as a protostuff message, both required, with its schema
 * as a nested class held in one static SCHEMA. The key is a nested FSKey message that is encoded
 * and decoded through FSKey's own schema, and the name is a plain string field. writeTo emits
 * field 1 then field 2 and throws on a missing one. mergeFrom reads fields until number 0 into the
 * package-visible fields that the getters and setters share. The Externalizable methods delegate
 * to the same schema in delimited form.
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

public class RenameFaultSetRequest implements Request, Externalizable, Message<RenameFaultSetRequest>
{

    public static Schema<RenameFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RenameFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Made before SCHEMA in static initialization, which is fine since the empty constructor uses
     * nothing static; both fields stay null, so it is never initialized.
     */
    static final RenameFaultSetRequest DEFAULT_INSTANCE = new RenameFaultSetRequest();

    
    /**
     * Field 1, a nested message written with FSKey's schema.
     */
    FSKey fsKey;
    /**
     * Field 2 as a string; null means unset.
     */
    String newName;

    public RenameFaultSetRequest()
    {
        
    }

    public RenameFaultSetRequest(FSKey fsKey, String newName)
    {
        this.fsKey = fsKey;
        this.newName = newName;
    }

    // getters and setters

    // fsKey

    public FSKey getFsKey()
    {
        return fsKey;
    }

    /**
     * Setters return this, so a request can be built as new
     * RenameFaultSetRequest().setFsKey(k).setNewName("x").
     */
    public RenameFaultSetRequest setFsKey(FSKey fsKey)
    {
        this.fsKey = fsKey;
        return this;
    }

    // newName

    public String getNewName()
    {
        return newName;
    }

    public RenameFaultSetRequest setNewName(String newName)
    {
        this.newName = newName;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so fields missing from the stream keep their current values and
        // a present fsKey is merged into the existing key.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException from writeTo if either field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RenameFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<RenameFaultSetRequest> SCHEMA = new RenameFaultSetRequestSchema();
    
    // schema definition
    
    public static class RenameFaultSetRequestSchema implements Schema<RenameFaultSetRequest>
    {

        /**
         * Name-to-number lookup used by getFieldNumber, populated only in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public RenameFaultSetRequestSchema()
        {
            
            fieldMap.put("fsKey", 1);
            fieldMap.put("newName", 2);
        }

        public RenameFaultSetRequest newMessage()
        {
            return new RenameFaultSetRequest();
        }

        public Class<RenameFaultSetRequest> typeClass()
        {
            return RenameFaultSetRequest.class;
        }

        public String messageName()
        {
            return RenameFaultSetRequest.class.getSimpleName();
        }
        
        public String messageFullName()
        {
            return RenameFaultSetRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referenceSchema)
        {
            return referenceSchema;
        }

        /**
         * Empty hook, called before newName is replaced in mergeFrom; the nested key path does not
         * call it.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object existingValue, Object newValue) {}
        
        public boolean isInitialized(RenameFaultSetRequest message)
        {
            return
                message.fsKey != null             && 
                message.newName != null;
        }

        public void mergeFrom(Input input, RenameFaultSetRequest message) throws IOException
        {
            // Field number 0 ends the loop; for a field that appears twice, the last value wins
            // for newName, and the key is merged again.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;

                    case 1:
                        // Passes the current key in so the input can merge into it, and stores
                        // whatever object comes back; a null current key is allowed.
                        message.fsKey = input.mergeObject(message.fsKey, FSKey.getSchema());
                        break;

                    
                    case 2:
                        {
                            String mergeValue = input.readString();
                            onMerge(message, number, message.newName, mergeValue);
                            message.newName = mergeValue;
                        }
                        break;


                    default:
                        // Numbers other than 1 and 2 are left to the input's unknown-field
                        // handling.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }

        public void writeTo(Output output, RenameFaultSetRequest message) throws IOException
        {
             
            // Checks run just before each write, so a null newName throws only after field 1 has
            // already gone to the output.
            if(message.fsKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.fsKey, FSKey.getSchema(), false);
                        
            if(message.newName == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.newName, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fsKey";
                case 2: return "newName";
               default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            // Unknown names yield 0, which mergeFrom treats as the end of the message.
            return number == null ? 0 : number.intValue();
        }

    }
    
}
