/*
 * Describes a device as a protostuff message that also supports Java serialization and extends
 * AbstractHandled. Only the id is required; every other field is optional. The nested schema reads
 * fields by number until the end marker and writes only the non-null optional fields. Field
 * numbers are grouped with gaps: 1 to 4 for identity and paths, 10 to 13 for state and capacity,
 * and 20 to 21 for the sds and storage pool ids. getFieldName, the fieldMap, mergeFrom and writeTo
 * each repeat this numbering and must be kept in step.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.AbstractHandled;
import com.emc.ecs.api.model.Handled;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class Device
    extends AbstractHandled
    implements Handled, Externalizable, Message<Device>
{

    public static Schema<Device> getSchema()
    {
        return SCHEMA;
    }

    public static Device getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created before SCHEMA is assigned; the no-argument constructor does not use SCHEMA, so this
     * ordering causes no problem.
     */
    static final Device DEFAULT_INSTANCE = new Device();

    /**
     * id is the only required field. Every other field may stay null, and when null it is simply
     * left out of the serialized form.
     */
    Long id;
    String name;
    String deviceCurrentPathname;
    String deviceOriginalPathname;
    DeviceState deviceState;
    ErrorState errorState;
    Long capacityLimitInKb;
    Long maxCapacityInKb;
    Long sdsId;
    Long storagePoolId;

    public Device()
    {
        
    }

    /**
     * Takes just the id, the one value needed for the message to count as initialized and be
     * writable.
     */
    public Device(
        Long id
    )
    {
        this.id = id;
    }

    // getters + setters

    public Long getId()
    {
        return id;
    }

    public Device setId(Long id)
    {
        this.id = id;
        return this;
    }

    public String getName()
    {
        return name;
    }

    public Device setName(String name)
    {
        this.name = name;
        return this;
    }

    public String getDeviceCurrentPathname()
    {
        return deviceCurrentPathname;
    }

    public Device setDeviceCurrentPathname(String deviceCurrentPathname)
    {
        this.deviceCurrentPathname = deviceCurrentPathname;
        return this;
    }

    public String getDeviceOriginalPathname()
    {
        return deviceOriginalPathname;
    }

    public Device setDeviceOriginalPathname(String deviceOriginalPathname)
    {
        this.deviceOriginalPathname = deviceOriginalPathname;
        return this;
    }

    public DeviceState getDeviceState()
    {
        return deviceState;
    }

    public Device setDeviceState(DeviceState deviceState)
    {
        this.deviceState = deviceState;
        return this;
    }

    public ErrorState getErrorState()
    {
        return errorState;
    }

    public Device setErrorState(ErrorState errorState)
    {
        this.errorState = errorState;
        return this;
    }

    public Long getCapacityLimitInKb()
    {
        return capacityLimitInKb;
    }

    public Device setCapacityLimitInKb(Long capacityLimitInKb)
    {
        this.capacityLimitInKb = capacityLimitInKb;
        return this;
    }

    public Long getMaxCapacityInKb()
    {
        return maxCapacityInKb;
    }

    public Device setMaxCapacityInKb(Long maxCapacityInKb)
    {
        this.maxCapacityInKb = maxCapacityInKb;
        return this;
    }

    public Long getSdsId()
    {
        return sdsId;
    }

    public Device setSdsId(Long sdsId)
    {
        this.sdsId = sdsId;
        return this;
    }

    public Long getStoragePoolId()
    {
        return storagePoolId;
    }

    public Device setStoragePoolId(Long storagePoolId)
    {
        this.storagePoolId = storagePoolId;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object: optional fields missing from the stream keep their current
        // values instead of being reset to null.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<Device> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<Device> SCHEMA = new DeviceSchema();

    public static class DeviceSchema implements Schema<Device>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

	    /**
	     * The numbering has gaps (5 to 9 and 14 to 19 are unused). A name missing from this map
	     * resolves to 0 in getFieldNumber.
	     */
	    public DeviceSchema()
	    {
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
            fieldMap.put("deviceCurrentPathname", 3);
            fieldMap.put("deviceOriginalPathname", 4);
            fieldMap.put("deviceState", 10);
            fieldMap.put("errorState", 11);
            fieldMap.put("capacityLimitInKb", 12);
            fieldMap.put("maxCapacityInKb", 13);
            fieldMap.put("sdsId", 20);
            fieldMap.put("storagePoolId", 21);
	    }

        // schema methods

        public Device newMessage()
        {
            return new Device();
        }

        public Class<Device> typeClass()
        {
            return Device.class;
        }

        public String messageName()
        {
            return Device.class.getSimpleName();
        }

        public String messageFullName()
        {
            return Device.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
		    return schema;
        }

        protected <T> void onMerge(T message, Object fieldName, Object value, Object merged) {
        }

        public boolean isInitialized(Device message)
        {
            // Only id is checked, so a device with every optional field null still counts as
            // initialized.
            return
                message.id != null;
        }

        public void mergeFrom(Input input, Device message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // id, sdsId and storagePoolId use the unsigned 64-bit encoding but land in
                        // a signed Long. A wire value above Long.MAX_VALUE therefore shows up here
                        // as a negative number.
                        Long id = input.readUInt64();
                        onMerge(message, number, message.id, id);
                        message.id = id;
                        break;
                    }
                    case 2:
                    {
                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;
                    }
                    case 3:
                    {
                        String deviceCurrentPathname = input.readString();
                        onMerge(message, number, message.deviceCurrentPathname, deviceCurrentPathname);
                        message.deviceCurrentPathname = deviceCurrentPathname;
                        break;
                    }
                    case 4:
                    {
                        String deviceOriginalPathname = input.readString();
                        onMerge(message, number, message.deviceOriginalPathname, deviceOriginalPathname);
                        message.deviceOriginalPathname = deviceOriginalPathname;
                        break;
                    }
                    case 10:
                    {
                        // A state number outside 0 to 5 decodes to null and overwrites any earlier
                        // state. Because the field is optional, a later writeTo then just omits
                        // it.
                        DeviceState deviceState = DeviceState.valueOf(input.readEnum());
                        onMerge(message, number, message.deviceState, deviceState);
                        message.deviceState = deviceState;
                        break;
                    }
                    case 11:
                    {
                        ErrorState errorState = ErrorState.valueOf(input.readEnum());
                        onMerge(message, number, message.errorState, errorState);
                        message.errorState = errorState;
                        break;
                    }
                    case 12:
                    {
                        // Capacities use the signed 64-bit encoding, unlike the id fields, so a
                        // negative value round-trips as negative.
                        Long capacityLimitInKb = input.readInt64();
                        onMerge(message, number, message.capacityLimitInKb, capacityLimitInKb);
                        message.capacityLimitInKb = capacityLimitInKb;
                        break;
                    }
                    case 13:
                    {
                        Long maxCapacityInKb = input.readInt64();
                        onMerge(message, number, message.maxCapacityInKb, maxCapacityInKb);
                        message.maxCapacityInKb = maxCapacityInKb;
                        break;
                    }
                    case 20:
                    {
                        Long sdsId = input.readUInt64();
                        onMerge(message, number, message.sdsId, sdsId);
                        message.sdsId = sdsId;
                        break;
                    }
                    case 21:
                    {
                        Long storagePoolId = input.readUInt64();
                        onMerge(message, number, message.storagePoolId, storagePoolId);
                        message.storagePoolId = storagePoolId;
                        break;
                    }
                    default:
                        // Numbers in the gaps, or above 21, go to the input's unknown-field
                        // handling, and reading continues.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, Device message) throws IOException
        {
            // The required id is checked before anything is written, so a missing id fails the
            // write before any bytes reach the output.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.id, false);

            // Each optional field is written only when non-null. When the message is read back
            // into an existing object, absent fields keep that object's old values rather than
            // becoming null.
            if(message.name != null)
                output.writeString(2, message.name, false);

            if(message.deviceCurrentPathname != null)
                output.writeString(3, message.deviceCurrentPathname, false);

            if(message.deviceOriginalPathname != null)
                output.writeString(4, message.deviceOriginalPathname, false);

            // Enums are written as their number, for example DEVICE_NORMAL as 3.
            if(message.deviceState != null)
                output.writeEnum(10, message.deviceState.number, false);

            if(message.errorState != null)
                output.writeEnum(11, message.errorState.number, false);

            if(message.capacityLimitInKb != null)
                output.writeInt64(12, message.capacityLimitInKb, false);

            if(message.maxCapacityInKb != null)
                output.writeInt64(13, message.maxCapacityInKb, false);

            if(message.sdsId != null)
                output.writeUInt64(20, message.sdsId, false);

            if(message.storagePoolId != null)
                output.writeUInt64(21, message.storagePoolId, false);
        }

        /**
         * Returns null for unused numbers such as 5 or 15.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "name";
                case 3: return "deviceCurrentPathname";
                case 4: return "deviceOriginalPathname";
                case 10: return "deviceState";
                case 11: return "errorState";
                case 12: return "capacityLimitInKb";
                case 13: return "maxCapacityInKb";
                case 20: return "sdsId";
                case 21: return "storagePoolId";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the number mergeFrom treats as end of message.
            return number == null ? 0 : number.intValue();
        }
    }
}
