/*
 * Holds two required nested keys and two optional integer limits, encoded with protostuff. The
 * nested schema reads and writes fields 1 and 2 as embedded messages through the VolumeKey and
 * IniKey schemas, and fields 3 and 4 as 32-bit integers. writeTo throws
 * UninitializedMessageException when either key is null and leaves absent limits out.
 * isInitialized checks the same two keys, and Java serialization passes through GraphIOUtil with
 * the static SCHEMA.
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

public class ModSdcVolLimitRequest implements Request, Externalizable, Message<ModSdcVolLimitRequest>
{

public static Schema<ModSdcVolLimitRequest> getSchema()
{
    return SCHEMA;
}

public static ModSdcVolLimitRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

static final ModSdcVolLimitRequest DEFAULT_INSTANCE = new ModSdcVolLimitRequest();


    /**
     * Both keys are required by isInitialized and writeTo, while the two limits are optional.
     */
    VolumeKey volKey;
    
    IniKey iniKey;
    
    Integer bandwidthKbpsLimit;
    
    Integer iopsLimit;
    


public ModSdcVolLimitRequest()
{
    
}

/**
 * Sets only the two required keys; both limits stay null and are not written.
 */
public ModSdcVolLimitRequest(
    VolumeKey volKey,
    IniKey iniKey
)
{
    this.volKey = volKey;
    this.iniKey = iniKey;
    
}

// getters and setters

// volKey

public VolumeKey getVolKey()
{
    return this.volKey;
}


public ModSdcVolLimitRequest setVolKey(VolumeKey volKey)
{
    this.volKey = volKey;
    return this;
}

// iniKey

public IniKey getIniKey()
{
    return this.iniKey;
}


public ModSdcVolLimitRequest setIniKey(IniKey iniKey)
{
    this.iniKey = iniKey;
    return this;
}

// bandwidthKbpsLimit

public Integer getBandwidthKbpsLimit()
{
    return this.bandwidthKbpsLimit;
}


public ModSdcVolLimitRequest setBandwidthKbpsLimit(Integer bandwidthKbpsLimit)
{
    this.bandwidthKbpsLimit = bandwidthKbpsLimit;
    return this;
}

// iopsLimit

public Integer getIopsLimit()
{
    return this.iopsLimit;
}


public ModSdcVolLimitRequest setIopsLimit(Integer iopsLimit)
{
    this.iopsLimit = iopsLimit;
    return this;
}


// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<ModSdcVolLimitRequest> cachedSchema()
{
    return SCHEMA;
}

static final Schema<ModSdcVolLimitRequest> SCHEMA = new ModSdcVolLimitRequestSchema();

public static class ModSdcVolLimitRequestSchema implements Schema<ModSdcVolLimitRequest>
{

    public ModSdcVolLimitRequestSchema()
    {
    }

    public ModSdcVolLimitRequest newMessage()
    {
        return new ModSdcVolLimitRequest();
    }

    public Class<ModSdcVolLimitRequest> typeClass()
    {
        return ModSdcVolLimitRequest.class;
    }

    public String messageName()
    {
        return ModSdcVolLimitRequest.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ModSdcVolLimitRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    // hook for subclasses, called before a scalar field is overwritten
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    public boolean isInitialized(ModSdcVolLimitRequest message)
    {
        return
            message.volKey != null
            && message.iniKey != null
        ;
    }

    public void mergeFrom(Input input, ModSdcVolLimitRequest message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // Hands the current volKey and VolumeKey's schema to mergeObject and stores
                    // what it returns; onMerge is not called for these nested fields.
                    message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());

                    break;
                case 2:
                    message.iniKey = input.mergeObject(message.iniKey, IniKey.getSchema());

                    break;
                case 3:
                {
                    // Limits are plain int32 values; if field 3 is repeated, onMerge sees the old
                    // value and the last one read is kept.
                    final Integer bandwidthKbpsLimit = input.readInt32();
                    onMerge(message, number, message.bandwidthKbpsLimit, bandwidthKbpsLimit);
                    message.bandwidthKbpsLimit = bandwidthKbpsLimit;
                    break;
                }
                case 4:
                {
                    final Integer iopsLimit = input.readInt32();
                    onMerge(message, number, message.iopsLimit, iopsLimit);
                    message.iopsLimit = iopsLimit;
                    break;
                }
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, ModSdcVolLimitRequest message) throws IOException
    {
        // Each key is checked just before it is written, so a null iniKey throws after volKey has
        // already gone to output.
        if(message.volKey == null)
            throw new UninitializedMessageException(message);
        // false marks a single, non-repeated field, and the key's own schema writes its contents.
        output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);


        if(message.iniKey == null)
            throw new UninitializedMessageException(message);
        output.writeObject(2, message.iniKey, IniKey.getSchema(), false);

        // A null limit puts no field 3 or 4 on the wire, so decoding leaves that limit at whatever
        // the target instance already held.
        if(message.bandwidthKbpsLimit != null)
            output.writeInt32(3, message.bandwidthKbpsLimit, false);
        if(message.iopsLimit != null)
            output.writeInt32(4, message.iopsLimit, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "volKey";
            case 2: return "iniKey";
            case 3: return "bandwidthKbpsLimit";
            case 4: return "iopsLimit";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = fieldMap.get(name);
        // E.g. "iopsLimit" gives 4, and an unknown name gives 0.
        return number == null ? 0 : number.intValue();
    }

    final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    {
        fieldMap.put("volKey", 1);
        fieldMap.put("iniKey", 2);
        fieldMap.put("bandwidthKbpsLimit", 3);
        fieldMap.put("iopsLimit", 4);
    }
}

}
