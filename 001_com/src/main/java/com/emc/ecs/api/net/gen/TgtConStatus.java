/*
 * Defines a three-field message (a host name string, a connected flag and a count) together with a
 * protostuff schema that maps field numbers 1 to 3 onto those members. Java serialization goes
 * through the same schema via GraphIOUtil, so Externalizable streams and protostuff outputs share
 * one wire layout. mergeFrom reads fields until it meets field number 0. writeTo needs all three
 * fields to be non-null, so every field is required when writing but none is checked when reading.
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

/**
 * Class TgtConStatus, generated message
 */
public class TgtConStatus implements Externalizable, Message<TgtConStatus>
{

    public static Schema<TgtConStatus> getSchema()
    {
        return SCHEMA;
    }

    public static TgtConStatus getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built by the no-argument constructor, so all three fields are null and isInitialized reports
     * false for this instance.
     */
    static final TgtConStatus DEFAULT_INSTANCE = new TgtConStatus();

    String hostname;
    Boolean isConnected;
    Integer connectedCount;

    public TgtConStatus()
    {

    }

    /**
     * Fills every field, so an instance built here with non-null arguments passes isInitialized
     * and can be written.
     */
    public TgtConStatus(
        String hostname,
        Boolean isConnected,
        Integer connectedCount
    )
    {
        this.hostname = hostname;
        this.isConnected = isConnected;
        this.connectedCount = connectedCount;
    }

    // getters and setters

    // hostname

    public String getHostname()
    {
        return hostname;
    }


    /**
     * Returns this so setters can be chained, e.g. new
     * TgtConStatus().setHostname(h).setIsConnected(true).setConnectedCount(2).
     */
    public TgtConStatus setHostname(String hostname)
    {
        this.hostname = hostname;
        return this;
    }

    // isConnected

    public Boolean getIsConnected()
    {
        return isConnected;
    }


    public TgtConStatus setIsConnected(Boolean isConnected)
    {
        this.isConnected = isConnected;
        return this;
    }

    // connectedCount

    public Integer getConnectedCount()
    {
        return connectedCount;
    }


    public TgtConStatus setConnectedCount(Integer connectedCount)
    {
        this.connectedCount = connectedCount;
        return this;
    }

    // message method

    public Schema<TgtConStatus> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Merges into this object rather than resetting it, so a field that is absent from the stream
     * keeps its current value.
     */
    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    /**
     * The one schema instance, shared by getSchema, cachedSchema and both Externalizable methods;
     * its field map is filled once, when it is constructed.
     */
    static final Schema<TgtConStatus> SCHEMA = new TgtConStatusSchema();

    public static class TgtConStatusSchema implements Schema<TgtConStatus>
    {
        // schema methods

        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public TgtConStatus newMessage()
        {
            return new TgtConStatus();
        }

        public Class<TgtConStatus> typeClass()
        {
            return TgtConStatus.class;
        }

        public String messageName()
        {
            return TgtConStatus.class.getSimpleName();
        }

        public String messageFullName()
        {
            return TgtConStatus.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> runtime)
        {
            return runtime;
        }

        /**
         * No-op hook that receives the old and new value just before each scalar field is replaced
         * during mergeFrom; a subclass of the schema can override it to observe changes.
         */
        protected <T> void onMerge(T parent, Object key, Object pv, Object nv)
        {

        }

        /**
         * Mirrors the null checks in writeTo: true only when hostname, isConnected and
         * connectedCount are all set.
         */
        public boolean isInitialized(TgtConStatus message)
        {
            return message.hostname != null
                && message.isConnected != null
                && message.connectedCount != null;
        }

        public void mergeFrom(Input input, TgtConStatus message) throws IOException
        {
            // Field number 0 marks the end of the message, so the loop exits only through case 0;
            // a field that repeats in the input overwrites the earlier value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:

                        String hostname = input.readString();
                        onMerge(message, number, message.hostname, hostname);
                        message.hostname = hostname;
                        break;

                    case 2:

                        Boolean isConnected = input.readBool();
                        onMerge(message, number, message.isConnected, isConnected);
                        message.isConnected = isConnected;
                        break;

                    case 3:

                        Integer connectedCount = input.readInt32();
                        onMerge(message, number, message.connectedCount, connectedCount);
                        message.connectedCount = connectedCount;
                        break;

                    default:
                        // Numbers other than 1 to 3 are handed back to the input to skip, so a
                        // stream carrying extra fields can still be read.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, TgtConStatus message) throws IOException
        {
            // The checks run in field order with output written between them, so if hostname is
            // set and isConnected is null, field 1 has already been written when the exception is
            // thrown.
            if(message.hostname == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.hostname, false);

            if(message.isConnected == null)
                throw new UninitializedMessageException(message);
            output.writeBool(2, message.isConnected, false);

            if(message.connectedCount == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(3, message.connectedCount, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "hostname";
                case 2: return "isConnected";
                case 3: return "connectedCount";
                default: return null;
            }
        }

        /**
         * Unknown names map to 0, the same number mergeFrom treats as end of message.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }

        {
            // Instance initializer; these names and numbers must stay consistent with getFieldName
            // and with the case labels in mergeFrom and writeTo.
            fieldMap.put("hostname", 1);
            fieldMap.put("isConnected", 2);
            fieldMap.put("connectedCount", 3);
        }
    }


}
