/*
 * Holds the four settings of a device test (pattern, ioSizeKB, totalIoSizeMB and limitInSeconds)
 * and converts them to and from protostuff binary form. The nested schema does the encoding work.
 * writeTo emits fields 1 to 4 in order, and mergeFrom reads tagged fields until the end marker.
 * readExternal and writeExternal route Java serialization through the same shared SCHEMA as
 * length-delimited graph data. Every field is required, so a message can be written only after all
 * four are set, either by the four-argument constructor or by the chaining setters.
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

public class DevTestParams
implements Externalizable, Message<DevTestParams>
{

    public static Schema<DevTestParams> getSchema()
    {
        return SCHEMA;
    }

    public static DevTestParams getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with every field null; isInitialized reports false for it, and writing
     * it through SCHEMA throws UninitializedMessageException at the first field.
     */
    static final DevTestParams DEFAULT_INSTANCE = new DevTestParams();

    
    /**
     * Fields are boxed so that an unset value stays null, which isInitialized and writeTo use to
     * detect a missing required field; zero is a real value, not absence.
     */
    DevTestPatternType pattern;
    
    Integer ioSizeKB;
    
    Integer totalIoSizeMB;
    
    Integer limitInSeconds;

    /**
     * No-argument constructor needed by Externalizable and used by newMessage; it leaves every
     * field null for mergeFrom to fill.
     */
    public DevTestParams()
    {
        
    }

    public DevTestParams(
        DevTestPatternType pattern,
        Integer ioSizeKB,
        Integer totalIoSizeMB,
        Integer limitInSeconds
    )
    {
        this.pattern = pattern;
        this.ioSizeKB = ioSizeKB;
        this.totalIoSizeMB = totalIoSizeMB;
        this.limitInSeconds = limitInSeconds;
    }

    // getters and setters

    // pattern

    public DevTestPatternType getPattern()
    {
        return pattern;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * DevTestParams().setIoSizeKB(4).setTotalIoSizeMB(64).
     */
    public DevTestParams setPattern(DevTestPatternType pattern)
    {
        this.pattern = pattern;
        return this;
    }

    // ioSizeKB

    public Integer getIoSizeKB()
    {
        return ioSizeKB;
    }

    public DevTestParams setIoSizeKB(Integer ioSizeKB)
    {
        this.ioSizeKB = ioSizeKB;
        return this;
    }

    // totalIoSizeMB

    public Integer getTotalIoSizeMB()
    {
        return totalIoSizeMB;
    }

    public DevTestParams setTotalIoSizeMB(Integer totalIoSizeMB)
    {
        this.totalIoSizeMB = totalIoSizeMB;
        return this;
    }

    // limitInSeconds

    public Integer getLimitInSeconds()
    {
        return limitInSeconds;
    }

    public DevTestParams setLimitInSeconds(Integer limitInSeconds)
    {
        this.limitInSeconds = limitInSeconds;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message from the stream into this object, so a field absent
        // from the stream keeps its current value instead of being reset to null.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through writeTo, so it throws UninitializedMessageException if any of the four
        // fields is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<DevTestParams> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * A single schema instance serves every message of this type; its fieldMap is filled once in
     * the constructor and only read afterwards.
     */
    static final Schema<DevTestParams> SCHEMA = new DevTestParamsSchema();

    public static class DevTestParamsSchema implements Schema<DevTestParams>
    {
        /**
         * Maps each field name to its wire number; it must agree with getFieldName and with the
         * case labels in mergeFrom and writeTo, because changing a number makes previously written
         * data decode into the wrong field.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public DevTestParamsSchema()
        {
            fieldMap.put("pattern", 1);
            fieldMap.put("ioSizeKB", 2);
            fieldMap.put("totalIoSizeMB", 3);
            fieldMap.put("limitInSeconds", 4);
        }

        public DevTestParams newMessage()
        {
            return new DevTestParams();
        }

        public Class<DevTestParams> typeClass()
        {
            return DevTestParams.class;
        }

        public String messageName()
        {
            return DevTestParams.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DevTestParams.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> fieldSchema)
        {
            return fieldSchema;
        }

        /**
         * Empty hook that mergeFrom calls before each assignment with the old and new values; the
         * second argument actually receives the field number, not the name, and a subclass can
         * override it to observe merges.
         */
        protected <T> void onMerge(T obj, Object fieldName, Object oldValue, Object newValue)
        {}

        /**
         * True only when all four fields are non-null, which are the same conditions writeTo
         * checks before writing each field.
         */
        public boolean isInitialized(DevTestParams message)
        {
            return
                message.pattern != null &&
                message.ioSizeKB != null &&
                message.totalIoSizeMB != null &&
                message.limitInSeconds != null;
        }

        public void mergeFrom(Input input, DevTestParams message) throws IOException
        {
            // readFieldNumber yields the tag of the next field and 0 once the message ends, and
            // case 0 returns out of this otherwise endless loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            // An enum number with no constant, say 7, makes valueOf return null,
                            // so pattern becomes null and a later writeTo of this message throws.
                            DevTestPatternType pattern = DevTestPatternType.valueOf(input.readEnum());
                            onMerge(message, number, message.pattern, pattern);
                            message.pattern = pattern;
                            break;
                        }
                    case 2:
                        {
                            // If the same tag appears twice, the later value overwrites the
                            // earlier one.
                            Integer ioSizeKB = input.readInt32();
                            onMerge(message, number, message.ioSizeKB, ioSizeKB);
                            message.ioSizeKB = ioSizeKB;
                            break;
                        }
                    case 3:
                        {
                            Integer totalIoSizeMB = input.readInt32();
                            onMerge(message, number, message.totalIoSizeMB, totalIoSizeMB);
                            message.totalIoSizeMB = totalIoSizeMB;
                            break;
                        }
                    case 4:
                        {
                            Integer limitInSeconds = input.readInt32();
                            onMerge(message, number, message.limitInSeconds, limitInSeconds);
                            message.limitInSeconds = limitInSeconds;
                            break;
                        }
                    default:
                        // Fields with any other number go to the input's handleUnknownField rather
                        // than being stored on the message.
                        input.handleUnknownField(number, this);
                        break;
                }
            }
        }


        public void writeTo(Output output, DevTestParams message) throws IOException
        {
            // Checks run field by field, so if ioSizeKB is null the pattern field has already been
            // written to output by the time the exception is thrown.
            if(message.pattern == null)
                throw new UninitializedMessageException(message);
            // Writes the enum's number field rather than its ordinal; false marks the field as
            // non-repeated.
            output.writeEnum(1, message.pattern.number, false);

            if(message.ioSizeKB == null)
                throw new UninitializedMessageException(message);
            // The preceding null check also keeps the unboxing of ioSizeKB here from throwing
            // NullPointerException.
            output.writeInt32(2, message.ioSizeKB, false);

            if(message.totalIoSizeMB == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(3, message.totalIoSizeMB, false);

            if(message.limitInSeconds == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(4, message.limitInSeconds, false);
        }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "pattern";
                case 2: return "ioSizeKB";
                case 3: return "totalIoSizeMB";
                case 4: return "limitInSeconds";
                // Numbers outside 1 to 4 give null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which matches no field and is the same value mergeFrom treats
            // as the end of a message.
            return number == null ? 0 : number.intValue();
        }

    }


}
