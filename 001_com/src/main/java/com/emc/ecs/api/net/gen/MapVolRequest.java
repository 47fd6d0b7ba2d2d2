/*
 * Carries a request naming a volume, an optional second key and two optional flags, and serializes
 * it with protostuff. volKey is the only required field. The nested volKey and iniKey are encoded
 * as sub-messages through their own getSchema, while the two flags are plain booleans. The SCHEMA
 * object reads fields until number 0 and writes them in number order, skipping every optional
 * field that is null. Java serialization reuses that schema through GraphIOUtil.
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

public class MapVolRequest implements Request, Externalizable, Message<MapVolRequest>
{

    public static Schema<MapVolRequest> getSchema()
    {
        return SCHEMA;
    }

    public static MapVolRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty request; its volKey is null, so it fails isInitialized and writeTo.
     */
    static final MapVolRequest DEFAULT_INSTANCE = new MapVolRequest();

    /**
     * Boxed and object fields, where null marks "not set". The nested schema accesses them
     * directly.
     */
    VolumeKey volKey;
    IniKey iniKey;
    Boolean visibleToAllInis;
    Boolean allowMultiMap;

    public MapVolRequest()
    {
        
    }

    /**
     * Sets only volKey, the single field that writeTo requires; the other three start as null.
     */
    public MapVolRequest(
            VolumeKey volKey
    )
    {
        this.volKey = volKey;
    }

    // getters and setters

    // volKey

    public VolumeKey getVolKey()
    {
        return volKey;
    }


    /**
     * Returns this so that setters can be chained. Setting volKey to null makes the request
     * unwritable.
     */
    public MapVolRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    // iniKey

    public IniKey getIniKey()
    {
        return iniKey;
    }


    public MapVolRequest setIniKey(IniKey iniKey)
    {
        this.iniKey = iniKey;
        return this;
    }

    // visibleToAllInis

    public Boolean getVisibleToAllInis()
    {
        return visibleToAllInis;
    }


    public MapVolRequest setVisibleToAllInis(Boolean visibleToAllInis)
    {
        this.visibleToAllInis = visibleToAllInis;
        return this;
    }

    // allowMultiMap

    public Boolean getAllowMultiMap()
    {
        return allowMultiMap;
    }


    public MapVolRequest setAllowMultiMap(Boolean allowMultiMap)
    {
        this.allowMultiMap = allowMultiMap;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the delimited stream into this instance, keeping any field the stream does not
        // mention.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException through writeTo when volKey is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<MapVolRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * The single schema shared by getSchema, cachedSchema and both Externalizable methods.
     */
    static final Schema<MapVolRequest> SCHEMA = new MapVolRequestSchema();

    public static class MapVolRequestSchema implements Schema<MapVolRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber, filled once in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public MapVolRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("iniKey", 2);
            fieldMap.put("visibleToAllInis", 3);
            fieldMap.put("allowMultiMap", 4);
        }

        // schema methods

        public MapVolRequest newMessage()
        {
            return new MapVolRequest();
        }

        public Class<MapVolRequest> typeClass()
        {
            return MapVolRequest.class;
        }

        public String messageName()
        {
            return MapVolRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return MapVolRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook invoked before a scalar field is overwritten while merging
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * Only volKey is required; iniKey and both flags may be null.
         */
        public boolean isInitialized(MapVolRequest message)
        {
            return 
                message.volKey != null;
        }

        public void mergeFrom(Input input, MapVolRequest message) throws IOException
        {
            // Reads field numbers until 0. Repeated scalar fields keep the last value read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject merges the incoming sub-message into the existing volKey,
                        // creating one when it is null, so fields inside volKey that the stream
                        // omits keep their values. Unlike the scalar cases, onMerge is not called
                        // here.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;

                    case 2:
                        // Same sub-message merge as for volKey, using the IniKey schema.
                        message.iniKey = input.mergeObject(message.iniKey, IniKey.getSchema());
                        break;

                    case 3:
                    {
                        Boolean visibleToAllInis = input.readBool();
                        // Gives the empty onMerge hook the old and the new flag before the
                        // overwrite, so a subclass can observe the change.
                        onMerge(message, number, message.visibleToAllInis, visibleToAllInis);
                        message.visibleToAllInis = visibleToAllInis;
                        break;
                    }
                    case 4:
                    {
                        Boolean allowMultiMap = input.readBool();
                        onMerge(message, number, message.allowMultiMap, allowMultiMap);
                        message.allowMultiMap = allowMultiMap;
                        break;
                    }
                    default:
                        // Any number other than 0 to 4 goes to the input's unknown-field handling.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, MapVolRequest message) throws IOException
        {
            // volKey is checked before anything is written, so a null volKey throws with nothing
            // yet written to the output.
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);


            // iniKey is optional and is written as a nested message only when it is set.
            if(message.iniKey != null)
                 output.writeObject(2, message.iniKey, IniKey.getSchema(), false);


            // A flag left null is omitted, so a reader sees it as unset rather than false.
            if(message.visibleToAllInis != null)
                output.writeBool(3, message.visibleToAllInis, false);

            if(message.allowMultiMap != null)
                output.writeBool(4, message.allowMultiMap, false);
        }

        /**
         * Returns null for numbers outside 1 to 4.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "iniKey";
                case 3: return "visibleToAllInis";
                case 4: return "allowMultiMap";
                default: return null;
            }
        }

        /**
         * A missing name maps to 0, the number that mergeFrom treats as the end.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
