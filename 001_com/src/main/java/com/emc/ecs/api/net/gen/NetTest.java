/*
 * Holds five scalar values describing a transfer to a peer SP and serializes them with protostuff.
 * The schema numbers them 1 to 5 in declaration order: rc, tgtIp and millis as signed 32-bit ints,
 * kbs as signed 64-bit and tgtId as unsigned 64-bit. Every field is required, checked the same way
 * by isInitialized and writeTo, and Java serialization goes through GraphIOUtil with the shared
 * SCHEMA.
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

// Test message carrying the outcome of a transfer to a peer SP
//   rc - returned code
//   kbs - KB sent to the peer SP
//   tgtId - target SP id
//   tgtIp - target SP ip
//   millis - latency in ms
public class NetTest implements Externalizable, Message<NetTest>
{
   public static Schema<NetTest> getSchema()
   {
      return SCHEMA;
   }

   public static NetTest getDefaultInstance()
   {
      return DEFAULT_INSTANCE;
   }

   /**
    * Shared empty instance with all five fields null, so it never passes isInitialized.
    */
   static final NetTest DEFAULT_INSTANCE = new NetTest();

    
    Integer rc;
    
    Long kbs;
    
    Long tgtId;
    
    /**
     * Held as an Integer and written as a 32-bit int in field 4, not as text.
     */
    Integer tgtIp;
    
    Integer millis;


    public NetTest()
    {
        
    }

    /**
     * Parameters follow the field numbers 1 to 5; nulls are accepted here and rejected only when
     * writing.
     */
    public NetTest(
        Integer rc,
        Long kbs,
        Long tgtId,
        Integer tgtIp,
        Integer millis
    )
    {
        this.rc = rc;
        this.kbs = kbs;
        this.tgtId = tgtId;
        this.tgtIp = tgtIp;
        this.millis = millis;
    }

    // getters and setters

    public Integer getRc()
    {
        return rc;
    }

    /**
     * Returns this so setters can be chained, e.g. new NetTest().setRc(0).setKbs(1024L).
     */
    public NetTest setRc(Integer rc)
    {
        this.rc = rc;
        return this;
    }

    public Long getKbs()
    {
        return kbs;
    }

    public NetTest setKbs(Long kbs)
    {
        this.kbs = kbs;
        return this;
    }

    public Long getTgtId()
    {
        return tgtId;
    }

    public NetTest setTgtId(Long tgtId)
    {
        this.tgtId = tgtId;
        return this;
    }

    public Integer getTgtIp()
    {
        return tgtIp;
    }

    public NetTest setTgtIp(Integer tgtIp)
    {
        this.tgtIp = tgtIp;
        return this;
    }

    public Integer getMillis()
    {
        return millis;
    }

    public NetTest setMillis(Integer millis)
    {
        this.millis = millis;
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
        // Runs SCHEMA.writeTo, so a null in any of the five fields makes this throw
        // UninitializedMessageException.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<NetTest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<NetTest> SCHEMA = new NetTestSchema();

    public static class NetTestSchema implements Schema<NetTest>
    {
        // schema information

        public NetTest newMessage()
        {
            return new NetTest();
        }

        public Class<NetTest> typeClass()
        {
            return NetTest.class;
        }

        public String messageName()
        {
            return NetTest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return NetTest.class.getName();
        }

        /**
         * True only when all five fields are non-null, the same condition writeTo enforces field
         * by field.
         */
        public boolean isInitialized(NetTest message)
        {
            return 
                message.rc != null && message.kbs != null && message.tgtId != null && message.tgtIp != null && message.millis != null;
        }

        public void mergeFrom(Input input, NetTest message) throws IOException
        {
            // Reads until the input reports field number 0, the end-of-message marker; if a field
            // repeats, the last value read is kept.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Integer rc = input.readInt32();
                        {
                            Object oldValue = message.rc;
                            onMerge(message, number, oldValue, rc );
                            message.rc = rc;
                        }
                        break;

                    case 2:
                        // kbs is read as signed 64-bit while tgtId below is read as unsigned, so
                        // the two Long fields follow different wire rules.
                        Long kbs = input.readInt64();
                        {
                            Object oldValue = message.kbs;
                            onMerge(message, number, oldValue, kbs );
                            message.kbs = kbs;
                        }
                        break;

                    case 3:
                        // Unsigned 64-bit read into a signed Long: an id of 2^63 or more comes
                        // back negative, e.g. 2^64-1 becomes -1.
                        Long tgtId = input.readUInt64();
                        {
                            Object oldValue = message.tgtId;
                            onMerge(message, number, oldValue, tgtId );
                            message.tgtId = tgtId;
                        }
                        break;

                    case 4:
                        Integer tgtIp = input.readInt32();
                        {
                            Object oldValue = message.tgtIp;
                            onMerge(message, number, oldValue, tgtIp );
                            message.tgtIp = tgtIp;
                        }
                        break;

                    case 5:
                        Integer millis = input.readInt32();
                        {
                            Object oldValue = message.millis;
                            onMerge(message, number, oldValue, millis );
                            message.millis = millis;
                        }
                        break;

                    default:
                        // Unknown field numbers are handed back to the input instead of failing
                        // the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, NetTest message) throws IOException
        {
            // Checks run in field order, so a null millis throws after fields 1 to 4 have already
            // gone to the output.
            if(message.rc == null)
                throw new UninitializedMessageException(message);
            // A negative rc is allowed; with protobuf output a negative int32 takes ten bytes on
            // the wire.
            output.writeInt32(1, message.rc, false);
    
            if(message.kbs == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(2, message.kbs, false);
    
            if(message.tgtId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(3, message.tgtId, false);
    
            if(message.tgtIp == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(4, message.tgtIp, false);
    
            if(message.millis == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(5, message.millis, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "rc";
                case 2: return "kbs";
                case 3: return "tgtId";
                case 4: return "tgtIp";
                case 5: return "millis";
                default: return null;
            }

        }

        public int getFieldNumber(String name)
        {
            final java.lang.Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Filled by the instance initializer below; each name must match getFieldName and the case
         * numbers in mergeFrom and writeTo.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        {
            fieldMap.put("rc", 1);
            fieldMap.put("kbs", 2);
            fieldMap.put("tgtId", 3);
            fieldMap.put("tgtIp", 4);
            fieldMap.put("millis", 5);
        }

        /**
         * Empty hook that mergeFrom calls for every field before it is replaced, passing the field
         * number as key; a subclass can override it.
         */
        protected <T>  void onMerge(T message, Object key, Object oldValue, Object newValue){};

        public <T>  Schema<T> getReferenceSchema (Schema<T> schema){
            return schema;
        }
    }
}
