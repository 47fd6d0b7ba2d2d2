/*
 * Carries one required Long, installationId, as a protostuff request message, encoded through the
 * nested schema as an unsigned 64-bit varint under tag 1. readExternal and writeExternal hand the
 * shared SCHEMA to GraphIOUtil, so Java serialization and direct protostuff use end in the same
 * mergeFrom and writeTo. The value must be set before writing, either by the one-argument
 * constructor or by setInstallationId. isInitialized and writeTo both test it for null, and
 * writeTo throws rather than send an incomplete message.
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

public class SetInstallationIdRequest implements Request, 
        Externalizable, Message<SetInstallationIdRequest>
{

    public static Schema<SetInstallationIdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetInstallationIdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance built with the no-argument constructor, so installationId is null and the
     * instance cannot be written.
     */
    static final SetInstallationIdRequest DEFAULT_INSTANCE = new SetInstallationIdRequest();
    
    
    /**
     * Package-private so the schema accesses it directly; null means not yet set.
     */
    Long installationId;

    public SetInstallationIdRequest()
    {
        
    }

    public SetInstallationIdRequest(
        Long installationId
    )
    {
        this.installationId = installationId;
    }

    
    public Long getInstallationId()
    {
        return installationId;
    }
    
    /**
     * Returns this to allow chaining onto the constructor.
     */
    public SetInstallationIdRequest setInstallationId(Long installationId)
    {
        this.installationId = installationId;
        return this;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the message length-prefixed in graph format; this fails with
        // UninitializedMessageException from writeTo when installationId is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetInstallationIdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetInstallationIdRequest> SCHEMA = new SetInstallationIdRequestSchema();

    public static class SetInstallationIdRequestSchema implements Schema<SetInstallationIdRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public SetInstallationIdRequestSchema()
        {
            
            fieldMap.put("installationId", 1);
        }

        public SetInstallationIdRequest newMessage()
        {
            return new SetInstallationIdRequest();
        }

        public Class<SetInstallationIdRequest> typeClass()
        {
            return SetInstallationIdRequest.class;
        }

        public String messageName()
        {
            return SetInstallationIdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetInstallationIdRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> thisSchema)
        {
            return thisSchema;
        }

        protected <T> void onMerge(T thisInstance, Object parameter, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(SetInstallationIdRequest message)
        {
            return message.installationId != null;
        }

        public void mergeFrom(Input input, SetInstallationIdRequest message) throws IOException
        {
            // Reads tags until 0, the end marker; if there are two tag 1 entries, the later value
            // wins.
            for(int number = input.readFieldNumber(this);;number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // readUInt64 returns the raw 64 bits as a long, so an unsigned value above
                        // Long.MAX_VALUE arrives negative, e.g. 2^64-1 becomes -1.
                        Long installationId = input.readUInt64();
                        onMerge(message, number, message.installationId, installationId);
                        message.installationId = installationId;
                        break;
                    default:
                        // Unknown tags are skipped by the input rather than rejected.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }


        public void writeTo(Output output, SetInstallationIdRequest message) throws IOException
        {
            // Checked first so nothing is emitted for an incomplete message.
            if(message.installationId == null)
                throw new UninitializedMessageException(message);
            // Encoded as a uint64 varint, so a negative long takes the full ten varint bytes.
            output.writeUInt64(1, message.installationId, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "installationId";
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
