/*
 * Carries a request naming one volume key and one IniKey, and converts it to and from protostuff
 * form. The shared QueryVolumeSdcBwcRequestSchema writes each key as a nested message using that
 * key type's own schema, and mergeFrom reads them back the same way. Java serialization goes
 * through the same schema via writeExternal and readExternal. Either key may be null, in which
 * case it is left off the wire.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class QueryVolumeSdcBwcRequest implements Request, Externalizable, Message<QueryVolumeSdcBwcRequest>
{

    public static Schema<QueryVolumeSdcBwcRequest> getSchema()
    {
        return SCHEMA;
    }

    public static QueryVolumeSdcBwcRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final QueryVolumeSdcBwcRequest DEFAULT_INSTANCE = new QueryVolumeSdcBwcRequest();
    

    /**
     * Both keys are nested messages, so their content is encoded by VolumeKey.getSchema() and
     * IniKey.getSchema(), not by this class.
     */
    VolumeKey volKey;
    IniKey sdcKey;

    public QueryVolumeSdcBwcRequest()
    {
        
    }

    // getters and setters

    // volKey

    public VolumeKey getVolKey()
    {
        return volKey;
    }

    public QueryVolumeSdcBwcRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    // sdcKey

    public IniKey getSdcKey()
    {
        return sdcKey;
    }

    public QueryVolumeSdcBwcRequest setSdcKey(IniKey sdcKey)
    {
        this.sdcKey = sdcKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so keys already set stay unless the stream carries them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryVolumeSdcBwcRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryVolumeSdcBwcRequest> SCHEMA = new QueryVolumeSdcBwcRequestSchema();

    // schema impl


    public static class QueryVolumeSdcBwcRequestSchema implements Schema<QueryVolumeSdcBwcRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        {
            fieldMap.put("volKey", 1);
            fieldMap.put("sdcKey", 2);
        }

        public QueryVolumeSdcBwcRequest newMessage()
        {
            return new QueryVolumeSdcBwcRequest();
        }

        public Class<QueryVolumeSdcBwcRequest> typeClass()
        {
            return QueryVolumeSdcBwcRequest.class;
        }

        public String messageName()
        {
            return QueryVolumeSdcBwcRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryVolumeSdcBwcRequest.class.getName();
        }

        public <X> Schema<X> getReferenceSchema(Schema<X> parentSchema)
        {
            return parentSchema;
        }

        protected <X> void onMerge(X newOwner, Object parameterKey, Object fieldKey, Object parameterValue)
        {
        }

        public boolean isInitialized(QueryVolumeSdcBwcRequest message)
        {
            // Neither key is required; a request with both keys null still counts as complete and
            // serializes as an empty message.
            return true;
        }

        public void mergeFrom(Input input, QueryVolumeSdcBwcRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:

                        // mergeObject merges into the existing key when one is set. A key that
                        // appears twice in the input, or a readExternal into a filled request,
                        // therefore combines the values field by field instead of replacing the
                        // object.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;

                    case 2:

                        message.sdcKey = input.mergeObject(message.sdcKey, IniKey.getSchema());
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryVolumeSdcBwcRequest message) throws IOException
        {
            // Tag 1 holds the volume key and tag 2 the IniKey, matching fieldMap and getFieldName;
            // the false flag marks each as a single, non-repeated field.
            if(message.volKey != null)
                output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);


            if(message.sdcKey != null)
                output.writeObject(2, message.sdcKey, IniKey.getSchema(), false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "sdcKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for unknown names, the same value that ends the read loop in mergeFrom.
            return number == null ? 0 : number.intValue();
        }

    }

}
