/*
 * Holds a request with a required drlMode and two optional values, a target key and a setAll flag,
 * and converts it to and from the protostuff wire format at field numbers 1 to 3. The mode travels
 * as its enum number: writeTo sends drlMode.number, and mergeFrom turns the number back into a
 * constant through DrlMode.valueOf. The one-argument constructor sets only the mode, the single
 * value writeTo requires; the others are added with chained setters. Java serialization delegates
 * to GraphIOUtil with the single static schema.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.DrlMode;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class SetDrlPropertiesRequest implements Request, Externalizable, Message<SetDrlPropertiesRequest>
{

    public static Schema<SetDrlPropertiesRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetDrlPropertiesRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance from the no-argument constructor; drlMode is null, so isInitialized is false
     * for it.
     */
    static final SetDrlPropertiesRequest DEFAULT_INSTANCE = new SetDrlPropertiesRequest();


    TgtKey tgtKey;
    Boolean setAll;
    DrlMode drlMode;

    /**
     * Public no-argument constructor that Java serialization of Externalizable types calls before
     * readExternal.
     */
    public SetDrlPropertiesRequest()
    {

    }

    /**
     * Sets only drlMode, which is enough for writeTo to succeed; tgtKey and setAll stay null and
     * are left out of the output.
     */
    public SetDrlPropertiesRequest(
        DrlMode drlMode
    )
    {
        this.drlMode = drlMode;
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public SetDrlPropertiesRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // setAll

    public Boolean getSetAll()
    {
        return setAll;
    }

    public SetDrlPropertiesRequest setSetAll(Boolean setAll)
    {
        this.setAll = setAll;
        return this;
    }

    // drlMode

    public DrlMode getDrlMode()
    {
        return drlMode;
    }

    public SetDrlPropertiesRequest setDrlMode(DrlMode drlMode)
    {
        this.drlMode = drlMode;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed graph-format message into this object; values absent from the
        // stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetDrlPropertiesRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetDrlPropertiesRequest> SCHEMA = new SetDrlPropertiesRequestSchema();

    // schema methods

    public static class SetDrlPropertiesRequestSchema implements Schema<SetDrlPropertiesRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber, filled once; its keys must agree with
         * getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public SetDrlPropertiesRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("setAll", 2);
            fieldMap.put("drlMode", 3);
        }

        public SetDrlPropertiesRequest newMessage()
        {
            return new SetDrlPropertiesRequest();
        }

        public Class<SetDrlPropertiesRequest> typeClass()
        {
            return SetDrlPropertiesRequest.class;
        }

        public String messageName()
        {
            return SetDrlPropertiesRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetDrlPropertiesRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * Only drlMode is required; tgtKey and setAll may be null, matching writeTo.
         */
        public boolean isInitialized(SetDrlPropertiesRequest message)
        {
            return
                message.drlMode != null;
        }

        public void mergeFrom(Input input, SetDrlPropertiesRequest message) throws IOException
        {
            // The loop ends when readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject merges into the existing target key, or a new one from
                        // TgtKey's schema when it is null, so a field 1 seen twice is combined
                        // rather than replaced.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                    case 2:
                    {
                        Boolean setAll = input.readBool();
                        onMerge(message, number, message.setAll, setAll);
                        message.setAll = setAll;
                        break;
                    }
                    case 3:
                    {
                        // The wire carries the enum's number; DrlMode.valueOf maps it back to a
                        // constant, and writeTo sends drlMode.number, so the two mappings must
                        // stay consistent.
                        DrlMode drlMode = DrlMode.valueOf(input.readEnum());
                        onMerge(message, number, message.drlMode, drlMode);
                        message.drlMode = drlMode;
                        break;
                    }
                    default:
                        // Field numbers other than 1 to 3 go to the input's unknown-field
                        // handling, and reading continues.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, SetDrlPropertiesRequest message) throws IOException
        {
            // Optional values are written only when set; the false argument marks them as
            // non-repeated.
            if(message.tgtKey != null)
                output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);


            if(message.setAll != null)
                output.writeBool(2, message.setAll, false);

            // drlMode is required, so a null value throws UninitializedMessageException instead of
            // writing field 3.
            if(message.drlMode == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(3, message.drlMode.number, false);
        }

        /**
         * Inverse of fieldMap: 3 gives "drlMode", and numbers other than 1 to 3 give null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "setAll";
                case 3: return "drlMode";
                default: return null;
            }
        }

        /**
         * Unknown names give 0, which no field here uses and which ends mergeFrom; "setAll" gives
         * 2.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
