/*
 * Pairs a host name with an SdsIpRole and provides a protostuff schema that maps the two to field
 * numbers 1 and 2, both required when writing. The role travels as its numeric value and is turned
 * back into an SdsIpRole by valueOf when read. Externalizable serialization reuses the same schema
 * through GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.SdsIpRole;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Class TgtHostName, generated message
 */
public class TgtHostName implements Externalizable, Message<TgtHostName>
{

    public static Schema<TgtHostName> getSchema()
    {
        return SCHEMA;
    }

    public static TgtHostName getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Both fields are null, so isInitialized is false for this instance.
     */
    static final TgtHostName DEFAULT_INSTANCE = new TgtHostName();

    String hostName;
    SdsIpRole role;

    public TgtHostName()
    {

    }

    /**
     * Sets both required fields, so with non-null arguments the result can be written straight
     * away.
     */
    public TgtHostName(
        String hostName,
        SdsIpRole role
    )
    {
        this.hostName = hostName;
        this.role = role;
    }

    // getters and setters

    // hostName

    public String getHostName()
    {
        return hostName;
    }


    public TgtHostName setHostName(String hostName)
    {
        this.hostName = hostName;
        return this;
    }

    // role

    public SdsIpRole getRole()
    {
        return role;
    }


    public TgtHostName setRole(SdsIpRole role)
    {
        this.role = role;
        return this;
    }

    // message method

    public Schema<TgtHostName> cachedSchema()
    {
        return SCHEMA;
    }

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    static final Schema<TgtHostName> SCHEMA = new TgtHostNameSchema();

    public static class TgtHostNameSchema implements Schema<TgtHostName>
    {
        // schema methods

        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public TgtHostName newMessage()
        {
            return new TgtHostName();
        }

        public Class<TgtHostName> typeClass()
        {
            return TgtHostName.class;
        }

        public String messageName()
        {
            return TgtHostName.class.getSimpleName();
        }

        public String messageFullName()
        {
            return TgtHostName.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> runtime)
        {
            return runtime;
        }

        protected <T> void onMerge(T parent, Object key, Object pv, Object nv)
        {

        }

        /**
         * Matches writeTo: the message can be written only when both fields are non-null.
         */
        public boolean isInitialized(TgtHostName message)
        {
            return message.hostName != null
                && message.role != null;
        }

        /**
         * Reads until field number 0; a field that repeats overwrites the earlier value.
         */
        public void mergeFrom(Input input, TgtHostName message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:

                        String hostName = input.readString();
                        onMerge(message, number, message.hostName, hostName);
                        message.hostName = hostName;
                        break;

                    case 2:

                        // The role arrives as an int and is mapped with SdsIpRole.valueOf, the
                        // counterpart of the number writeTo emits, so a role survives a round trip
                        // only while the two agree on its number.
                        SdsIpRole role = SdsIpRole.valueOf(input.readEnum());
                        onMerge(message, number, message.role, role);
                        message.role = role;
                        break;

                    default:
                        // Fields other than 1 and 2 are skipped by the input instead of failing
                        // the read.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, TgtHostName message) throws IOException
        {
            // hostName is checked and written before role, so a message that has a host name but
            // no role already has field 1 written when the exception is raised.
            if(message.hostName == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.hostName, false);

            if(message.role == null)
                throw new UninitializedMessageException(message);
            // Writes role.number, the value that mergeFrom maps back through SdsIpRole.valueOf.
            output.writeEnum(2, message.role.number, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "hostName";
                case 2: return "role";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }

        {
            // Must agree with getFieldName; any other name gives field number 0 from
            // getFieldNumber.
            fieldMap.put("hostName", 1);
            fieldMap.put("role", 2);
        }
    }


}
