/*
 * Holds up to twelve optional 64-bit values (a system ID, a session tag and ten version numbers)
 * and maps them to and from protostuff field numbers. The nested schema does all the encoding.
 * writeTo emits each non-null field under its fixed number. mergeFrom reads tagged fields until it
 * gets field number 0 and assigns each value to the matching field. Java serialization goes
 * through the same schema via GraphIOUtil, so readExternal and writeExternal use the
 * length-delimited protostuff form rather than default object serialization. No field is required,
 * so an empty instance encodes to no fields at all.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Plain mutable holder whose setters overwrite one field and return this so calls can be chained,
 * e.g. new QueryPollRequest().setSystemID(5L).setSessionTag(9L).
 */
@SuppressWarnings("unused")
public class QueryPollRequest implements Request, Externalizable, Message<QueryPollRequest> {

    /**
     * Returns the one shared schema object, the same one cachedSchema hands to protostuff.
     */
    public static Schema<QueryPollRequest> getSchema() {
        return SCHEMA;
    }

    public static QueryPollRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * One shared instance with every field null; because setters mutate in place, a setter called
     * on it changes what every later getDefaultInstance caller sees.
     */
    static final QueryPollRequest DEFAULT_INSTANCE = new QueryPollRequest();

    /**
     * Fields are package-private so the nested schema reads and writes them directly; null means
     * absent, and writeTo skips it.
     */
    Long systemID;
    Long sessionTag;
    Long systemVersion;
    Long protectionDomainVersion;
    Long storagePoolVersion;
    Long sdsVersion;
    Long deviceVersion;
    Long volumeVersion;
    Long sdcVersion;
    Long vtreeVersion;
    Long scsiInitiatorVersion;
    Long faultSetVersion;

    /**
     * Leaves every field null; newMessage and readExternal both start from this empty state.
     */
    public QueryPollRequest() {
    }

    public Long getSystemID() {
        return systemID;
    }

    public QueryPollRequest setSystemID(Long systemID) {
        this.systemID = systemID;
        return this;
    }

    public Long getSessionTag() {
        return sessionTag;
    }

    public QueryPollRequest setSessionTag(Long sessionTag) {
        this.sessionTag = sessionTag;
        return this;
    }

    public Long getSystemVersion() {
        return systemVersion;
    }

    public QueryPollRequest setSystemVersion(Long systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public Long getProtectionDomainVersion() {
        return protectionDomainVersion;
    }

    public QueryPollRequest setProtectionDomainVersion(Long protectionDomainVersion) {
        this.protectionDomainVersion = protectionDomainVersion;
        return this;
    }

    public Long getStoragePoolVersion() {
        return storagePoolVersion;
    }

    public QueryPollRequest setStoragePoolVersion(Long storagePoolVersion) {
        this.storagePoolVersion = storagePoolVersion;
        return this;
    }

    public Long getSdsVersion() {
        return sdsVersion;
    }

    public QueryPollRequest setSdsVersion(Long sdsVersion) {
        this.sdsVersion = sdsVersion;
        return this;
    }

    public Long getDeviceVersion() {
        return deviceVersion;
    }

    public QueryPollRequest setDeviceVersion(Long deviceVersion) {
        this.deviceVersion = deviceVersion;
        return this;
    }

    public Long getVolumeVersion() {
        return volumeVersion;
    }

    public QueryPollRequest setVolumeVersion(Long volumeVersion) {
        this.volumeVersion = volumeVersion;
        return this;
    }

    public Long getSdcVersion() {
        return sdcVersion;
    }

    public QueryPollRequest setSdcVersion(Long sdcVersion) {
        this.sdcVersion = sdcVersion;
        return this;
    }

    public Long getVtreeVersion() {
        return vtreeVersion;
    }

    public QueryPollRequest setVtreeVersion(Long vtreeVersion) {
        this.vtreeVersion = vtreeVersion;
        return this;
    }

    public Long getScsiInitiatorVersion() {
        return scsiInitiatorVersion;
    }

    public QueryPollRequest setScsiInitiatorVersion(Long scsiInitiatorVersion) {
        this.scsiInitiatorVersion = scsiInitiatorVersion;
        return this;
    }

    public Long getFaultSetVersion() {
        return faultSetVersion;
    }

    public QueryPollRequest setFaultSetVersion(Long faultSetVersion) {
        this.faultSetVersion = faultSetVersion;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this existing object rather than replacing it, so fields absent from the
        // stream keep their current values and fields present overwrite them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes a length prefix followed by the fields from SCHEMA, which lets the matching
        // mergeDelimitedFrom in readExternal find where this message ends inside the object
        // stream.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<QueryPollRequest> cachedSchema() {
        // Returns the static SCHEMA, so no schema is built per message; the schema's only state is
        // its fixed name-to-number map.
        return SCHEMA;
    }

    static final Schema<QueryPollRequest> SCHEMA = new QueryPollRequestSchema();

    /**
     * Encodes and decodes QueryPollRequest for protostuff; the numbers in the constructor,
     * mergeFrom, writeTo and getFieldName must agree, or one field's value would be read into
     * another.
     */
    public static class QueryPollRequestSchema implements Schema<QueryPollRequest> {

        /**
         * Reverse of getFieldName, mapping property name to field number; it is filled once in the
         * constructor and only read after that.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QueryPollRequestSchema() {
            // The numbers are not contiguous (2, 4, 5, 11 and 14 have no field), and incoming data
            // under those numbers falls to the default branch of mergeFrom.
            fieldMap.put("systemID", 1);
            fieldMap.put("sessionTag", 3);
            fieldMap.put("systemVersion", 6);
            fieldMap.put("protectionDomainVersion", 7);
            fieldMap.put("storagePoolVersion", 8);
            fieldMap.put("sdsVersion", 9);
            fieldMap.put("deviceVersion", 10);
            fieldMap.put("volumeVersion", 12);
            fieldMap.put("sdcVersion", 13);
            fieldMap.put("vtreeVersion", 15);
            fieldMap.put("scsiInitiatorVersion", 16);
            fieldMap.put("faultSetVersion", 17);
        }

        public QueryPollRequest newMessage() {
            return new QueryPollRequest();
        }

        public Class<QueryPollRequest> typeClass() {
            return QueryPollRequest.class;
        }

        public String messageName() {
            return QueryPollRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryPollRequest.class.getName();
        }

        /**
         * Returns the given schema unchanged, so any referenced type keeps its own schema.
         */
        @SuppressWarnings("UnusedParameters")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook called before each assignment in mergeFrom, with the field number as key; a
         * subclass may override it to see old and new values, and as written it does nothing.
         */
        @SuppressWarnings("UnusedParameters")
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {
        }

        /**
         * Always true because no field is required, unlike the property request and response
         * schemas, which demand systemID.
         */
        public boolean isInitialized(QueryPollRequest message) {
            return true;
        }

        public void mergeFrom(Input input, QueryPollRequest message) throws IOException {
            // readFieldNumber returns 0 once the input has no more fields, and that is the only
            // exit from the loop below.
            int number = input.readFieldNumber(this);
            for ( ; ; number = input.readFieldNumber(this)) {
                switch (number) {
                    case 0:
                        return;
                    case 1: {
                        // Read as unsigned 64-bit into a signed Long, so a value above
                        // Long.MAX_VALUE arrives as a negative number with the same bits, e.g.
                        // 2^64-1 reads back as -1.
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    case 3: {
                        Long sessionTag = input.readUInt64();
                        onMerge(message, number, message.sessionTag, sessionTag);
                        message.sessionTag = sessionTag;
                        break;
                    }
                    case 6: {
                        // The version fields are read as signed int64 and written back with
                        // writeInt64 under the same number, so a round trip keeps their value.
                        Long systemVersion = input.readInt64();
                        onMerge(message, number, message.systemVersion, systemVersion);
                        message.systemVersion = systemVersion;
                        break;
                    }
                    case 7: {
                        Long protectionDomainVersion = input.readInt64();
                        onMerge(message, number, message.protectionDomainVersion, protectionDomainVersion);
                        message.protectionDomainVersion = protectionDomainVersion;
                        break;
                    }
                    case 8: {
                        Long storagePoolVersion = input.readInt64();
                        onMerge(message, number, message.storagePoolVersion, storagePoolVersion);
                        message.storagePoolVersion = storagePoolVersion;
                        break;
                    }
                    case 9: {
                        Long sdsVersion = input.readInt64();
                        onMerge(message, number, message.sdsVersion, sdsVersion);
                        message.sdsVersion = sdsVersion;
                        break;
                    }
                    case 10: {
                        Long deviceVersion = input.readInt64();
                        onMerge(message, number, message.deviceVersion, deviceVersion);
                        message.deviceVersion = deviceVersion;
                        break;
                    }
                    case 12: {
                        Long volumeVersion = input.readInt64();
                        onMerge(message, number, message.volumeVersion, volumeVersion);
                        message.volumeVersion = volumeVersion;
                        break;
                    }
                    case 13: {
                        Long sdcVersion = input.readInt64();
                        onMerge(message, number, message.sdcVersion, sdcVersion);
                        message.sdcVersion = sdcVersion;
                        break;
                    }
                    case 15: {
                        Long vtreeVersion = input.readInt64();
                        onMerge(message, number, message.vtreeVersion, vtreeVersion);
                        message.vtreeVersion = vtreeVersion;
                        break;
                    }
                    case 16: {
                        Long scsiInitiatorVersion = input.readInt64();
                        onMerge(message, number, message.scsiInitiatorVersion, scsiInitiatorVersion);
                        message.scsiInitiatorVersion = scsiInitiatorVersion;
                        break;
                    }
                    case 17: {
                        Long faultSetVersion = input.readInt64();
                        onMerge(message, number, message.faultSetVersion, faultSetVersion);
                        message.faultSetVersion = faultSetVersion;
                        break;
                    }
                    // Any number without a case here, such as 2 or 11, goes back to the input
                    // through handleUnknownField instead of being stored on the message.
                    default: {
                        input.handleUnknownField(number, this);
                        break;
                    }
                }
            }
        }

        /**
         * Emits fields in ascending number order and skips each null one, so a message with only
         * systemID set to 5 writes a single field 1; false marks each field as non-repeated.
         */
        public void writeTo(Output output, QueryPollRequest message) throws IOException {
            if (message.systemID != null) {
                output.writeUInt64(1, message.systemID, false);
            }
            if (message.sessionTag != null) {
                output.writeUInt64(3, message.sessionTag, false);
            }
            if (message.systemVersion != null) {
                output.writeInt64(6, message.systemVersion, false);
            }
            if (message.protectionDomainVersion != null) {
                output.writeInt64(7, message.protectionDomainVersion, false);
            }
            if (message.storagePoolVersion != null) {
                output.writeInt64(8, message.storagePoolVersion, false);
            }
            if (message.sdsVersion != null) {
                output.writeInt64(9, message.sdsVersion, false);
            }
            if (message.deviceVersion != null) {
                output.writeInt64(10, message.deviceVersion, false);
            }
            if (message.volumeVersion != null) {
                output.writeInt64(12, message.volumeVersion, false);
            }
            if (message.sdcVersion != null) {
                output.writeInt64(13, message.sdcVersion, false);
            }
            if (message.vtreeVersion != null) {
                output.writeInt64(15, message.vtreeVersion, false);
            }
            if (message.scsiInitiatorVersion != null) {
                output.writeInt64(16, message.scsiInitiatorVersion, false);
            }
            if (message.faultSetVersion != null) {
                output.writeInt64(17, message.faultSetVersion, false);
            }
        }

        /**
         * Inverse of fieldMap that returns null for a number with no field, e.g. getFieldName(9)
         * is "sdsVersion" and getFieldName(2) is null.
         */
        public String getFieldName(int number) {
            switch (number) {
                case 1: return "systemID";
                case 3: return "sessionTag";
                case 6: return "systemVersion";
                case 7: return "protectionDomainVersion";
                case 8: return "storagePoolVersion";
                case 9: return "sdsVersion";
                case 10: return "deviceVersion";
                case 12: return "volumeVersion";
                case 13: return "sdcVersion";
                case 15: return "vtreeVersion";
                case 16: return "scsiInitiatorVersion";
                case 17: return "faultSetVersion";
                default: return null;
            }
        }

        /**
         * Returns 0 for an unknown name, the same value readFieldNumber uses for end of input,
         * e.g. "sdsVersion" gives 9 and "foo" gives 0.
         */
        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }
    }

}
