/*
 * Holds a request to start remote syslog forwarding: a required host IP string plus an optional
 * port and an optional facility integer. It converts that request to and from protostuff's tagged
 * binary form. The nested schema does the work: mergeFrom reads field numbers 1 to 3 into the
 * fields until the input reports 0, and writeTo emits them under the same numbers, refusing to
 * write when hostIp is null. Java serialization goes through the same shared SCHEMA, so both paths
 * produce one wire layout.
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

public class StartRemoteSyslogRequest implements Request, java.io.Externalizable, Message<StartRemoteSyslogRequest>
{

    public static Schema<StartRemoteSyslogRequest> getSchema()
    {
        return SCHEMA;
    }

    public static StartRemoteSyslogRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance built with the no-arg constructor, so every field starts null; handing it to
     * writeTo unchanged would throw because hostIp is null.
     */
    static final StartRemoteSyslogRequest DEFAULT_INSTANCE = new StartRemoteSyslogRequest();

    /**
     * hostIp is required as field 1; hostPort and facility are optional fields 2 and 3 and stay
     * null when they are absent on the wire.
     */
    String hostIp;
    Integer hostPort;
    Integer facility;

    /**
     * Externalizable needs a public no-arg constructor to create the object before readExternal
     * fills it; newMessage uses it as well.
     */
    public StartRemoteSyslogRequest()
    {
        
    }

    public StartRemoteSyslogRequest(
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
     * Setters return this so calls can chain, for example new
     * StartRemoteSyslogRequest(ip).setHostPort(p).setFacility(f).
     */
    public StartRemoteSyslogRequest setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
        return this;
    }

    public Integer getHostPort()
    {
        return hostPort;
    }


    public StartRemoteSyslogRequest setHostPort(Integer hostPort)
    {
        this.hostPort = hostPort;
        return this;
    }

    public Integer getFacility()
    {
        return facility;
    }


    public StartRemoteSyslogRequest setFacility(Integer facility)
    {
        this.facility = facility;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads one length-delimited message from the stream and merges it into this instance, so
        // fields missing from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes through SCHEMA, so a null hostIp makes writeTo throw and nothing valid is
        // produced.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<StartRemoteSyslogRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<StartRemoteSyslogRequest> SCHEMA = new StartRemoteSyslogRequestSchema();

    // schema details

    public static class StartRemoteSyslogRequestSchema implements Schema<StartRemoteSyslogRequest>
    {

        /**
         * Name-to-number table for getFieldNumber; it has to match the case labels in mergeFrom,
         * writeTo and getFieldName or lookups by name and by number disagree.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public StartRemoteSyslogRequestSchema()
        {
            fieldMap.put("hostIp", 1);
            fieldMap.put("hostPort", 2);
            fieldMap.put("facility", 3);
        }

        public StartRemoteSyslogRequest newMessage()
        {
            return new StartRemoteSyslogRequest();
        }

        public Class<StartRemoteSyslogRequest> typeClass()
        {
            return StartRemoteSyslogRequest.class;
        }

        public String messageName()
        {
            return StartRemoteSyslogRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return StartRemoteSyslogRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object fieldValue, Object existingValue, Object newValue)
        {
        }


        public boolean isInitialized(StartRemoteSyslogRequest message)
        {
            // Only hostIp is checked, the same single field writeTo insists on; the optional
            // fields never change the result.
            return
                message.hostIp != null;
        }

        public void mergeFrom(Input input, StartRemoteSyslogRequest message) throws IOException
        {
            // Walks the tags in the input one by one; readFieldNumber returns 0 at the end of the
            // message, which is the only normal exit from this loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                        {
                            String $v = input.readString();
                            // onMerge does nothing here, and the read value then replaces the old
                            // one, so if field 1 appears twice the last string wins.
                            onMerge(message, number, message.hostIp, $v);
                            message.hostIp = $v;
                        }
                        break;

                    case 2:
                        {
                            Integer $v = input.readInt32();
                            onMerge(message, number, message.hostPort, $v);
                            message.hostPort = $v;
                        }
                        break;

                    case 3:
                        {
                            Integer $v = input.readInt32();
                            onMerge(message, number, message.facility, $v);
                            message.facility = $v;
                        }
                        break;

                    default:
                        // Numbers other than 1 to 3 are handed to the input to process instead of
                        // ending the loop, so unexpected fields do not stop the merge.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, StartRemoteSyslogRequest message) throws IOException
        {
            // The required-field check runs before any output, so an incomplete message writes
            // nothing; the false argument marks each write as a single, non-repeated value.
            if(message.hostIp == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.hostIp, false);

            // Null optionals are skipped entirely, so a reader sees them as absent and leaves its
            // own field null.
            if(message.hostPort != null)
                output.writeInt32(2, message.hostPort, false);

            if(message.facility != null)
                output.writeInt32(3, message.facility, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "hostIp";
                case 2: return "hostPort";
                case 3: return "facility";
                // Unknown numbers give null here, while getFieldNumber maps unknown names to 0,
                // the same value readFieldNumber uses for end of message.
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
