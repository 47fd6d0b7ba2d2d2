/*
 * Holds one device's bandwidth sample and encodes it with protostuff. The sample is made of a
 * device file name, four BandwidthCounter values for read and write size and latency, a sample
 * value and a target device id. All seven fields are required, and both isInitialized and writeTo
 * enforce that. writeTo emits fields 1 to 7 in order and checks each one just before writing it.
 * mergeFrom reads fields by number until it reaches 0, merging the four counters as nested
 * messages and assigning the scalar fields; Java serialization uses the same SCHEMA.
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
import java.util.HashMap;

/***************************************
 * Bandwctr defines the bandwidth counter of a single device
 *
***************************************/
@SuppressWarnings("all")
public class DevBwc
implements Externalizable, Message<DevBwc>
{

    public static Schema<DevBwc> getSchema()
    {
        return SCHEMA;
    }

    public static DevBwc getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Empty instance with every field null, so it fails isInitialized and writeTo.
     */
    static final DevBwc DEFAULT_INSTANCE = new DevBwc();
    

    /**
     * Field 1, written as a string.
     */
    String devFileName;
    /**
     * Fields 2 to 5 are nested BandwidthCounter messages encoded through
     * BandwidthCounter.getSchema().
     */
    BandwidthCounter readSize;
    BandwidthCounter readLatency;
    BandwidthCounter writeSize;
    BandwidthCounter writeLatency;
    /**
     * Field 6, encoded with the signed 64-bit calls writeInt64 and readInt64.
     */
    Long sampleGrn;
    /**
     * Field 7, encoded with the unsigned 64-bit calls writeUInt64 and readUInt64; the read and
     * write calls for each field must stay paired.
     */
    Long tgtDevId;
    
    /**
     * No-argument constructor used by newMessage and needed for Externalizable; all fields start
     * null.
     */
    public DevBwc()
    {
        
    }
    
    /**
     * Sets all seven fields at once; any null argument leaves an object that writeTo rejects.
     */
    public DevBwc(
        String devFileName,
        BandwidthCounter readSize,
        BandwidthCounter readLatency,
        BandwidthCounter writeSize,
        BandwidthCounter writeLatency,
        Long sampleGrn,
        Long tgtDevId
    )
    {
        this.devFileName = devFileName;
        this.readSize = readSize;
        this.readLatency = readLatency;
        this.writeSize = writeSize;
        this.writeLatency = writeLatency;
        this.sampleGrn = sampleGrn;
        this.tgtDevId = tgtDevId;
    }
    
    // getters and setters
    
    // devFileName
    
    public String getDevFileName()
    {
        return devFileName;
    }
    
    /**
     * Setters return this, so a sample can be built field by field in one chained expression.
     */
    public DevBwc setDevFileName(String devFileName)
    {
        this.devFileName = devFileName;
        return this;
    }
    
    // readSize
    
    public BandwidthCounter getReadSize()
    {
        return readSize;
    }
    
    public DevBwc setReadSize(BandwidthCounter readSize)
    {
        this.readSize = readSize;
        return this;
    }
    
    // readLatency
    
    public BandwidthCounter getReadLatency()
    {
        return readLatency;
    }
    
    public DevBwc setReadLatency(BandwidthCounter readLatency)
    {
        this.readLatency = readLatency;
        return this;
    }
    
    // writeSize
    
    public BandwidthCounter getWriteSize()
    {
        return writeSize;
    }
    
    public DevBwc setWriteSize(BandwidthCounter writeSize)
    {
        this.writeSize = writeSize;
        return this;
    }
    
    // writeLatency
    
    public BandwidthCounter getWriteLatency()
    {
        return writeLatency;
    }
    
    public DevBwc setWriteLatency(BandwidthCounter writeLatency)
    {
        this.writeLatency = writeLatency;
        return this;
    }
    
    // sampleGrn
    
    public Long getSampleGrn()
    {
        return sampleGrn;
    }
    
    public DevBwc setSampleGrn(Long sampleGrn)
    {
        this.sampleGrn = sampleGrn;
        return this;
    }
    
    // tgtDevId
    
    public Long getTgtDevId()
    {
        return tgtDevId;
    }
    
    public DevBwc setTgtDevId(Long tgtDevId)
    {
        this.tgtDevId = tgtDevId;
        return this;
    }
    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance, so fields the stream does not
        // carry keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails through writeTo if any of the seven fields is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    public Schema<DevBwc> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<DevBwc> SCHEMA = new DevBwcSchema();

    static public class DevBwcSchema implements Schema<DevBwc>
    {
        /**
         * Maps the seven field names to numbers 1 to 7; getFieldName and the switch cases use the
         * same numbering.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        
        public DevBwcSchema()
        {
            fieldMap.put("devFileName", 1);
            fieldMap.put("readSize", 2);
            fieldMap.put("readLatency", 3);
            fieldMap.put("writeSize", 4);
            fieldMap.put("writeLatency", 5);
            fieldMap.put("sampleGrn", 6);
            fieldMap.put("tgtDevId", 7);
        }

        public DevBwc newMessage()
        {
            return new DevBwc();
        }

        public Class<DevBwc> typeClass()
        {
            return DevBwc.class;
        }

        public String messageName()
        {
            return DevBwc.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DevBwc.class.getName();
        }

        public <T> Schema<T> getReferenceSchema( Schema<T> schema )
        {
            return schema;
        }

        /**
         * Hook called before the scalar fields 1, 6 and 7 are replaced; the counter fields 2 to 5
         * are merged without calling it.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // Overriding this method allows you to output custom logging
            // information while this message is being parsed
        }

        public boolean isInitialized(DevBwc message)
        {
            // True only when all seven fields are non-null; for example, a null tgtDevId alone
            // makes it false.
            return message.devFileName != null && message.readSize != null && message.readLatency != null && message.writeSize != null && message.writeLatency != null && message.sampleGrn != null && message.tgtDevId != null;
        }

        public void mergeFrom(Input input, DevBwc message) throws IOException
        {
            // Reads field numbers until 0 ends the message; fields may arrive in any order and
            // each is dispatched by its number.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        String devFileName = input.readString();
                        onMerge(message, number, message.devFileName, devFileName);
                        message.devFileName = devFileName;
                        break;
                    }
                    case 2:
                        
                        // The existing counter is handed to mergeObject along with
                        // BandwidthCounter's schema, and the returned instance is stored.
                        message.readSize = input.mergeObject(message.readSize, BandwidthCounter.getSchema());
                        
                        break;
                    case 3:
                        
                        message.readLatency = input.mergeObject(message.readLatency, BandwidthCounter.getSchema());
                        
                        break;
                    case 4:
                        
                        message.writeSize = input.mergeObject(message.writeSize, BandwidthCounter.getSchema());
                        
                        break;
                    case 5:
                        
                        message.writeLatency = input.mergeObject(message.writeLatency, BandwidthCounter.getSchema());
                        
                        break;
                    case 6:
                    {
                        // Signed read that matches writeInt64 on field 6.
                        Long sampleGrn = input.readInt64();
                        onMerge(message, number, message.sampleGrn, sampleGrn);
                        message.sampleGrn = sampleGrn;
                        break;
                    }
                    case 7:
                    {
                        // Unsigned read that matches writeUInt64 on field 7.
                        Long tgtDevId = input.readUInt64();
                        onMerge(message, number, message.tgtDevId, tgtDevId);
                        message.tgtDevId = tgtDevId;
                        break;
                    }
                    default:
                        // Numbers outside 1 to 7 go to the input's unknown-field handling and are
                        // not stored.
                        input.handleUnknownField(number, this);
                }
            }
        }

        
        public void writeTo(Output output, DevBwc message) throws IOException
        {
            // Each required field is checked right before it is written. A null later field, such
            // as writeLatency, therefore throws only after fields 1 to 4 have already been sent to
            // output.
            if(message.devFileName == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.devFileName, false);
            
            if(message.readSize == null)
                throw new UninitializedMessageException(message);
            
            // Nested counters are written through BandwidthCounter's schema; false marks each one
            // as not repeated.
            output.writeObject(2, message.readSize, BandwidthCounter.getSchema(), false);
            
            if(message.readLatency == null)
                throw new UninitializedMessageException(message);
            
            output.writeObject(3, message.readLatency, BandwidthCounter.getSchema(), false);
            
            if(message.writeSize == null)
                throw new UninitializedMessageException(message);
            
            output.writeObject(4, message.writeSize, BandwidthCounter.getSchema(), false);
            
            if(message.writeLatency == null)
                throw new UninitializedMessageException(message);
            
            output.writeObject(5, message.writeLatency, BandwidthCounter.getSchema(), false);
            
            if(message.sampleGrn == null)
                throw new UninitializedMessageException(message);
            // The Long is unboxed here, and the null check just above keeps that from throwing
            // NullPointerException.
            output.writeInt64(6, message.sampleGrn, false);
            
            if(message.tgtDevId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(7, message.tgtDevId, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "devFileName";
                case 2: return "readSize";
                case 3: return "readLatency";
                case 4: return "writeSize";
                case 5: return "writeLatency";
                case 6: return "sampleGrn";
                case 7: return "tgtDevId";
                // Unassigned numbers map to null.
                default: return null;
            }
        }

        /**
         * Returns using the field number or 0 if non-existent.
         */
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Example: "sampleGrn" gives 6, and an unmapped name gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
