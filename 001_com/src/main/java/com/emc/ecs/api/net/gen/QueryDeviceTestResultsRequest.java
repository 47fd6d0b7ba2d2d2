/*
 * Holds one required DeviceFilterCriteria as a protostuff message that can be sent either through
 * its schema or through Java Externalizable serialization. The nested schema, kept once in SCHEMA,
 * reads fields by wire number in mergeFrom and writes them in writeTo. readExternal and
 * writeExternal hand the same schema to GraphIOUtil, so Java serialization writes the protostuff
 * graph format with a length prefix. A message whose criteria is null counts as uninitialized and
 * cannot be written, although reading never checks this.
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

public class QueryDeviceTestResultsRequest
        implements Request, Externalizable, Message<QueryDeviceTestResultsRequest>
{

    public static Schema<QueryDeviceTestResultsRequest> getSchema()
    {
        return SCHEMA;
    }

    public static QueryDeviceTestResultsRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance whose criteria is null, so writing it throws; a setter call on it
     * would change the object every caller of getDefaultInstance sees.
     */
    static final QueryDeviceTestResultsRequest DEFAULT_INSTANCE = new QueryDeviceTestResultsRequest();

    /**
     * Wire field number 1; required, because writeTo throws when it is null.
     */
    DeviceFilterCriteria deviceFilterCriteria;

    /**
     * Used by newMessage and by Java deserialization, which needs a public no-argument constructor
     * on an Externalizable class.
     */
    public QueryDeviceTestResultsRequest()
    {
        
    }

    public QueryDeviceTestResultsRequest(
            DeviceFilterCriteria deviceFilterCriteria)
    {
        this.deviceFilterCriteria = deviceFilterCriteria;
    }

    // getters and setters

    public DeviceFilterCriteria getDeviceFilterCriteria()
    {
        return deviceFilterCriteria;
    }

    public QueryDeviceTestResultsRequest setDeviceFilterCriteria(DeviceFilterCriteria deviceFilterCriteria)
    {
        this.deviceFilterCriteria = deviceFilterCriteria;
        // Returns this so setter calls can be chained.
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance instead of replacing it, so an already-set criteria is merged
        // with the streamed one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryDeviceTestResultsRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Initialised after DEFAULT_INSTANCE, which is harmless because the no-argument constructor
     * never reads SCHEMA.
     */
    static final Schema<QueryDeviceTestResultsRequest> SCHEMA = new QueryDeviceTestResultsRequestSchema();

    public static class QueryDeviceTestResultsRequestSchema implements Schema<QueryDeviceTestResultsRequest>
    {
        /**
         * Name-to-number table behind getFieldNumber; its only entry maps "deviceFilterCriteria"
         * to 1.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public QueryDeviceTestResultsRequestSchema()
        {
            fieldMap.put("deviceFilterCriteria", 1);
        }

        public QueryDeviceTestResultsRequest newMessage()
        {
            return new QueryDeviceTestResultsRequest();
        }

        public Class<QueryDeviceTestResultsRequest> typeClass()
        {
            return QueryDeviceTestResultsRequest.class;
        }

        public String messageName()
        {
            return QueryDeviceTestResultsRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryDeviceTestResultsRequest.class.getName();
        }

        public boolean isInitialized(QueryDeviceTestResultsRequest message)
        {
            // Matches the null check in writeTo, so a message reported as initialized can always
            // be written.
            return
                message.deviceFilterCriteria != null;
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            // Returns the given schema unchanged.
            return (Schema<T>)schema;
        }
        
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // nothing by default
        }

        public void mergeFrom(Input input, QueryDeviceTestResultsRequest message) throws IOException
        {
            // readFieldNumber yields 0 once the message ends, which the case 0 branch turns into a
            // return.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passing the current value makes a repeated field 1 merge into the same
                        // criteria object; when it is null the nested schema supplies a new one.
                        message.deviceFilterCriteria = input.mergeObject(message.deviceFilterCriteria, DeviceFilterCriteria.getSchema());
                        break;
                    default:
                        // Numbers this schema does not know are handed back to the input to skip,
                        // so extra fields do not stop the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, QueryDeviceTestResultsRequest message) throws IOException
        {
            // Fails before anything is written, so a half-written message never reaches the
            // output.
            if(message.deviceFilterCriteria == null)
                throw new UninitializedMessageException(message);
            // The false flag marks field 1 as a single, non-repeated field.
            output.writeObject(1, message.deviceFilterCriteria, DeviceFilterCriteria.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                // Reverse of fieldMap; any other number gives null.
                case 1: return "deviceFilterCriteria";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same value mergeFrom treats as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }

    
}
