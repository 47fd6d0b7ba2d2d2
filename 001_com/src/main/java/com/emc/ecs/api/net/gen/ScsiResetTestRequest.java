/*
 * Holds a request made of five required values (an initiator key, a volume key and three 64-bit
 * ids) and an optional wait flag, and converts it to and from the protostuff wire format. Values
 * come in through the five-argument constructor or the chained setters. Java serialization hands
 * the object and the single static schema to GraphIOUtil, which calls the nested schema's writeTo
 * and mergeFrom. The schema ties each value to a fixed field number from 1 to 6. Its writeTo
 * throws UninitializedMessageException when any required value is null.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ScsiResetTestRequest implements Request, Externalizable, Message<ScsiResetTestRequest>
{

    public static Schema<ScsiResetTestRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ScsiResetTestRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance built by the no-argument constructor, so every field starts null and
     * isInitialized reports false for it until the five required values are set.
     */
    static final ScsiResetTestRequest DEFAULT_INSTANCE = new ScsiResetTestRequest();


    ScsiInitiatorKey initiatorKey;
    VolumeKey volKey;
    Long vol2SCSIId;
    Long sdcId;
    Long iScsiISId;
    /**
     * Optional flag at field 6; its wire name is "wait", without the underscore, so lookups by
     * name must use "wait".
     */
    Boolean _wait;

    /**
     * Java serialization of an Externalizable type creates the object through this public
     * no-argument constructor and then calls readExternal, so it has to stay public.
     */
    public ScsiResetTestRequest()
    {

    }

    /**
     * Fills the five values that isInitialized and writeTo require; the wait flag stays null and
     * is left out on write unless setWait is called.
     */
    public ScsiResetTestRequest(
        ScsiInitiatorKey initiatorKey,
        VolumeKey volKey,
        Long vol2SCSIId,
        Long sdcId,
        Long iScsiISId
    )
    {
        this.initiatorKey = initiatorKey;
        this.volKey = volKey;
        this.vol2SCSIId = vol2SCSIId;
        this.sdcId = sdcId;
        this.iScsiISId = iScsiISId;
    }

    // getters and setters

    // initiatorKey

    public ScsiInitiatorKey getInitiatorKey()
    {
        return initiatorKey;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * ScsiResetTestRequest().setSdcId(3L).setWait(true).
     */
    public ScsiResetTestRequest setInitiatorKey(ScsiInitiatorKey initiatorKey)
    {
        this.initiatorKey = initiatorKey;
        return this;
    }

    // volKey

    public VolumeKey getVolKey()
    {
        return volKey;
    }

    public ScsiResetTestRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    // vol2SCSIId

    public Long getVol2SCSIId()
    {
        return vol2SCSIId;
    }

    public ScsiResetTestRequest setVol2SCSIId(Long vol2SCSIId)
    {
        this.vol2SCSIId = vol2SCSIId;
        return this;
    }

    // sdcId

    public Long getSdcId()
    {
        return sdcId;
    }

    public ScsiResetTestRequest setSdcId(Long sdcId)
    {
        this.sdcId = sdcId;
        return this;
    }

    // iScsiISId

    public Long getIScsiISId()
    {
        return iScsiISId;
    }

    public ScsiResetTestRequest setIScsiISId(Long iScsiISId)
    {
        this.iScsiISId = iScsiISId;
        return this;
    }

    // wait

    public Boolean getWait()
    {
        return _wait;
    }

    public ScsiResetTestRequest setWait(Boolean _wait)
    {
        this._wait = _wait;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message in protostuff graph format and merges it into this
        // object, so values absent from the stream keep what they held before; it must match the
        // format writeExternal writes.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ScsiResetTestRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ScsiResetTestRequest> SCHEMA = new ScsiResetTestRequestSchema();

    // schema methods

    public static class ScsiResetTestRequestSchema implements Schema<ScsiResetTestRequest>
    {
        /**
         * Maps wire names to field numbers for getFieldNumber; it is filled once in the
         * constructor, only read afterwards, and must agree with getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public ScsiResetTestRequestSchema()
        {
            fieldMap.put("initiatorKey", 1);
            fieldMap.put("volKey", 2);
            fieldMap.put("vol2SCSIId", 3);
            fieldMap.put("sdcId", 4);
            fieldMap.put("iScsiISId", 5);
            fieldMap.put("wait", 6);
        }

        public ScsiResetTestRequest newMessage()
        {
            return new ScsiResetTestRequest();
        }

        public Class<ScsiResetTestRequest> typeClass()
        {
            return ScsiResetTestRequest.class;
        }

        public String messageName()
        {
            return ScsiResetTestRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ScsiResetTestRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Called with the old and incoming value just before a scalar field is overwritten; the
         * body is empty, so a merge simply replaces the value, and the nested fields in cases 1
         * and 2 do not pass through it.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * True only when the five required values are non-null; the wait flag is not checked,
         * matching writeTo, which skips it when null.
         */
        public boolean isInitialized(ScsiResetTestRequest message)
        {
            return
                message.initiatorKey != null &&
                message.volKey != null &&
                message.vol2SCSIId != null &&
                message.sdcId != null &&
                message.iScsiISId != null;
        }

        public void mergeFrom(Input input, ScsiResetTestRequest message) throws IOException
        {
            // readFieldNumber yields the next field number in the stream and 0 once the message
            // ends, so the loop runs until case 0 returns; no field here uses number 0.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject merges into the existing key, or a new one when it is null,
                        // so a field 1 seen twice is combined into one key rather than replaced.
                        message.initiatorKey = input.mergeObject(message.initiatorKey, ScsiInitiatorKey.getSchema());
                        break;
                    case 2:
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;
                    case 3:
                    {
                        // Read as an unsigned 64-bit varint into a signed Long, so values above
                        // Long.MAX_VALUE come back negative.
                        Long vol2SCSIId = input.readUInt64();
                        onMerge(message, number, message.vol2SCSIId, vol2SCSIId);
                        message.vol2SCSIId = vol2SCSIId;
                        break;
                    }
                    case 4:
                    {
                        Long sdcId = input.readUInt64();
                        onMerge(message, number, message.sdcId, sdcId);
                        message.sdcId = sdcId;
                        break;
                    }
                    case 5:
                    {
                        Long iScsiISId = input.readUInt64();
                        onMerge(message, number, message.iScsiISId, iScsiISId);
                        message.iScsiISId = iScsiISId;
                        break;
                    }
                    case 6:
                    {
                        Boolean _wait = input.readBool();
                        onMerge(message, number, message._wait, _wait);
                        message._wait = _wait;
                        break;
                    }
                    default:
                        // Numbers outside 1 to 6 go to the input's unknown-field handling, and the
                        // loop then reads the next field.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, ScsiResetTestRequest message) throws IOException
        {
            // Required values are checked in field order, 1 through 5, and the first null one
            // throws; the false argument marks each write as a single, non-repeated field.
            if(message.initiatorKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.initiatorKey, ScsiInitiatorKey.getSchema(), false);


            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.volKey, VolumeKey.getSchema(), false);


            if(message.vol2SCSIId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(3, message.vol2SCSIId, false);

            if(message.sdcId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(4, message.sdcId, false);

            if(message.iScsiISId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(5, message.iScsiISId, false);

            // The wait flag is optional, so a null value just leaves field 6 out of the output.
            if(message._wait != null)
                output.writeBool(6, message._wait, false);
        }

        /**
         * Inverse of fieldMap: for example 6 gives "wait", and any number outside 1 to 6 gives
         * null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "initiatorKey";
                case 2: return "volKey";
                case 3: return "vol2SCSIId";
                case 4: return "sdcId";
                case 5: return "iScsiISId";
                case 6: return "wait";
                default: return null;
            }
        }

        /**
         * Unknown names give 0, the same value that ends mergeFrom; for example "sdcId" gives 4,
         * while the Java field name "_wait" gives 0 because the map holds "wait".
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
