/*
 * Holds an SPKey and a Boolean flag as a two-field protostuff message that also works with Java
 * object streams through Externalizable. readExternal and writeExternal delegate to GraphIOUtil
 * with SCHEMA, which runs mergeFrom and writeTo in the nested schema class. Field 1 is the key,
 * written as a nested message with SPKey's own schema; field 2 is the flag, written as a plain
 * boolean. Writing needs both set; reading leaves fields the stream lacks untouched.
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

public class SetRebuildModeRequest implements Request, Externalizable, Message<SetRebuildModeRequest>
{
    public static Schema<SetRebuildModeRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRebuildModeRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Both fields are null here, so isInitialized is false and writeTo on this instance throws.
     */
    static final SetRebuildModeRequest DEFAULT_INSTANCE = new SetRebuildModeRequest();
    
    /**
    * storage pool key
    **/
    SPKey spKey;
    /**
    * enabled/disable
    **/
    Boolean bEnable;

    public SetRebuildModeRequest()
    {
        
    }

    public SetRebuildModeRequest(
        SPKey spKey,
        Boolean bEnable
    )
    {
        this.spKey = spKey;
        this.bEnable = bEnable;
    }

    // getters and setters

    /**
    * storage pool key
    **/
    public SPKey getSpKey()
    {
        return spKey;
    }

    
    /**
    * storage pool key
    **/
    public SetRebuildModeRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    /**
    * enabled/disable
    **/
    public Boolean getBEnable()
    {
        return bEnable;
    }

    
    /**
    * enabled/disable
    **/
    public SetRebuildModeRequest setBEnable(Boolean bEnable)
    {
        this.bEnable = bEnable;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads the length prefix, then merges the body into this object rather than building a
        // new one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    /**
     * Written length-delimited so the matching readExternal can find the end of the message.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetRebuildModeRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetRebuildModeRequest> SCHEMA = new SetRebuildModeRequestSchema();
    
    public static class SetRebuildModeRequestSchema implements Schema<SetRebuildModeRequest>
    {
        /**
         * Must list the same name and number pairs as getFieldName, since the two lookups are used
         * as inverses.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public SetRebuildModeRequestSchema()
        {
            fieldMap.put("spKey", 1);
            fieldMap.put("bEnable", 2);
        }

        public SetRebuildModeRequest newMessage()
        {
            return new SetRebuildModeRequest();
        }
        
        public Class<SetRebuildModeRequest> typeClass()
        {
            return SetRebuildModeRequest.class;
        }

        public String messageName()
        {
            return SetRebuildModeRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRebuildModeRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object srcObj, Object oldObj, Object newObj) {}
        public boolean isInitialized(SetRebuildModeRequest message)
        {
            // A null flag counts as missing, not as false, so a request with only spKey set is not
            // initialized.
            return message.spKey!=null && message.bEnable!=null;
        }

        public void mergeFrom(Input input, SetRebuildModeRequest message) throws IOException
        {
            // Tag 0 from readFieldNumber marks the end of the message and is the loop's only exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0: 
                        return;
                    case 1: 
                        // The existing spKey is handed to mergeObject so it can be merged into; a
                        // repeated field 1 therefore combines with the first.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    
                    case 2: 
                    {
                        // Unlike spKey, the flag is replaced outright: if field 2 arrives twice,
                        // say true then false, the field ends up false.
                        Boolean bEnable = input.readBool();
                        // Called with the old and new flag before the assignment; its body in this
                        // class is empty, so nothing else changes.
                        onMerge(message, number, message.bEnable, bEnable);
                        message.bEnable = bEnable;
                        break;
                    }
                    default: 
                        // Unknown tags are passed to the input's unknown-field handler and reading
                        // continues with the next tag.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, SetRebuildModeRequest message) throws IOException
        {
            if (message.spKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);

            // This check runs after field 1 is already written, so a null flag throws with part of
            // the message out.
            if (message.bEnable == null)
                throw new UninitializedMessageException(message);
            // The null check above is what makes the unboxing here safe from a
            // NullPointerException.
            output.writeBool(2, message.bEnable, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "spKey";
                case 2: return "bEnable";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in fieldMap, including differently cased ones, come back as 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
