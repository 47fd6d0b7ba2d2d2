/*
 * Carries a request naming one SP by its SPKey and the value its zero-pad policy should take, and
 * serializes it with protostuff. The nested schema fixes the wire layout: field 1 holds the key as
 * a nested SPKey message and field 2 holds the flag as a bool. readExternal and writeExternal hand
 * the work to GraphIOUtil with the shared SCHEMA, so Java streams and direct protostuff use share
 * one field layout. Both fields must be set before writing, and isInitialized and writeTo check
 * the same two fields.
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

// This message is used to modify the zero-pad policy on a single SP
public class ModifyZeroPadPolicyRequest implements Request, Externalizable, Message<ModifyZeroPadPolicyRequest>
{
   public static Schema<ModifyZeroPadPolicyRequest> getSchema()
   {
      return SCHEMA;
   }

   public static ModifyZeroPadPolicyRequest getDefaultInstance()
   {
      return DEFAULT_INSTANCE;
   }

   /**
    * Shared empty instance with both fields null, so isInitialized reports false for it and
    * writeTo would throw on it.
    */
   static final ModifyZeroPadPolicyRequest DEFAULT_INSTANCE = new ModifyZeroPadPolicyRequest();

    // Key of the SP for which we want to modify the policy
    
    SPKey spKey;
    
    // Flag which value we want to set the zero-pad policy to
    
    Boolean bZeroPadEnabled;


    public ModifyZeroPadPolicyRequest()
    {
        
    }

    /**
     * Stores both arguments as given; a null is accepted here and is caught only when the message
     * is written.
     */
    public ModifyZeroPadPolicyRequest(
        SPKey spKey,
        Boolean bZeroPadEnabled
    )
    {
        this.spKey = spKey;
        this.bZeroPadEnabled = bZeroPadEnabled;
    }

    // getters and setters

    // Key of the SP for which we want to modify the policy

    public SPKey getSpKey()
    {
        return spKey;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * ModifyZeroPadPolicyRequest().setSpKey(k).setBZeroPadEnabled(true).
     */
    public ModifyZeroPadPolicyRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // Flag which value we want to set the zero-pad policy to

    public Boolean getBZeroPadEnabled()
    {
        return bZeroPadEnabled;
    }

    public ModifyZeroPadPolicyRequest setBZeroPadEnabled(Boolean bZeroPadEnabled)
    {
        this.bZeroPadEnabled = bZeroPadEnabled;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited message from the stream and merges it into this instance, so a
        // field absent from the stream keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this message length-delimited through SCHEMA.writeTo, so it throws
        // UninitializedMessageException when either field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModifyZeroPadPolicyRequest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<ModifyZeroPadPolicyRequest> SCHEMA = new ModifyZeroPadPolicyRequestSchema();

    /**
     * One instance is kept in SCHEMA and used for every message of this type; its field numbers
     * must match whatever reads or writes the same data elsewhere.
     */
    public static class ModifyZeroPadPolicyRequestSchema implements Schema<ModifyZeroPadPolicyRequest>
    {
        // schema information

        public ModifyZeroPadPolicyRequest newMessage()
        {
            return new ModifyZeroPadPolicyRequest();
        }

        public Class<ModifyZeroPadPolicyRequest> typeClass()
        {
            return ModifyZeroPadPolicyRequest.class;
        }

        public String messageName()
        {
            return ModifyZeroPadPolicyRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ModifyZeroPadPolicyRequest.class.getName();
        }

        /**
         * True only when both fields are non-null, the same condition writeTo enforces field by
         * field.
         */
        public boolean isInitialized(ModifyZeroPadPolicyRequest message)
        {
            return 
                message.spKey != null && message.bZeroPadEnabled != null;
        }

        public void mergeFrom(Input input, ModifyZeroPadPolicyRequest message) throws IOException
        {
            // Loops until the input reports field number 0, which protostuff uses to mark the end
            // of the message; a field that appears twice is applied twice, so the last bool wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into the existing SPKey when one is present instead of replacing
                        // it, so key fields missing from the input keep their old values.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;

                    case 2:
                        Boolean bZeroPadEnabled = input.readBool();
                        {
                            Object oldValue = message.bZeroPadEnabled;
                            // The hook sees the previous value before it is overwritten; here it
                            // does nothing.
                            onMerge(message, number, oldValue, bZeroPadEnabled );
                            message.bZeroPadEnabled = bZeroPadEnabled;
                        }
                        break;

                    // Unknown field numbers are handed back to the input instead of failing the
                    // read.
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, ModifyZeroPadPolicyRequest message) throws IOException
        {
            // Each field is checked just before it is written, so a null flag throws only after
            // the key has already gone to the output.
            if(message.spKey == null)
                throw new UninitializedMessageException(message);
            // The final false marks the field as not repeated.
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);
    
            if(message.bZeroPadEnabled == null)
                throw new UninitializedMessageException(message);
            output.writeBool(2, message.bZeroPadEnabled, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "spKey";
                case 2: return "bZeroPadEnabled";
                default: return null;
            }

        }

        /**
         * Returns 0 for an unknown name, the same number mergeFrom treats as end of message.
         */
        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Filled by the instance initializer below; names and numbers must stay in step with
         * getFieldName and the cases in mergeFrom and writeTo.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        {
            fieldMap.put("spKey", 1);
            fieldMap.put("bZeroPadEnabled", 2);
        }

        /**
         * Empty hook that mergeFrom calls only for the bool field, passing the field number as
         * key; a subclass of the schema can override it to observe replaced values.
         */
        protected <T>  void onMerge(T message, Object key, Object oldValue, Object newValue){};

        public <T>  Schema<T> getReferenceSchema (Schema<T> schema){
            return schema;
        }
    }
}
