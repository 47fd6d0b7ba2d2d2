/*
 * Holds a version reply made of four integer parts, a debug flag and a component type, and
 * converts it to and from the protostuff wire format. Callers fill it through chained setters.
 * writeExternal, or any protostuff writer, then hands the message to the shared
 * QueryVersionResponseSchema, whose writeTo emits fields 1 to 6. readExternal drives mergeFrom,
 * which copies each tagged field back onto the same object. Every field may be null, and a null
 * field is left off the wire.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class QueryVersionResponse implements Response, Externalizable, Message<QueryVersionResponse>
{

    public static Schema<QueryVersionResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryVersionResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance handed out by getDefaultInstance. The setters change it in place, so
     * setting a field on it changes what every other caller of getDefaultInstance sees.
     */
    static final QueryVersionResponse DEFAULT_INSTANCE = new QueryVersionResponse();
    

    /**
     * Boxed types let null mean not set. writeTo skips null fields and mergeFrom only assigns
     * fields present in the input, so a message with majorLow null comes back from a round trip
     * with majorLow still null.
     */
    Integer majorHigh;
    Integer majorLow;
    Integer minorHigh;
    Integer minorLow;
    Boolean isDebug;
    ComponentType componentType;

    public QueryVersionResponse()
    {
        
    }

    // getters and setters

    // majorHigh

    public Integer getMajorHigh()
    {
        return majorHigh;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * QueryVersionResponse().setMajorHigh(1).setMajorLow(2).
     */
    public QueryVersionResponse setMajorHigh(Integer majorHigh)
    {
        this.majorHigh = majorHigh;
        return this;
    }

    // majorLow

    public Integer getMajorLow()
    {
        return majorLow;
    }

    public QueryVersionResponse setMajorLow(Integer majorLow)
    {
        this.majorLow = majorLow;
        return this;
    }

    // minorHigh

    public Integer getMinorHigh()
    {
        return minorHigh;
    }

    public QueryVersionResponse setMinorHigh(Integer minorHigh)
    {
        this.minorHigh = minorHigh;
        return this;
    }

    // minorLow

    public Integer getMinorLow()
    {
        return minorLow;
    }

    public QueryVersionResponse setMinorLow(Integer minorLow)
    {
        this.minorLow = minorLow;
        return this;
    }

    // isDebug

    public Boolean getIsDebug()
    {
        return isDebug;
    }

    public QueryVersionResponse setIsDebug(Boolean isDebug)
    {
        this.isDebug = isDebug;
        return this;
    }

    // componentType

    public ComponentType getComponentType()
    {
        return componentType;
    }

    public QueryVersionResponse setComponentType(ComponentType componentType)
    {
        this.componentType = componentType;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges rather than replaces: fields in the stream overwrite the current values, while
        // fields absent from the stream keep what this object already held. It reads the
        // length-delimited form that writeExternal produces.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryVersionResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema object serves every message of this type; getSchema, cachedSchema, readExternal
     * and writeExternal all go through it.
     */
    static final Schema<QueryVersionResponse> SCHEMA = new QueryVersionResponseSchema();

    // schema impl


    public static class QueryVersionResponseSchema implements Schema<QueryVersionResponse>
    {
        /**
         * Name-to-number table behind getFieldNumber. It has to agree with getFieldName and with
         * the tags used in mergeFrom and writeTo, or lookups by name would disagree with the tags
         * on the wire.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        {
            fieldMap.put("majorHigh", 1);
            fieldMap.put("majorLow", 2);
            fieldMap.put("minorHigh", 3);
            fieldMap.put("minorLow", 4);
            fieldMap.put("isDebug", 5);
            fieldMap.put("componentType", 6);
        }

        public QueryVersionResponse newMessage()
        {
            return new QueryVersionResponse();
        }

        public Class<QueryVersionResponse> typeClass()
        {
            return QueryVersionResponse.class;
        }

        public String messageName()
        {
            return QueryVersionResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryVersionResponse.class.getName();
        }

        public <X> Schema<X> getReferenceSchema(Schema<X> parentSchema)
        {
            return parentSchema;
        }

        /**
         * Empty hook that mergeFrom calls with the message, the field number, the old value and
         * the new value, just before each field is replaced. A subclass can override it to observe
         * overwrites.
         */
        protected <X> void onMerge(X newOwner, Object parameterKey, Object fieldKey, Object parameterValue)
        {
        }

        public boolean isInitialized(QueryVersionResponse message)
        {
            // No field is required, so any message, even one with every field null, counts as
            // complete.
            return true;
        }

        public void mergeFrom(Input input, QueryVersionResponse message) throws IOException
        {
            // Reads tags until readFieldNumber returns 0, which marks the end of the message. A
            // repeated tag is handled again, so for these scalar fields the last occurrence wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Integer majorHigh = input.readInt32();
                        onMerge(message, number, message.majorHigh, majorHigh);
                        message.majorHigh = majorHigh;
                        break;
                    case 2:
                        Integer majorLow = input.readInt32();
                        onMerge(message, number, message.majorLow, majorLow);
                        message.majorLow = majorLow;
                        break;
                    case 3:
                        Integer minorHigh = input.readInt32();
                        onMerge(message, number, message.minorHigh, minorHigh);
                        message.minorHigh = minorHigh;
                        break;
                    case 4:
                        Integer minorLow = input.readInt32();
                        onMerge(message, number, message.minorLow, minorLow);
                        message.minorLow = minorLow;
                        break;
                    case 5:
                        Boolean isDebug = input.readBool();
                        onMerge(message, number, message.isDebug, isDebug);
                        message.isDebug = isDebug;
                        break;
                    case 6:
                        // The wire carries the enum's number, which ComponentType.valueOf turns
                        // back into a constant; writeTo sends componentType.number in the other
                        // direction.
                        ComponentType componentType = ComponentType.valueOf(input.readEnum());
                        onMerge(message, number, message.componentType, componentType);
                        message.componentType = componentType;
                        break;
                    default:
                        // Unknown tag numbers go to the input to be skipped or otherwise handled,
                        // so input with extra fields still yields the six known ones.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryVersionResponse message) throws IOException
        {
            // Fields are written in tag order 1 to 6 and only when non-null; the false flag marks
            // each as a single, non-repeated value.
            if(message.majorHigh != null)
                output.writeInt32(1, message.majorHigh, false);

            if(message.majorLow != null)
                output.writeInt32(2, message.majorLow, false);

            if(message.minorHigh != null)
                output.writeInt32(3, message.minorHigh, false);

            if(message.minorLow != null)
                output.writeInt32(4, message.minorLow, false);

            if(message.isDebug != null)
                output.writeBool(5, message.isDebug, false);

            if(message.componentType != null)
                output.writeEnum(6, message.componentType.number, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "majorHigh";
                case 2: return "majorLow";
                case 3: return "minorHigh";
                case 4: return "minorLow";
                case 5: return "isDebug";
                case 6: return "componentType";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same value that ends mergeFrom's loop, so 0 never names
            // a real field.
            return number == null ? 0 : number.intValue();
        }

    }

}
