/*
 * Holds a list of RemoteSyslogWriter messages as a protostuff message that can also pass through
 * Java serialization. The list starts null and is created lazily by addWriters or mergeFrom, and
 * the count and index accessors treat null as empty. The nested schema is shared as the static
 * SCHEMA. It writes each non-null element as a repeated field 1 using RemoteSyslogWriter's own
 * schema, and it turns each field-1 occurrence read back into a new element appended to the list.
 * No field is required, so a message with a null or empty list writes nothing, and reading that
 * into a fresh instance leaves the list null.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//@formatter:off
public class QueryRemoteSyslogResponse implements Response, Externalizable, Message<QueryRemoteSyslogResponse>
{

public static Schema<QueryRemoteSyslogResponse> getSchema()
{
    return SCHEMA;
}

public static QueryRemoteSyslogResponse getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

static final QueryRemoteSyslogResponse DEFAULT_INSTANCE = new QueryRemoteSyslogResponse();

    
    /**
     * Null until the first element arrives; the count and index getters read null as empty.
     */
    List<RemoteSyslogWriter> writers;
    public QueryRemoteSyslogResponse()
    {
        
    }
    
    // getters and setters

    // writers

    public List<RemoteSyslogWriter> getWritersList()
    {
        // Returns the live list itself, so the caller's edits change what this message later
        // writes.
        return writers;
    }


    public QueryRemoteSyslogResponse setWritersList(List<RemoteSyslogWriter> writers)
    {
        // Keeps the caller's list by reference; later addWriters and mergeFrom calls append to
        // that same list.
        this.writers = writers;
        return this;
    }

    public RemoteSyslogWriter getWriters(int index)
    {
        // A null list gives null for any index; a non-null list throws from List.get on an
        // out-of-range index.
        return writers == null ? null : writers.get(index);
    }

    public int getWritersCount()
    {
        return writers == null ? 0 : writers.size();
    }

    public QueryRemoteSyslogResponse addWriters(RemoteSyslogWriter writers)
    {
        // Creates the list on first use, so a message with no writers allocates nothing.
        if (this.writers == null)
            this.writers = new ArrayList<RemoteSyslogWriter>();
        this.writers.add(writers);
        return this;
    }

    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging appends instead of replacing: reading a stream with 3 writers into a message
        // already holding 2 leaves 5.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryRemoteSyslogResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryRemoteSyslogResponse> SCHEMA = new QueryRemoteSyslogResponseSchema();

    static public class QueryRemoteSyslogResponseSchema implements Schema<QueryRemoteSyslogResponse>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QueryRemoteSyslogResponseSchema()
        {
            fieldMap.put("writers", 1);
        }

        
        public QueryRemoteSyslogResponse newMessage()
        {
            return new QueryRemoteSyslogResponse();
        }

        public Class<QueryRemoteSyslogResponse> typeClass()
        {
            return QueryRemoteSyslogResponse.class;
        }

        public String messageName()
        {
            return QueryRemoteSyslogResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryRemoteSyslogResponse.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>) schema;
        }
        
        @SuppressWarnings("unused")
        protected <T> void onMerge(T message, Object id, Object oldValue,
                                    Object newValue)
        {
        }

        public boolean isInitialized(QueryRemoteSyslogResponse message)
        {
            // No required fields, so every instance counts as writable, even one with a null list.
            return true;
        }

        public void mergeFrom(Input input, QueryRemoteSyslogResponse message) throws IOException
        {

            // Each pass reads the next field tag; the loop exits only on the case 0 return.
            for(int number = input.readFieldNumber(this); true; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    	                    // Field number 0 marks the end of the message.
                    	                    case 0:
                        return;
                    	                    
                                	                    	
                    case 1:
                	                        // Each field-1 occurrence carries one element; the
                	                        // list is created when the first one is read.
                	                        if(message.writers == null)
                            message.writers = new ArrayList<RemoteSyslogWriter>();
                        
                        // Passing null as the existing value makes the input build a new
                        // RemoteSyslogWriter through that schema instead of merging into an
                        // existing one.
                        message.writers.add(input.mergeObject(null, RemoteSyslogWriter.getSchema()));
                        
                	                        break;
                    	                    default:
                        // Unknown field numbers are handed back to the input instead of aborting
                        // the read.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        
        public void writeTo(Output output, QueryRemoteSyslogResponse message) throws IOException
        {
                    // A null list writes nothing at all.
                    if(message.writers != null)
            {
                for(RemoteSyslogWriter writers : message.writers)
                {
                    // Null elements are skipped, so [a, null, b] is written as two field-1 entries
                    // and reads back as [a, b]; the true argument marks field 1 as repeated.
                    if(writers != null)
                     	               output.writeObject(1, writers, RemoteSyslogWriter.getSchema(), true);
                }
            }

                  }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "writers";
                                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names missing from fieldMap give 0, the end-of-message number in mergeFrom.
            return number == null ? 0 : number.intValue();
        }
    }
}
