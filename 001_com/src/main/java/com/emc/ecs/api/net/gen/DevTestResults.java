/*
 * Carries the result fields of one device test (testTime, totalKbs, numOfIos, millis, testNum,
 * pattern and rc) and converts them to and from protostuff binary form. Its nested schema assigns
 * wire numbers 1 to 7. writeTo emits the fields in that order, and mergeFrom reads tagged fields
 * until the end marker. Java serialization goes through the same shared SCHEMA as length-delimited
 * graph data. All seven fields are required, so a result can be written only after each is set,
 * either through the constructor or through the chaining setters.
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

public class DevTestResults
implements Externalizable, Message<DevTestResults>
{

    public static Schema<DevTestResults> getSchema()
    {
        return SCHEMA;
    }

    public static DevTestResults getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with every field null; isInitialized is false for it, and writing it
     * throws at testTime, the first field checked.
     */
    static final DevTestResults DEFAULT_INSTANCE = new DevTestResults();

    
    /**
     * testTime and totalKbs are Long and travel as int64, while the other numeric fields are
     * Integer and travel as int32. Only the first two can hold values above 2147483647.
     */
    Long testTime;
    
    Long totalKbs;
    
    Integer numOfIos;
    
    Integer millis;
    
    Integer testNum;
    
    DevTestPatternType pattern;
    
    Integer rc;

    /**
     * No-argument constructor needed by Externalizable and used by newMessage; every field starts
     * null.
     */
    public DevTestResults()
    {
        
    }

    /**
     * Argument order follows the wire numbers 1 to 7, so a swapped argument of the same type
     * compiles but lands in the wrong field.
     */
    public DevTestResults(
        Long testTime,
        Long totalKbs,
        Integer numOfIos,
        Integer millis,
        Integer testNum,
        DevTestPatternType pattern,
        Integer rc
    )
    {
        this.testTime = testTime;
        this.totalKbs = totalKbs;
        this.numOfIos = numOfIos;
        this.millis = millis;
        this.testNum = testNum;
        this.pattern = pattern;
        this.rc = rc;
    }

    // getters and setters

    // testTime

    public Long getTestTime()
    {
        return testTime;
    }

    /**
     * Setters return this so calls chain, e.g. new DevTestResults().setTestNum(1).setRc(0).
     */
    public DevTestResults setTestTime(Long testTime)
    {
        this.testTime = testTime;
        return this;
    }

    // totalKbs

    public Long getTotalKbs()
    {
        return totalKbs;
    }

    public DevTestResults setTotalKbs(Long totalKbs)
    {
        this.totalKbs = totalKbs;
        return this;
    }

    // numOfIos

    public Integer getNumOfIos()
    {
        return numOfIos;
    }

    public DevTestResults setNumOfIos(Integer numOfIos)
    {
        this.numOfIos = numOfIos;
        return this;
    }

    // millis

    public Integer getMillis()
    {
        return millis;
    }

    public DevTestResults setMillis(Integer millis)
    {
        this.millis = millis;
        return this;
    }

    // testNum

    public Integer getTestNum()
    {
        return testNum;
    }

    public DevTestResults setTestNum(Integer testNum)
    {
        this.testNum = testNum;
        return this;
    }

    // pattern

    public DevTestPatternType getPattern()
    {
        return pattern;
    }

    public DevTestResults setPattern(DevTestPatternType pattern)
    {
        this.pattern = pattern;
        return this;
    }

    // rc

    public Integer getRc()
    {
        return rc;
    }

    public DevTestResults setRc(Integer rc)
    {
        this.rc = rc;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message from the stream into this object; fields the stream
        // lacks keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through writeTo, so it throws UninitializedMessageException when any of the seven
        // fields is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<DevTestResults> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance is shared by all messages of this type; its fieldMap is written only in
     * its constructor.
     */
    static final Schema<DevTestResults> SCHEMA = new DevTestResultsSchema();

    public static class DevTestResultsSchema implements Schema<DevTestResults>
    {
        /**
         * Name-to-number table that must stay consistent with getFieldName and the case labels
         * below; renumbering breaks reading data written earlier.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public DevTestResultsSchema()
        {
            fieldMap.put("testTime", 1);
            fieldMap.put("totalKbs", 2);
            fieldMap.put("numOfIos", 3);
            fieldMap.put("millis", 4);
            fieldMap.put("testNum", 5);
            fieldMap.put("pattern", 6);
            fieldMap.put("rc", 7);
        }

        public DevTestResults newMessage()
        {
            return new DevTestResults();
        }

        public Class<DevTestResults> typeClass()
        {
            return DevTestResults.class;
        }

        public String messageName()
        {
            return DevTestResults.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DevTestResults.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> fieldSchema)
        {
            return fieldSchema;
        }

        /**
         * Empty hook that mergeFrom calls with old and new values before each assignment; its
         * second argument is the field number, not the name.
         */
        protected <T> void onMerge(T obj, Object fieldName, Object oldValue, Object newValue)
        {}

        /**
         * Mirrors the null checks in writeTo: true only if all seven fields are set.
         */
        public boolean isInitialized(DevTestResults message)
        {
            return
                message.testTime != null &&
                message.totalKbs != null &&
                message.numOfIos != null &&
                message.millis != null &&
                message.testNum != null &&
                message.pattern != null &&
                message.rc != null;
        }

        public void mergeFrom(Input input, DevTestResults message) throws IOException
        {
            // Reads tags until readFieldNumber gives 0, the end-of-message value that case 0
            // returns on.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            // Read as int64 to match writeTo; a tag seen twice keeps only its last
                            // value.
                            Long testTime = input.readInt64();
                            onMerge(message, number, message.testTime, testTime);
                            message.testTime = testTime;
                            break;
                        }
                    case 2:
                        {
                            Long totalKbs = input.readInt64();
                            onMerge(message, number, message.totalKbs, totalKbs);
                            message.totalKbs = totalKbs;
                            break;
                        }
                    case 3:
                        {
                            Integer numOfIos = input.readInt32();
                            onMerge(message, number, message.numOfIos, numOfIos);
                            message.numOfIos = numOfIos;
                            break;
                        }
                    case 4:
                        {
                            Integer millis = input.readInt32();
                            onMerge(message, number, message.millis, millis);
                            message.millis = millis;
                            break;
                        }
                    case 5:
                        {
                            Integer testNum = input.readInt32();
                            onMerge(message, number, message.testNum, testNum);
                            message.testNum = testNum;
                            break;
                        }
                    case 6:
                        {
                            // A number with no matching constant gives null here, leaving pattern
                            // null so that a later writeTo throws at field 6.
                            DevTestPatternType pattern = DevTestPatternType.valueOf(input.readEnum());
                            onMerge(message, number, message.pattern, pattern);
                            message.pattern = pattern;
                            break;
                        }
                    case 7:
                        {
                            Integer rc = input.readInt32();
                            onMerge(message, number, message.rc, rc);
                            message.rc = rc;
                            break;
                        }
                    default:
                        // Unrecognised tags are handed to handleUnknownField instead of being
                        // stored.
                        input.handleUnknownField(number, this);
                        break;
                }
            }
        }


        public void writeTo(Output output, DevTestResults message) throws IOException
        {
            // Fields are checked and written one at a time, so if only rc is null, fields 1 to 6
            // are already in output when the exception is thrown.
            if(message.testTime == null)
                throw new UninitializedMessageException(message);
            // The null check above keeps the unboxing from throwing NullPointerException; false
            // marks the field as non-repeated.
            output.writeInt64(1, message.testTime, false);

            if(message.totalKbs == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(2, message.totalKbs, false);

            if(message.numOfIos == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(3, message.numOfIos, false);

            if(message.millis == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(4, message.millis, false);

            if(message.testNum == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(5, message.testNum, false);

            if(message.pattern == null)
                throw new UninitializedMessageException(message);
            // Writes pattern's number field, the same value valueOf maps back when reading.
            output.writeEnum(6, message.pattern.number, false);

            if(message.rc == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(7, message.rc, false);
        }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "testTime";
                case 2: return "totalKbs";
                case 3: return "numOfIos";
                case 4: return "millis";
                case 5: return "testNum";
                case 6: return "pattern";
                case 7: return "rc";
                // Numbers outside 1 to 7 give null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, a number no field uses.
            return number == null ? 0 : number.intValue();
        }

    }


}
