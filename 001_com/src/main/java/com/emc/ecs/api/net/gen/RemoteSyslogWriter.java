/*
 * Describes a remote syslog target as a host name, port and facility, and serializes it with
 * protostuff. All three fields are required: isInitialized and writeTo both reject a message in
 * which any of them is null. RemoteSyslogWriterSchema encodes hostName as a string under field 1,
 * and port and facility as uint32 under fields 2 and 3. Its mergeFrom reads them back by number
 * until 0. Unlike the request classes here, it does not implement Request, but Java serialization
 * still passes through the same schema via GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class RemoteSyslogWriter implements Externalizable, Message<RemoteSyslogWriter>
{

    public static Schema<RemoteSyslogWriter> getSchema()
    {
        return SCHEMA;
    }

    public static RemoteSyslogWriter getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance whose three fields are null, so isInitialized returns false for it.
     */
    static final RemoteSyslogWriter DEFAULT_INSTANCE = new RemoteSyslogWriter();

    
    String hostName;
    /**
     * The fields are boxed so that null can mean not set, which the schema then treats as missing.
     */
    Integer port;
    Integer facility;

    public RemoteSyslogWriter()
    {
        
    }
    
    /**
     * Fills all three required fields; a null argument leaves a message that writeTo refuses.
     */
    public RemoteSyslogWriter(String hostName, Integer port, Integer facility)
    {
        this.hostName = hostName;
        this.port = port;
        this.facility = facility;
    }
    
    // getters and setters

    // hostName

    public String getHostName()
    {
        return hostName;
    }

    public RemoteSyslogWriter setHostName(String hostName)
    {
        this.hostName = hostName;
        return this;
    }

    // port

    public Integer getPort()
    {
        return port;
    }

    /**
     * Returns this for chaining, e.g. new
     * RemoteSyslogWriter().setHostName(h).setPort(514).setFacility(1).
     */
    public RemoteSyslogWriter setPort(Integer port)
    {
        this.port = port;
        return this;
    }

    // facility

    public Integer getFacility()
    {
        return facility;
    }

    public RemoteSyslogWriter setFacility(Integer facility)
    {
        this.facility = facility;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance, keeping any field that the stream
        // does not carry.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes through SCHEMA, so any null field makes this throw UninitializedMessageException.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemoteSyslogWriter> cachedSchema()
    {
        return SCHEMA;
    }

    
    static final Schema<RemoteSyslogWriter> SCHEMA = new RemoteSyslogWriterSchema();

    public static class RemoteSyslogWriterSchema implements Schema<RemoteSyslogWriter>
    {
        /**
         * Name-to-number lookup for getFieldNumber; filled once in the constructor and only read
         * afterwards.
         */
        final HashMap<String, Integer> fieldMap =  new HashMap<String, Integer>();
        
        public RemoteSyslogWriterSchema()
        {
            fieldMap.put("hostName", 1);
            fieldMap.put("port", 2);
            fieldMap.put("facility", 3);
        }
        

        public RemoteSyslogWriter newMessage()
        {
            return new RemoteSyslogWriter();
        }

        public Class<RemoteSyslogWriter> typeClass()
        {
            return RemoteSyslogWriter.class;
        }

        public String messageName()
        {
            return RemoteSyslogWriter.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemoteSyslogWriter.class.getName();
        }

        public boolean isInitialized(RemoteSyslogWriter message)
        {
            // Requires the same three fields that writeTo checks.
            return message.hostName != null && message.port != null && message.facility != null;
        }

        public void mergeFrom(Input input, RemoteSyslogWriter message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, which is the only exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Each case reads the new value, passes the old and new values to onMerge
                        // and then assigns, so if a field number repeats in the stream, the last
                        // value wins.
                        String hostName = input.readString();
                        onMerge(message, number, message.hostName, hostName);
                        message.hostName = hostName;
                        break;

                    case 2:
                        // readUInt32 yields an int that is boxed into port; the facility case
                        // below works the same way.
                        Integer port = input.readUInt32();
                        onMerge(message, number, message.port, port);
                        message.port = port;
                        break;

                    case 3:
                        Integer facility = input.readUInt32();
                        onMerge(message, number, message.facility, facility);
                        message.facility = facility;
                        break;

                    default:
                        // Numbers outside 1 to 3 go to the input's unknown-field handling instead
                        // of failing.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemoteSyslogWriter message) throws IOException
        {
            // Fields are checked and written in the order 1, 2, 3, so a null port throws only
            // after hostName has gone to output.
            if(message.hostName == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.hostName, false);

            if(message.port == null)
                throw new UninitializedMessageException(message);
            // Both port and facility are written with writeUInt32, the counterpart of readUInt32
            // in mergeFrom.
            output.writeUInt32(2, message.port, false);

            if(message.facility == null)
                throw new UninitializedMessageException(message);
            output.writeUInt32(3, message.facility, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "hostName";
                case 2: return "port";
                case 3: return "facility";
                // Returns null for any number that is not 1, 2 or 3.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the end-of-message value; e.g. "port" gives 2 and "host" gives
            // 0.
            return number == null ? 0 : number.intValue();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            // Returns the schema it is given, unchanged.
            return schema;
        }

        /**
         * No-op hook that a subclass can override to see each field replaced during mergeFrom.
         */
        protected <T> void onMerge(T message, Object number,
                Object oldValue, Object newValue) {
            // Default: do nothing
        }
        
        
    }
}
