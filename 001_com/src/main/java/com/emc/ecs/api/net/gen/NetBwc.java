/*
 * Bundles two BandwidthCounter messages, one for send size and one for send latency, with the id
 * and IP of the target SP, and serializes them with protostuff. NetBwcSchema fixes the layout:
 * fields 1 and 2 are nested BandwidthCounter messages, field 3 is the id as an unsigned 64-bit
 * value and field 4 is the IP as a string. readExternal and writeExternal pass the work to
 * GraphIOUtil with the shared SCHEMA. All four fields are required: isInitialized tests them all
 * and writeTo throws at the first null it meets in field order.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.BandwidthCounter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

// This message serves as a wrapper for both BandwidthCounters - send size bwc and send latency bwc
public class NetBwc implements Externalizable, Message<NetBwc>
{
   public static Schema<NetBwc> getSchema()
   {
      return SCHEMA;
   }

   public static NetBwc getDefaultInstance()
   {
      return DEFAULT_INSTANCE;
   }

   /**
    * Shared empty instance with every field null, so it never passes isInitialized.
    */
   static final NetBwc DEFAULT_INSTANCE = new NetBwc();

    // bandwidth counter for sending data to other SP
    
    BandwidthCounter sendSizeBwc;
    
    // latency counter for sending data to other SP
    
    BandwidthCounter sendLatencyBwc;
    
    // SP id to which this bwc refers to
    
    Long tgtId;
    
    // SP ip to which this bwc refers to
    
    String tgtIp;


    public NetBwc()
    {
        
    }

    /**
     * Arguments go into fields 1 to 4 in this order; nulls are accepted here and rejected only
     * when writing.
     */
    public NetBwc(
        BandwidthCounter sendSizeBwc,
        BandwidthCounter sendLatencyBwc,
        Long tgtId,
        String tgtIp
    )
    {
        this.sendSizeBwc = sendSizeBwc;
        this.sendLatencyBwc = sendLatencyBwc;
        this.tgtId = tgtId;
        this.tgtIp = tgtIp;
    }

    // getters and setters

    // bandwidth counter for sending data to other SP

    public BandwidthCounter getSendSizeBwc()
    {
        return sendSizeBwc;
    }

    /**
     * Returns this so setters can be chained; the counter object is stored by reference, not
     * copied.
     */
    public NetBwc setSendSizeBwc(BandwidthCounter sendSizeBwc)
    {
        this.sendSizeBwc = sendSizeBwc;
        return this;
    }

    // latency counter for sending data to other SP

    public BandwidthCounter getSendLatencyBwc()
    {
        return sendLatencyBwc;
    }

    public NetBwc setSendLatencyBwc(BandwidthCounter sendLatencyBwc)
    {
        this.sendLatencyBwc = sendLatencyBwc;
        return this;
    }

    // SP id to which this bwc refers to

    public Long getTgtId()
    {
        return tgtId;
    }

    public NetBwc setTgtId(Long tgtId)
    {
        this.tgtId = tgtId;
        return this;
    }

    // SP ip to which this bwc refers to

    public String getTgtIp()
    {
        return tgtIp;
    }

    public NetBwc setTgtIp(String tgtIp)
    {
        this.tgtIp = tgtIp;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; fields absent from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Runs SCHEMA.writeTo, so any null field makes this throw UninitializedMessageException.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<NetBwc> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<NetBwc> SCHEMA = new NetBwcSchema();

    /**
     * A single instance lives in SCHEMA and serves every NetBwc; the field numbers below are the
     * wire contract.
     */
    public static class NetBwcSchema implements Schema<NetBwc>
    {
        // schema information

        public NetBwc newMessage()
        {
            return new NetBwc();
        }

        public Class<NetBwc> typeClass()
        {
            return NetBwc.class;
        }

        public String messageName()
        {
            return NetBwc.class.getSimpleName();
        }

        public String messageFullName()
        {
            return NetBwc.class.getName();
        }

        /**
         * Same four null checks that writeTo applies one by one.
         */
        public boolean isInitialized(NetBwc message)
        {
            return 
                message.sendSizeBwc != null && message.sendLatencyBwc != null && message.tgtId != null && message.tgtIp != null;
        }

        public void mergeFrom(Input input, NetBwc message) throws IOException
        {
            // Reads until the input reports field number 0, the end-of-message marker; repeated
            // scalar fields end with the last value read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into an existing counter when one is present, so counter fields
                        // missing from the input keep their old values.
                        message.sendSizeBwc = input.mergeObject(message.sendSizeBwc, BandwidthCounter.getSchema());
                        break;

                    case 2:
                        // Uses the same BandwidthCounter schema as field 1, so both counters share
                        // one nested layout.
                        message.sendLatencyBwc = input.mergeObject(message.sendLatencyBwc, BandwidthCounter.getSchema());
                        break;

                    case 3:
                        // Read as unsigned 64-bit but held in a signed Long, so an id of 2^64-1
                        // comes back as -1; any id of 2^63 or more looks negative in Java.
                        Long tgtId = input.readUInt64();
                        {
                            Object oldValue = message.tgtId;
                            onMerge(message, number, oldValue, tgtId );
                            message.tgtId = tgtId;
                        }
                        break;

                    case 4:
                        // The IP is kept as text exactly as read, with no parsing or validation.
                        String tgtIp = input.readString();
                        {
                            Object oldValue = message.tgtIp;
                            onMerge(message, number, oldValue, tgtIp );
                            message.tgtIp = tgtIp;
                        }
                        break;

                    default:
                        // Unknown field numbers are handed back to the input instead of failing
                        // the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, NetBwc message) throws IOException
        {
            // Fields are checked and written in number order, so a null tgtIp throws after fields
            // 1 to 3 have already gone to the output.
            if(message.sendSizeBwc == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.sendSizeBwc, BandwidthCounter.getSchema(), false);
    
            if(message.sendLatencyBwc == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.sendLatencyBwc, BandwidthCounter.getSchema(), false);
    
            if(message.tgtId == null)
                throw new UninitializedMessageException(message);
            // Writes the Long bits as unsigned, matching readUInt64 in mergeFrom.
            output.writeUInt64(3, message.tgtId, false);
    
            if(message.tgtIp == null)
                throw new UninitializedMessageException(message);
            output.writeString(4, message.tgtIp, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "sendSizeBwc";
                case 2: return "sendLatencyBwc";
                case 3: return "tgtId";
                case 4: return "tgtIp";
                default: return null;
            }

        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Filled by the instance initializer below; entries must match getFieldName and the cases
         * in mergeFrom and writeTo.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        {
            fieldMap.put("sendSizeBwc", 1);
            fieldMap.put("sendLatencyBwc", 2);
            fieldMap.put("tgtId", 3);
            fieldMap.put("tgtIp", 4);
        }

        /**
         * Empty hook that mergeFrom calls only for tgtId and tgtIp, not for the nested counters; a
         * subclass can override it to see old and new values.
         */
        protected <T>  void onMerge(T message, Object key, Object oldValue, Object newValue){};

        public <T>  Schema<T> getReferenceSchema (Schema<T> schema){
            return schema;
        }
    }
}
