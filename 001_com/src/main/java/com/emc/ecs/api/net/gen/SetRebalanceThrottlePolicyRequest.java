/*
 * Carries an SPKey and an IoPriorityPolicyParams as a two-field protostuff message that can also
 * travel through plain Java object streams via Externalizable. readExternal and writeExternal hand
 * this object and SCHEMA to GraphIOUtil, which drives mergeFrom and writeTo in the nested schema
 * class. Field 1 is the key and field 2 the policy, each encoded as a nested message with the
 * schema its own type returns. Both fields must be non-null to write, while a read leaves any
 * field the stream lacks as it was.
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

public class SetRebalanceThrottlePolicyRequest implements Request, Externalizable, Message<SetRebalanceThrottlePolicyRequest>
{
    public static Schema<SetRebalanceThrottlePolicyRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRebalanceThrottlePolicyRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Shared empty instance with both fields null, so isInitialized is false for it and writeTo on
     * it throws UninitializedMessageException.
     */
    static final SetRebalanceThrottlePolicyRequest DEFAULT_INSTANCE = new SetRebalanceThrottlePolicyRequest();
    
    /**
    * storage pool key
    **/
    SPKey spKey;
    /**
    * throttle policy
    **/
    IoPriorityPolicyParams throttlePolicy;

    public SetRebalanceThrottlePolicyRequest()
    {
        
    }

    public SetRebalanceThrottlePolicyRequest(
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
    public SetRebalanceThrottlePolicyRequest setSpKey(SPKey spKey)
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
    public SetRebalanceThrottlePolicyRequest setThrottlePolicy(IoPriorityPolicyParams throttlePolicy)
    {
        this.throttlePolicy = throttlePolicy;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length prefix and then merges the body into this object, so fields already set
        // here stay unless the stream carries them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The length goes before the body so the reader knows where this message stops; a null
        // field makes writeTo throw partway through.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetRebalanceThrottlePolicyRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetRebalanceThrottlePolicyRequest> SCHEMA = new SetRebalanceThrottlePolicyRequestSchema();
    
    public static class SetRebalanceThrottlePolicyRequestSchema implements Schema<SetRebalanceThrottlePolicyRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber; it has to hold the same pairs that
         * getFieldName switches on, or the two directions disagree.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public SetRebalanceThrottlePolicyRequestSchema()
        {
            fieldMap.put("spKey", 1);
            fieldMap.put("throttlePolicy", 2);
        }

        public SetRebalanceThrottlePolicyRequest newMessage()
        {
            return new SetRebalanceThrottlePolicyRequest();
        }
        
        public Class<SetRebalanceThrottlePolicyRequest> typeClass()
        {
            return SetRebalanceThrottlePolicyRequest.class;
        }

        public String messageName()
        {
            return SetRebalanceThrottlePolicyRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRebalanceThrottlePolicyRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object srcObj, Object oldObj, Object newObj) {}
        public boolean isInitialized(SetRebalanceThrottlePolicyRequest message)
        {
            // Both fields are required: with either one null this is false, and writeTo throws for
            // the same case.
            return message.spKey!=null && message.throttlePolicy!=null;
        }

        public void mergeFrom(Input input, SetRebalanceThrottlePolicyRequest message) throws IOException
        {
            // readFieldNumber gives the tag of the next field and 0 once the message ends, so the
            // loop only exits through case 0.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0: 
                        return;
                    case 1: 
                        // The current spKey is passed in, so existing content can be merged into
                        // instead of being replaced; a second field 1 in the stream lands on the
                        // first.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    
                    case 2: 
                        message.throttlePolicy = input.mergeObject(message.throttlePolicy, IoPriorityPolicyParams.getSchema());
                        break;
                    
                    // Any other tag goes to the input's unknown-field handler and the loop reads
                    // on, so extra fields do not stop the read.
                    default: 
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, SetRebalanceThrottlePolicyRequest message) throws IOException
        {
            // Each null check sits just before its own write, so with spKey set and throttlePolicy
            // null, field 1 is already written when the exception is thrown. The false argument
            // marks the field as not repeated.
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
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // An unknown name maps to 0, the value mergeFrom treats as end of message; the lookup
            // is case-sensitive, so "spkey" also gives 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
