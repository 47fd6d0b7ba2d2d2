/*
 * Carries an int32 facility and a hostIp string and serializes them through a hand-written
 * protostuff schema kept in the static SCHEMA. getSchema, cachedSchema and both Java serialization
 * hooks share that one instance, so readExternal and writeExternal run the same mergeFrom and
 * writeTo as other protostuff I/O. Field numbers 1 and 2 bind the wire format to the fields, and
 * fieldMap, getFieldName and both switches must agree on them.
 */
package com.emc.ecs.api.net.gen;

public class SetSyslogFacilityRequest implements
        com.emc.ecs.api.net.Request,
        java.io.Externalizable,
        com.dyuproject.protostuff.Message<SetSyslogFacilityRequest>
{

    public static com.dyuproject.protostuff.Schema<SetSyslogFacilityRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetSyslogFacilityRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Made by the no-argument constructor, so both fields are null, isInitialized returns false
     * for it and writeTo throws UninitializedMessageException on it.
     */
    static final SetSyslogFacilityRequest DEFAULT_INSTANCE = new SetSyslogFacilityRequest();

    Integer facility;
    String hostIp;

    public SetSyslogFacilityRequest()
    {
        
    }

    public SetSyslogFacilityRequest(
            Integer facility,
            String hostIp
    )
    {
        this.facility = facility;
        this.hostIp = hostIp;
    }

    // getters and setters

    // facility

    public Integer getFacility()
    {
        return facility;
    }

    /**
     * Returns this so setters chain, as in new
     * SetSyslogFacilityRequest().setFacility(3).setHostIp(ip); the value is stored without any
     * check.
     */
    public SetSyslogFacilityRequest setFacility(Integer facility)
    {
        this.facility = facility;
        return this;
    }

    // hostIp

    public String getHostIp()
    {
        return hostIp;
    }

    public SetSyslogFacilityRequest setHostIp(String hostIp)
    {
        this.hostIp = hostIp;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException
    {
        // Reads a length-delimited protostuff graph message and merges it into this instance via
        // SCHEMA.mergeFrom, so only fields present in the stream are overwritten.
        com.dyuproject.protostuff.GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        com.dyuproject.protostuff.GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public com.dyuproject.protostuff.Schema<SetSyslogFacilityRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final com.dyuproject.protostuff.Schema<SetSyslogFacilityRequest> SCHEMA = new SetSyslogFacilityRequestSchema();

    public static class SetSyslogFacilityRequestSchema implements com.dyuproject.protostuff.Schema<SetSyslogFacilityRequest>
    {
        /**
         * Name-to-number lookup behind getFieldNumber; it must hold the same pairs as the
         * getFieldName switch or name and number lookups disagree.
         */
        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        public SetSyslogFacilityRequestSchema()
        {
            fieldMap.put("facility", 1);
            fieldMap.put("hostIp", 2);
        }

        public SetSyslogFacilityRequest newMessage()
        {
            return new SetSyslogFacilityRequest();
        }

        public Class<SetSyslogFacilityRequest> typeClass()
        {
            return SetSyslogFacilityRequest.class;
        }

        public String messageName()
        {
            return SetSyslogFacilityRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetSyslogFacilityRequest.class.getName();
        }

        public boolean isInitialized(SetSyslogFacilityRequest message)
        {
            return
                message.facility != null
                && message.hostIp != null;
        }

        public void mergeFrom(com.dyuproject.protostuff.Input input, SetSyslogFacilityRequest message) throws java.io.IOException
        {
            // Loops until readFieldNumber returns 0, the end-of-message marker; each pass consumes
            // one field, and a field seen twice keeps its later value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Integer valueFacility = input.readInt32();
                        // Hook receives the old and new value before assignment; its body is
                        // empty, so subclasses may override it to observe merges.
                        onMerge(message, number, message.facility, valueFacility);
                        message.facility = valueFacility;
                        break;
                    case 2:
                        String valueHostIp = input.readString();
                        onMerge(message, number, message.hostIp, valueHostIp);
                        message.hostIp = valueHostIp;
                        break;
                    default:
                        // Any other number is left to the input to handle, and the message is not
                        // changed by it.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(com.dyuproject.protostuff.Output output, SetSyslogFacilityRequest message) throws java.io.IOException
        {
            // The null check must come first: writeInt32 takes a primitive int, so unboxing a null
            // facility would throw NullPointerException instead.
            if(message.facility == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            output.writeInt32(1, message.facility, false);

            // By now field 1 has already gone to output, so a null hostIp throws after part of the
            // message was written.
            if(message.hostIp == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            output.writeString(2, message.hostIp, false);
        }

        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "facility";
                case 2: return "hostIp";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the number mergeFrom treats as end of message, so it never
            // matches a real field.
            return number == null ? 0 : number.intValue();
        }

        public <T> com.dyuproject.protostuff.Schema<T> getReferenceSchema(com.dyuproject.protostuff.Schema<T> otherSchema) {
            return otherSchema;
        }

        protected <T> void onMerge(T message, Object fieldKey, Object oldValue, Object newValue) {
            // no-op
        }
    }
}
