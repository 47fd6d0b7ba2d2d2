/*
 * Holds a request to stop remote syslog forwarding, identified only by a required host IP string,
 * and maps it to protostuff's tagged binary form. The nested schema reads field 1 in mergeFrom
 * until the input reports 0, and writes it in writeTo, which throws if hostIp is null. Java
 * serialization delegates to the same SCHEMA, so both routes share one layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class StopRemoteSyslogRequest implements Request, java.io.Externalizable, Message<StopRemoteSyslogRequest>
{

    public static Schema<StopRemoteSyslogRequest> getSchema()
    {
        return SCHEMA;
    }

    public static StopRemoteSyslogRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with hostIp null, so it cannot be written until a host IP is set.
     */
    static final StopRemoteSyslogRequest DEFAULT_INSTANCE = new StopRemoteSyslogRequest();

    String hostIp;

    /**
     * Externalizable needs this public no-arg constructor to build the object before readExternal
     * runs; newMessage calls it as well.
     */
    public StopRemoteSyslogRequest()
    {
        
    }

    public StopRemoteSyslogRequest(
        String hostIp
    )
    {
        this.hostIp = hostIp;
    }

    // getters and setters

    public String getHostIp()
    {
        return hostIp;
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public StopRemoteSyslogRequest setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges one length-delimited message from the stream into this object; if the stream
        // lacks field 1, hostIp keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<StopRemoteSyslogRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<StopRemoteSyslogRequest> SCHEMA = new StopRemoteSyslogRequestSchema();

    // schema details

    public static class StopRemoteSyslogRequestSchema implements Schema<StopRemoteSyslogRequest>
    {

        /**
         * Holds the single name-to-number pair used by getFieldNumber; it must agree with the case
         * labels below.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public StopRemoteSyslogRequestSchema()
        {
            fieldMap.put("hostIp", 1);
        }

        public StopRemoteSyslogRequest newMessage()
        {
            return new StopRemoteSyslogRequest();
        }

        public Class<StopRemoteSyslogRequest> typeClass()
        {
            return StopRemoteSyslogRequest.class;
        }

        public String messageName()
        {
            return StopRemoteSyslogRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return StopRemoteSyslogRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object fieldValue, Object existingValue, Object newValue)
        {
        }


        public boolean isInitialized(StopRemoteSyslogRequest message)
        {
            // The message counts as initialized exactly when hostIp is set, matching the check in
            // writeTo.
            return
                message.hostIp != null;
        }

        public void mergeFrom(Input input, StopRemoteSyslogRequest message) throws IOException
        {
            // Reads tags until readFieldNumber returns 0 at the end of the message; that return is
            // the normal way out.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                        {
                            String $v = input.readString();
                            // onMerge is an empty hook, and the new string replaces the old one,
                            // so a repeated field 1 leaves the last value read.
                            onMerge(message, number, message.hostIp, $v);
                            message.hostIp = $v;
                        }
                        break;

                    default:
                        // Any number other than 1 is given to the input to handle, so unexpected
                        // fields do not end the merge.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, StopRemoteSyslogRequest message) throws IOException
        {
            // Throws before writing anything, so an empty request never yields partial output;
            // false marks the string as a single value.
            if(message.hostIp == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.hostIp, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "hostIp";
                // Unknown numbers return null, while getFieldNumber returns 0 for an unknown name.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

    }


}
