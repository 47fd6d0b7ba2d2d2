/*
 * Wraps one Boolean flag as a protostuff message with a single field, also usable with Java object
 * streams through Externalizable. Both stream methods hand this object and SCHEMA to GraphIOUtil,
 * which reads via mergeFrom and writes via writeTo in the nested schema class. The flag is field 1
 * as a plain boolean, and writing requires it to be set.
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

public class SetRestrictedSdcModeRequest implements Request, Externalizable, Message<SetRestrictedSdcModeRequest>
{
    public static Schema<SetRestrictedSdcModeRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRestrictedSdcModeRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Shared instance whose flag is null, so it fails isInitialized and cannot be written.
     */
    static final SetRestrictedSdcModeRequest DEFAULT_INSTANCE = new SetRestrictedSdcModeRequest();
    
    /**
    * true to enable, false to disable
    **/
    Boolean bEnabled;

    public SetRestrictedSdcModeRequest()
    {
        
    }

    public SetRestrictedSdcModeRequest(
        Boolean bEnabled
    )
    {
        this.bEnabled = bEnabled;
    }

    // getters and setters

    /**
    * true to enable, false to disable
    **/
    public Boolean getBEnabled()
    {
        return bEnabled;
    }

    
    /**
    * true to enable, false to disable
    **/
    public SetRestrictedSdcModeRequest setBEnabled(Boolean bEnabled)
    {
        this.bEnabled = bEnabled;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads the length prefix and merges the body into this object, keeping the current flag
        // if the stream omits field 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the body's length first so the reader knows its extent.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetRestrictedSdcModeRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetRestrictedSdcModeRequest> SCHEMA = new SetRestrictedSdcModeRequestSchema();
    
    public static class SetRestrictedSdcModeRequestSchema implements Schema<SetRestrictedSdcModeRequest>
    {
        /**
         * Must match getFieldName, which knows only field 1.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public SetRestrictedSdcModeRequestSchema()
        {
            fieldMap.put("bEnabled", 1);
        }

        public SetRestrictedSdcModeRequest newMessage()
        {
            return new SetRestrictedSdcModeRequest();
        }
        
        public Class<SetRestrictedSdcModeRequest> typeClass()
        {
            return SetRestrictedSdcModeRequest.class;
        }

        public String messageName()
        {
            return SetRestrictedSdcModeRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRestrictedSdcModeRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object srcObj, Object oldObj, Object newObj) {}
        public boolean isInitialized(SetRestrictedSdcModeRequest message)
        {
            // The flag is required; false is a valid value, only null makes this return false.
            return message.bEnabled!=null;
        }

        public void mergeFrom(Input input, SetRestrictedSdcModeRequest message) throws IOException
        {
            // The loop ends only when readFieldNumber returns the end-of-message tag 0.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0: 
                        return;
                    case 1: 
                    {
                        // The boxed result replaces any earlier value outright, so for two field 1
                        // entries, true then false, the flag ends false.
                        Boolean bEnabled = input.readBool();
                        // Given the old and new values before the assignment; its body here is
                        // empty.
                        onMerge(message, number, message.bEnabled, bEnabled);
                        message.bEnabled = bEnabled;
                        break;
                    }
                    default: 
                        // Unknown tags go to the input's unknown-field handler, then the next tag
                        // is read.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, SetRestrictedSdcModeRequest message) throws IOException
        {
            // Checked before writing so a missing flag raises UninitializedMessageException rather
            // than failing on unboxing.
            if (message.bEnabled == null)
                throw new UninitializedMessageException(message);
            output.writeBool(1, message.bEnabled, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "bEnabled";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names outside fieldMap give 0; the match is exact, so "BEnabled" also gives 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
