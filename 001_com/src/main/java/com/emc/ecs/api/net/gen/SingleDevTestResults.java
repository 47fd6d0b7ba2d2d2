/*
 * Bundles a device id, a device name and two DevTestResults objects into one protostuff message.
 * The nested schema numbers them 1 to 4. writeTo emits them in that order and requires all four.
 * mergeFrom accepts them in any order until field number 0 and enforces none. The id travels as an
 * unsigned 64-bit varint but is held in a Java Long, and the two results are nested messages
 * written with DevTestResults' own schema. Java serialization reuses the same schema through
 * GraphIOUtil's length-prefixed form.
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
import java.util.HashMap;

public class SingleDevTestResults
implements Externalizable, Message<SingleDevTestResults>
{

public static Schema<SingleDevTestResults> getSchema()
{
    return SCHEMA;
}

public static SingleDevTestResults getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance with every field null, so it fails isInitialized and writeTo throws on its first
 * check.
 */
static final SingleDevTestResults DEFAULT_INSTANCE = new SingleDevTestResults();

    Long devId;
    String deviceName;
    DevTestResults results1;
    DevTestResults results2;

    public SingleDevTestResults()
    {
        
    }

    /**
     * Fills all four required fields; none is validated until the message is written.
     */
    public SingleDevTestResults(
        Long devId,
        String deviceName,
        DevTestResults results1,
        DevTestResults results2
    )
    {
        this.devId = devId;
        this.deviceName = deviceName;
        this.results1 = results1;
        this.results2 = results2;
    }

    // getters and setters

    public Long getDevId()
    {
        return devId;
    }

    /**
     * Each setter returns this so the four fields can be set in one chained expression.
     */
    public SingleDevTestResults setDevId(Long devId)
    {
        this.devId = devId;
        return this;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public SingleDevTestResults setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
        return this;
    }

    public DevTestResults getResults1()
    {
        return results1;
    }

    public SingleDevTestResults setResults1(DevTestResults results1)
    {
        this.results1 = results1;
        return this;
    }

    public DevTestResults getResults2()
    {
        return results2;
    }

    public SingleDevTestResults setResults2(DevTestResults results2)
    {
        this.results2 = results2;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object; fields missing from the stream keep
        // whatever they held before.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes in the length-prefixed form readExternal expects; any null field makes this
        // throw.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SingleDevTestResults> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<SingleDevTestResults> SCHEMA = new SingleDevTestResultsSchema();

    public static class SingleDevTestResultsSchema implements Schema<SingleDevTestResults>
    {
        /**
         * Name-to-number table for getFieldNumber, covering numbers 1 to 4; it must agree with
         * getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SingleDevTestResultsSchema()
        {
            fieldMap.put("devId", 1);
            fieldMap.put("deviceName", 2);
            fieldMap.put("results1", 3);
            fieldMap.put("results2", 4);
        }

        public SingleDevTestResults newMessage()
        {
            return new SingleDevTestResults();
        }

        public Class<SingleDevTestResults> typeClass()
        {
            return SingleDevTestResults.class;
        }

        public String messageName()
        {
            return SingleDevTestResults.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SingleDevTestResults.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * No-op hook invoked for the two scalar fields, devId and deviceName, but not for the
         * nested results.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // hook called before a scalar field is replaced while merging
        }

        public boolean isInitialized(SingleDevTestResults message)
        {
            return message.devId != null
                && message.deviceName != null
                && message.results1 != null
                && message.results2 != null;
        }

        public void mergeFrom(Input input, SingleDevTestResults message) throws IOException
        {
            // readFieldNumber returns 0 once the message ends, and that case is the loop's only
            // exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // The unsigned 64-bit value lands in a signed Java Long, so an id with the
                        // top bit set reads back as a negative number.
                        Long devId = input.readUInt64();
                        onMerge(message, number, message.devId, devId);
                        message.devId = devId;
                        break;
                    }
                    case 2:
                    {
                        String deviceName = input.readString();
                        // The hook gets the previous name, null on first read, before it is
                        // replaced.
                        onMerge(message, number, message.deviceName, deviceName);
                        message.deviceName = deviceName;
                        break;
                    }
                    case 3:
                        // results1 and results2 share one schema but have separate numbers, so
                        // each nested message merges only into its own field.
                        message.results1 = input.mergeObject(message.results1, DevTestResults.getSchema());
                        break;
                    case 4:
                        message.results2 = input.mergeObject(message.results2, DevTestResults.getSchema());
                        break;
                    default:
                        // Any other number goes to the input's unknown-field handling and reading
                        // continues.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, SingleDevTestResults message) throws IOException
        {
            // Checks run in field order interleaved with writes, so e.g. a null results2 throws
            // after fields 1 to 3 have already been emitted.
            if(message.devId == null)
                throw new UninitializedMessageException(message);
            // The trailing false on each write marks the field as not repeated.
            output.writeUInt64(1, message.devId, false);

            if(message.deviceName == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.deviceName, false);

            if(message.results1 == null)
                throw new UninitializedMessageException(message);
            output.writeObject(3, message.results1, DevTestResults.getSchema(), false);

            if(message.results2 == null)
                throw new UninitializedMessageException(message);
            // Written last, matching field number 4, so output order follows field numbers.
            output.writeObject(4, message.results2, DevTestResults.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "devId";
                case 2: return "deviceName";
                case 3: return "results1";
                case 4: return "results2";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in the table give 0, e.g. "results2" gives 4 but "results3" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
