/*
 * Holds a request that names a target by TgtKey and gives a new SdsIpRole, with an optional string
 * tgtIpToMod, and encodes it with protostuff. The nested schema writes field 1 as a nested
 * message, field 2 as the enum's number and field 3 as a string, and mergeFrom reads them back by
 * number until 0 ends the message. readExternal and writeExternal reuse the same SCHEMA through
 * GraphIOUtil. tgtKey and newRole are required; tgtIpToMod may stay null, is left out of
 * isInitialized and is written only when set.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ModTgtIpRoleRequest implements Request, Externalizable, Message<ModTgtIpRoleRequest>
{

    public static Schema<ModTgtIpRoleRequest> getSchema()
    {
        return SCHEMA;
    }

    public static ModTgtIpRoleRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; its required fields are null, so it is not initialized.
     */
    static final ModTgtIpRoleRequest DEFAULT_INSTANCE = new ModTgtIpRoleRequest();

    TgtKey tgtKey;
    SdsIpRole newRole;
    String tgtIpToMod;

    public ModTgtIpRoleRequest()
    {
        
    }

    /**
     * Sets only the two required fields; tgtIpToMod stays null until setTgtIpToMod is called.
     */
    public ModTgtIpRoleRequest(
        TgtKey tgtKey,
        SdsIpRole newRole
    )
    {
        this.tgtKey = tgtKey;
        this.newRole = newRole;
    }

    // getters and setters

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public ModTgtIpRoleRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    public SdsIpRole getNewRole()
    {
        return newRole;
    }

    public ModTgtIpRoleRequest setNewRole(SdsIpRole newRole)
    {
        this.newRole = newRole;
        return this;
    }

    public String getTgtIpToMod()
    {
        return tgtIpToMod;
    }

    public ModTgtIpRoleRequest setTgtIpToMod(String tgtIpToMod)
    {
        this.tgtIpToMod = tgtIpToMod;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message into this object, keeping any field the stream omits.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModTgtIpRoleRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ModTgtIpRoleRequest> SCHEMA = new ModTgtIpRoleRequestSchema();

    // schema methods

    public static class ModTgtIpRoleRequestSchema implements Schema<ModTgtIpRoleRequest>
    {
        /**
         * Filled once in the constructor; must stay in step with getFieldName and the numbers in
         * mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public ModTgtIpRoleRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("newRole", 2);
            fieldMap.put("tgtIpToMod", 3);
        }

        public ModTgtIpRoleRequest newMessage()
        {
            return new ModTgtIpRoleRequest();
        }

        public Class<ModTgtIpRoleRequest> typeClass()
        {
            return ModTgtIpRoleRequest.class;
        }

        public String messageName()
        {
            return ModTgtIpRoleRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ModTgtIpRoleRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // Hook invoked before a scalar field is overwritten during merge; does nothing by default.
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public boolean isInitialized(ModTgtIpRoleRequest message)
        {
            return
                message.tgtKey != null &&
                message.newRole != null;
        }

        public void mergeFrom(Input input, ModTgtIpRoleRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into the TgtKey already held, so a repeated field 1 adds to it
                        // instead of replacing it.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;

                    case 2:
                    {
                        // The wire holds the enum's number field, as written by writeTo, and
                        // SdsIpRole.valueOf turns it back into a constant; as with every scalar
                        // here, the last occurrence wins after onMerge sees the old and new
                        // values.
                        SdsIpRole newRole = SdsIpRole.valueOf(input.readEnum());
                        onMerge(message, number, message.newRole, newRole);
                        message.newRole = newRole;
                        break;
                    }

                    case 3:
                    {
                        // A second field 3 overwrites the first; onMerge is called first with the
                        // earlier value, which is null on the first read.
                        String tgtIpToMod = input.readString();
                        onMerge(message, number, message.tgtIpToMod, tgtIpToMod);
                        message.tgtIpToMod = tgtIpToMod;
                        break;
                    }
                    default:
                        // Unknown numbers go to the input to skip, so extra fields from a wider
                        // schema do not stop decoding.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ModTgtIpRoleRequest message) throws IOException
        {
            // Required fields are checked in order, so a null newRole throws after tgtKey is
            // already written.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);


            if(message.newRole == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(2, message.newRole.number, false);

            // Optional field: when null nothing is written for number 3, and a reader leaves its
            // own value as it was.
            if(message.tgtIpToMod != null)
                 output.writeString(3, message.tgtIpToMod, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "newRole";
                case 3: return "tgtIpToMod";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for names not in fieldMap, e.g. "tgtIpToMod" gives 3 and "ip" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }
}
