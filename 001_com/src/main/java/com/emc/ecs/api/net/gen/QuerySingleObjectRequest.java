/*
 * Carries a query for one object, identified by a required ObjectKey, with an optional system id
 * and a list of Property values wanted on demand, and encodes it through the nested protostuff
 * schema. The protostuff path and Java serialization (readExternal and writeExternal through
 * GraphIOUtil) both go through the one SCHEMA instance, so each yields the same field layout. The
 * key is the only required field: isInitialized reports false and writeTo throws
 * UninitializedMessageException while it is null. Setters and the add method return this so calls
 * can be chained.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuerySingleObjectRequest implements Request, Externalizable, Message<QuerySingleObjectRequest>
{

    public static Schema<QuerySingleObjectRequest> getSchema()
    {
        return SCHEMA;
    }

    public static QuerySingleObjectRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance returned by getDefaultInstance; its key is null, so it fails
     * isInitialized and writeTo throws on it.
     */
    static final QuerySingleObjectRequest DEFAULT_INSTANCE = new QuerySingleObjectRequest();
    

    
       /* 1 */ Long systemID;
    
    
       /* 10 */ ObjectKey key;
    
    
       /* 11 */ List<Property> requestedOnDemandProperties;
    

    public QuerySingleObjectRequest()
    {
        
    }

// constructor

    
    public QuerySingleObjectRequest(ObjectKey key)
    {
        // Sets only the required field, which is enough for writeTo to succeed; systemID and the
        // property list stay null and are then left out of the output.
        this.key = key;
    }

    
    public Long getSystemID()
    {
        return systemID;
    }
    
    public QuerySingleObjectRequest setSystemID(Long systemID)
    {
        this.systemID = systemID;
        return this;
    }

    
    public ObjectKey getKey()
    {
        return key;
    }
    
    public QuerySingleObjectRequest setKey(ObjectKey key)
    {
        this.key = key;
        return this;
    }

    
    public List<Property> getRequestedOnDemandPropertiesList()
    {
        // Returns the field itself rather than a copy, and null until a list is set or a first
        // element added, so callers must check for null.
        return requestedOnDemandProperties;
    }
    
    public QuerySingleObjectRequest setRequestedOnDemandPropertiesList(List<Property> requestedOnDemandProperties)
    {
        this.requestedOnDemandProperties = requestedOnDemandProperties;
        return this;
    }
    
    public Property getRequestedOnDemandProperties(int index)
    {
        // A null list yields null for any index; with a list, an index outside 0..size-1 throws
        // from List.get.
        return requestedOnDemandProperties == null ? null : requestedOnDemandProperties.get(index);
    }
    
    public int getRequestedOnDemandPropertiesCount()
    {
        return requestedOnDemandProperties == null ? 0 : requestedOnDemandProperties.size();
    }
    
    public QuerySingleObjectRequest addRequestedOnDemandProperties(Property requestedOnDemandProperties)
    {
        // The list is created lazily on the first add, so a request that never adds keeps a null
        // list and writes no field 11; a null argument is stored too and later skipped by writeTo.
        if (this.requestedOnDemandProperties == null)
            this.requestedOnDemandProperties = new ArrayList<Property>();
        this.requestedOnDemandProperties.add(requestedOnDemandProperties);
        return this;
    }
    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited graph-format message straight into this instance, so fields
        // already set are merged with what is read, following mergeFrom's rules per field.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QuerySingleObjectRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Single schema instance behind getSchema, cachedSchema and both Java serialization methods;
     * its numbers 1, 10 and 11 are the ones marked on the fields above.
     */
    static final Schema<QuerySingleObjectRequest> SCHEMA = new QuerySingleObjectRequestSchema();

    public static class QuerySingleObjectRequestSchema implements Schema<QuerySingleObjectRequest>
    {
        /**
         * Name-to-number table filled in the constructor and read only by getFieldNumber;
         * getFieldName holds the reverse mapping in its switch, so both must change together.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public QuerySingleObjectRequestSchema()
        {
            fieldMap.put("systemID", 1);
            fieldMap.put("key", 10);
            fieldMap.put("requestedOnDemandProperties", 11);
        }

        // schema methods

        public QuerySingleObjectRequest newMessage()
        {
            return new QuerySingleObjectRequest();
        }

        public Class<QuerySingleObjectRequest> typeClass()
        {
            return QuerySingleObjectRequest.class;
        }

        public String messageName()
        {
            return QuerySingleObjectRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QuerySingleObjectRequest.class.getName();
        }

        public boolean isInitialized(QuerySingleObjectRequest message)
        {
            // Only key is required; systemID and requestedOnDemandProperties may be null.
            return 
                message.key != null;
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> refValue)
        {
            return refValue;
        }

        /**
         * Called only for systemID, with the current and the newly read value before the
         * assignment; the body is empty, so a subclass must override it to be notified.
         */
        protected <T> void onMerge(T targetValue, Object fieldNumber,  Object currentValue, Object value)
        {
            // override this to be notified
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void mergeFrom(Input input, QuerySingleObjectRequest message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, which is the loop's only exit;
            // every other number is handled and the next one read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                Object value;
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        // Unsigned 64-bit varint read into a signed long; if field 1 appears more
                        // than once, the last value wins.
                        value = input.readUInt64();
                        onMerge(message, number, message.systemID, value);
                        message.systemID = (Long)value;
                        break;
                    
                    case 10:
                        // Merges into any key already present, so a second field 10 updates the
                        // existing object instead of replacing it.
                        message.key = input.mergeObject(message.key, ObjectKey.getSchema());
                        break;
                    
                    case 11:
                        if (message.requestedOnDemandProperties == null)
                            message.requestedOnDemandProperties = new ArrayList<Property>();
                        // Each field 11 entry appends one enum value, so two entries with the same
                        // number give a list holding that Property twice; duplicates are kept.
                        message.requestedOnDemandProperties.add(Property.valueOf(input.readEnum()));
                        break;
                    
                    default:
                        // Unknown numbers are passed to the input to handle or skip, then the loop
                        // reads on.
                        input.handleUnknownField(number, this);
                        
                }
            }
        }
        

        public void writeTo(Output output, QuerySingleObjectRequest message) throws IOException
        {
            // A null systemID writes nothing; the last argument false marks field 1 as not
            // repeated.
            if(message.systemID != null)
                output.writeUInt64(1, message.systemID, false);

            // Checked after field 1, so on a null key the output may already hold the system id
            // when the exception is thrown.
            if(message.key == null)
                throw new UninitializedMessageException(message);
            output.writeObject(10, message.key, ObjectKey.getSchema(), false);

            if(message.requestedOnDemandProperties != null)
            {
                for(Property requestedOnDemandProperties : message.requestedOnDemandProperties)
                {
                    // Null elements are skipped, so a list [A, null, B] writes two field 11
                    // entries; true marks the field as repeated.
                    if(requestedOnDemandProperties != null)
                        output.writeEnum(11, requestedOnDemandProperties.number, true);
                }
            }

        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "systemID";
                case 10: return "key";
                case 11: return "requestedOnDemandProperties";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in fieldMap give 0, e.g. getFieldNumber("other") returns 0.
            return number == null ? 0 : number.intValue();
        }
    }
    
}
