/*
 * Packs an SPKey and an IoPriorityPolicyParams into a two-field protostuff message that Java
 * object streams can also carry through Externalizable. The Externalizable methods pass this
 * object and SCHEMA to GraphIOUtil, which calls back into mergeFrom to read and writeTo to write.
 * Field 1 holds the key and field 2 the policy, each as a nested message using the schema from its
 * own type. Writing fails with UninitializedMessageException unless both are set; reading keeps
 * whatever a field held if the stream omits it.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.IoPriorityPolicyParams;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class SetRebuildThrottlePolicyRequest implements Request, Externalizable, Message<SetRebuildThrottlePolicyRequest>
{
    public static Schema<SetRebuildThrottlePolicyRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRebuildThrottlePolicyRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Empty shared instance: both fields are null, so it is never initialized and cannot be
     * written.
     */
    static final SetRebuildThrottlePolicyRequest DEFAULT_INSTANCE = new SetRebuildThrottlePolicyRequest();
    
    /**
    * storage pool key
    **/
    SPKey spKey;
    /**
    * throttle policy
    **/
    IoPriorityPolicyParams throttlePolicy;

    public SetRebuildThrottlePolicyRequest()
    {
        
    }

    public SetRebuildThrottlePolicyRequest(
        SPKey spKey,
        IoPriorityPolicyParams throttlePolicy
    )
    {
        this.spKey = spKey;
        this.throttlePolicy = throttlePolicy;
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
    public SetRebuildThrottlePolicyRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    /**
    * throttle policy
    **/
    public IoPriorityPolicyParams getThrottlePolicy()
    {
        return throttlePolicy;
    }

    
    /**
    * throttle policy
    **/
    public SetRebuildThrottlePolicyRequest setThrottlePolicy(IoPriorityPolicyParams throttlePolicy)
    {
        this.throttlePolicy = throttlePolicy;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length prefix, then merges the following body into this object in place.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Emits the body's length first so a reader stops at the right byte; throws if writeTo
        // finds a null field.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetRebuildThrottlePolicyRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetRebuildThrottlePolicyRequest> SCHEMA = new SetRebuildThrottlePolicyRequestSchema();
    
    public static class SetRebuildThrottlePolicyRequestSchema implements Schema<SetRebuildThrottlePolicyRequest>
    {
        /**
         * Serves getFieldNumber and has to stay in step with the numbers in getFieldName and
         * mergeFrom.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public SetRebuildThrottlePolicyRequestSchema()
        {
            fieldMap.put("spKey", 1);
            fieldMap.put("throttlePolicy", 2);
        }

        public SetRebuildThrottlePolicyRequest newMessage()
        {
            return new SetRebuildThrottlePolicyRequest();
        }
        
        public Class<SetRebuildThrottlePolicyRequest> typeClass()
        {
            return SetRebuildThrottlePolicyRequest.class;
        }

        public String messageName()
        {
            return SetRebuildThrottlePolicyRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRebuildThrottlePolicyRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object srcObj, Object oldObj, Object newObj) {}
        public boolean isInitialized(SetRebuildThrottlePolicyRequest message)
        {
            // Mirrors the checks in writeTo: true only when both the key and the policy are
            // present.
            return message.spKey!=null && message.throttlePolicy!=null;
        }

        public void mergeFrom(Input input, SetRebuildThrottlePolicyRequest message) throws IOException
        {
            // The loop keeps asking for the next tag until readFieldNumber yields 0, which case 0
            // turns into a return.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0: 
                        return;
                    case 1: 
                        // Passing the present spKey lets mergeObject fill it in place when one
                        // exists; a repeated field 1 merges onto it.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    
                    case 2: 
                        // Same merge rule as the key: a policy already set before reading is
                        // merged into, not discarded.
                        message.throttlePolicy = input.mergeObject(message.throttlePolicy, IoPriorityPolicyParams.getSchema());
                        break;
                    
                    default: 
                        // Tags other than 1 and 2 go to the input's unknown-field handler, then
                        // the loop continues.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, SetRebuildThrottlePolicyRequest message) throws IOException
        {
            // spKey is checked and written before throttlePolicy is checked, so a missing policy
            // throws after field 1 has been output.
            if (message.spKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);

            if (message.throttlePolicy == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.throttlePolicy, IoPriorityPolicyParams.getSchema(), false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "spKey";
                case 2: return "throttlePolicy";
                // Any number but 1 or 2 has no field and gives null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Missing names give 0, the same value that ends mergeFrom; for example
            // "ThrottlePolicy" gives 0 since the map is case-sensitive.
            return number == null ? 0 : number.intValue();
        }
    }


}
