/*
 * Pairs a cluster role with an IP string as a protostuff message, usable through Java
 * serialization as well. The nested enum gives roles fixed wire numbers. The nested schema reads
 * and writes role as field 3 and ip as field 4. Both fields are required, and the shared schema
 * instance handles both serialization paths.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.EnumLite;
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

public class ClusterIP
implements Externalizable, Message<ClusterIP>
{
    /**
     * Roles travel as their number field; valueOf turns 0, 1 or 2 back into a constant and returns
     * null for anything else.
     */
    public enum ClusterRole implements EnumLite<ClusterRole>
    {
        PRIMARY (0),
        SECONDARY (1),
        VOTER (2);
    
        public final int number;
    
        private ClusterRole (int number)
        {
            this.number = number;
        }
    
        public int getNumber() { return number; }
    
        public static ClusterRole valueOf(int number)
        {
            switch(number)
            {
                case 0: return PRIMARY;
                case 1: return SECONDARY;
                case 2: return VOTER;
                default: return null;
            }
        }
    }

    public static Schema<ClusterIP> getSchema()
    {
        return SCHEMA;
    }

    public static ClusterIP getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final ClusterIP DEFAULT_INSTANCE = new ClusterIP();

    /**
     * Both fields are required: isInitialized needs both non-null, and writeTo throws if either is
     * null.
     */
    ClusterRole role;
    String ip;

    public ClusterIP()
    {
        
    }

    public ClusterIP(
        ClusterRole role,
        String ip
    )
    {
        this.role = role;
        this.ip = ip;
    }

    // getters + setters

    public ClusterRole getRole()
    {
        return role;
    }

    public ClusterIP setRole(ClusterRole role)
    {
        this.role = role;
        return this;
    }

    public String getIp()
    {
        return ip;
    }

    public ClusterIP setIp(String ip)
    {
        this.ip = ip;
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

    public Schema<ClusterIP> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ClusterIP> SCHEMA = new ClusterIPSchema();

    public static class ClusterIPSchema implements Schema<ClusterIP>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

	    public ClusterIPSchema()
	    {
            // The wire numbers are 3 and 4, not 1 and 2; the maps here, getFieldName and both
            // switch statements must all agree on them.
            fieldMap.put("role", 3);
            fieldMap.put("ip", 4);
	    }

        // schema methods

        public ClusterIP newMessage()
        {
            return new ClusterIP();
        }

        public Class<ClusterIP> typeClass()
        {
            return ClusterIP.class;
        }

        public String messageName()
        {
            return ClusterIP.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ClusterIP.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
		    return schema;
        }

        protected <T> void onMerge(T message, Object fieldName, Object value, Object merged) {
        }

        public boolean isInitialized(ClusterIP message)
        {
            return
                message.role != null &&
                message.ip != null;
        }

        public void mergeFrom(Input input, ClusterIP message) throws IOException
        {
            // Loops until readFieldNumber returns 0. A repeated field number simply overwrites the
            // value read earlier, so the last occurrence wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 3:
                    {
                        // A role number outside 0 to 2 decodes to null and still overwrites any
                        // earlier role. The message then fails isInitialized and cannot be written
                        // back out.
                        ClusterRole role = ClusterRole.valueOf(input.readEnum());
                        onMerge(message, number, message.role, role);
                        message.role = role;
                        break;
                    }
                    case 4:
                    {
                        String ip = input.readString();
                        onMerge(message, number, message.ip, ip);
                        message.ip = ip;
                        break;
                    }
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ClusterIP message) throws IOException
        {
            // Role is checked and written before ip, so if only ip is null, field 3 is already in
            // the output when the exception is thrown.
            if(message.role == null)
                throw new UninitializedMessageException(message);
            // Writes the enum's number, for example VOTER is sent as 2.
            output.writeEnum(3, message.role.number, false);

            if(message.ip == null)
                throw new UninitializedMessageException(message);
            output.writeString(4, message.ip, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 3: return "role";
                case 4: return "ip";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the end-of-message number, which no real field uses.
            return number == null ? 0 : number.intValue();
        }
    }


}
