/*
 * Encodes a request to add a target as a protostuff message with one required nested key and
 * eleven optional fields, two of them repeated lists. Callers fill it through chained setters or
 * add methods that return this. AddTgtRequestSchema.writeTo walks the fields in number order,
 * throws only when fdKey is null, and skips every null optional. mergeFrom reads tagged fields
 * until field 0, appending list elements and overwriting scalars. Field numbers run from 1 to 13,
 * but 4 is not mapped, so a field 4 on the wire goes to handleUnknownField. readExternal and
 * writeExternal send Java serialization through GraphIOUtil with the same SCHEMA.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddTgtRequest implements Request, Externalizable, Message<AddTgtRequest> {

    public static Schema<AddTgtRequest> getSchema() {
        return SCHEMA;
    }

    public static AddTgtRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static final AddTgtRequest DEFAULT_INSTANCE = new AddTgtRequest();

    /**
     * Only fdKey is required; every other field may stay null and is then left off the wire.
     */
    FDKey fdKey;
    String name;
    /**
     * Both lists stay null until the first add or merged element. getTgtHostNamesCount and
     * getDevInfoCount report 0 for a null list rather than throwing.
     */
    List<TgtHostName> tgtHostNames;
    Integer port;
    List<TgtDevInfo> devInfo;
    Boolean forceClean;
    TgtDeviceTestMode testMode;
    Integer devTestTimeSecs;
    FSKey fsKey;
    Integer rmcacheSizeInMb;
    Boolean bRmcacheEnabled;
    Integer numOfIoBuffers;

    public AddTgtRequest() {
    }

    /**
     * Sets only the required key; all optional fields start null.
     */
    public AddTgtRequest(
        FDKey fdKey
    ) {
        this.fdKey = fdKey;
    }

    public FDKey getFdKey() {
        return fdKey;
    }

    public AddTgtRequest setFdKey(FDKey fdKey) {
        this.fdKey = fdKey;
        return this;
    }

    public String getName() {
        return name;
    }

    public AddTgtRequest setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in the message
     * and in what writeTo sends.
     */
    public List<TgtHostName> getTgtHostNamesList() {
        return tgtHostNames;
    }

    /**
     * Replaces the whole list reference, and later addTgtHostNames calls append to the list passed
     * here. If that list is unmodifiable, those appends fail.
     */
    public AddTgtRequest setTgtHostNamesList(List<TgtHostName> tgtHostNames) {
        this.tgtHostNames = tgtHostNames;
        return this;
    }

    /**
     * With no list it returns null for any index. With a list, an out-of-range index throws, as
     * List.get does.
     */
    public TgtHostName getTgtHostNames(int index) {
        return tgtHostNames == null ? null : tgtHostNames.get(index);
    }

    public int getTgtHostNamesCount() {
        return tgtHostNames == null ? 0 : tgtHostNames.size();
    }

    /**
     * Creates an ArrayList on first use; for example, two calls on a fresh request give a count of
     * 2. A null argument is stored too, although writeTo later skips null elements.
     */
    public AddTgtRequest addTgtHostNames(TgtHostName tgtHostNames) {
        if(this.tgtHostNames == null)
            this.tgtHostNames = new ArrayList<TgtHostName>();
        this.tgtHostNames.add(tgtHostNames);
        return this;
    }

    public Integer getPort() {
        return port;
    }

    public AddTgtRequest setPort(Integer port) {
        this.port = port;
        return this;
    }

    public List<TgtDevInfo> getDevInfoList() {
        return devInfo;
    }

    public AddTgtRequest setDevInfoList(List<TgtDevInfo> devInfo) {
        this.devInfo = devInfo;
        return this;
    }

    public TgtDevInfo getDevInfo(int index) {
        return devInfo == null ? null : devInfo.get(index);
    }

    public int getDevInfoCount() {
        return devInfo == null ? 0 : devInfo.size();
    }

    /**
     * Same lazy list creation as addTgtHostNames, here for the device entries sent as field 6.
     */
    public AddTgtRequest addDevInfo(TgtDevInfo devInfo) {
        if(this.devInfo == null)
            this.devInfo = new ArrayList<TgtDevInfo>();
        this.devInfo.add(devInfo);
        return this;
    }

    public Boolean getForceClean() {
        return forceClean;
    }

    public AddTgtRequest setForceClean(Boolean forceClean) {
        this.forceClean = forceClean;
        return this;
    }

    public TgtDeviceTestMode getTestMode() {
        return testMode;
    }

    public AddTgtRequest setTestMode(TgtDeviceTestMode testMode) {
        this.testMode = testMode;
        return this;
    }

    public Integer getDevTestTimeSecs() {
        return devTestTimeSecs;
    }

    public AddTgtRequest setDevTestTimeSecs(Integer devTestTimeSecs) {
        this.devTestTimeSecs = devTestTimeSecs;
        return this;
    }

    public FSKey getFsKey() {
        return fsKey;
    }

    public AddTgtRequest setFsKey(FSKey fsKey) {
        this.fsKey = fsKey;
        return this;
    }

    public Integer getRmcacheSizeInMb() {
        return rmcacheSizeInMb;
    }

    public AddTgtRequest setRmcacheSizeInMb(Integer rmcacheSizeInMb) {
        this.rmcacheSizeInMb = rmcacheSizeInMb;
        return this;
    }

    public Boolean getBRmcacheEnabled() {
        return bRmcacheEnabled;
    }

    public AddTgtRequest setBRmcacheEnabled(Boolean bRmcacheEnabled) {
        this.bRmcacheEnabled = bRmcacheEnabled;
        return this;
    }

    public Integer getNumOfIoBuffers() {
        return numOfIoBuffers;
    }

    public AddTgtRequest setNumOfIoBuffers(Integer numOfIoBuffers) {
        this.numOfIoBuffers = numOfIoBuffers;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddTgtRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<AddTgtRequest> SCHEMA = new AddTgtRequestSchema();

    // schema methods

    public static class AddTgtRequestSchema implements Schema<AddTgtRequest> {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public AddTgtRequestSchema() {
            // Numbers go straight from 3 to 5. Changing a number here changes the wire format, and
            // it must match getFieldName, writeTo and mergeFrom.
            fieldMap.put("fdKey", 1);
            fieldMap.put("name", 2);
            fieldMap.put("tgtHostNames", 3);
            fieldMap.put("port", 5);
            fieldMap.put("devInfo", 6);
            fieldMap.put("forceClean", 7);
            fieldMap.put("testMode", 8);
            fieldMap.put("devTestTimeSecs", 9);
            fieldMap.put("fsKey", 10);
            fieldMap.put("rmcacheSizeInMb", 11);
            fieldMap.put("bRmcacheEnabled", 12);
            fieldMap.put("numOfIoBuffers", 13);
        }

        public AddTgtRequest newMessage() {
            return new AddTgtRequest();
        }

        public Class<AddTgtRequest> typeClass() {
            return AddTgtRequest.class;
        }

        public String messageName() {
            return AddTgtRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return AddTgtRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> s)
        {
            return s;
        }

        /**
         * Called with the previous and the newly read value before each scalar overwrite. It does
         * nothing here, so when a scalar tag repeats, the last value read is kept.
         */
        protected <T> void onMerge(T target, Object key, Object value, Object merged)
        {
            // do nothing
        }

        /**
         * Checks only fdKey, in line with the single throw in writeTo.
         */
        public boolean isInitialized(AddTgtRequest message) {
            return 
                message.fdKey != null;
        }

        public void mergeFrom(Input input, AddTgtRequest message) throws IOException {
            // The loop ends only when readFieldNumber yields 0. Each recognized number updates one
            // field, and then the next tag is read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        // fdKey is a nested message: mergeObject merges the wire value into any
                        // existing key object, and onMerge is not called for it.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());

                        break;
                    case 2:
                        String name = input.readString();
                        this.onMerge(message, number, message.name, name);
                        message.name = name;
                        break;
                    case 3:
                        // Each occurrence of field 3 carries one element, so the list grows by one
                        // per tag. Merging into a request that already has entries appends to them
                        // rather than replacing them. Passing null to mergeObject builds a fresh
                        // TgtHostName from its schema.
                        if(message.tgtHostNames == null)
                            message.tgtHostNames = new ArrayList<TgtHostName>();
                        message.tgtHostNames.add(input.mergeObject(null, TgtHostName.getSchema()));
                        break;

                    case 5:
                        Integer port = input.readInt32();
                        this.onMerge(message, number, message.port, port);
                        message.port = port;
                        break;
                    case 6:
                        if(message.devInfo == null)
                            message.devInfo = new ArrayList<TgtDevInfo>();
                        message.devInfo.add(input.mergeObject(null, TgtDevInfo.getSchema()));
                        break;

                    case 7:
                        Boolean forceClean = input.readBool();
                        this.onMerge(message, number, message.forceClean, forceClean);
                        message.forceClean = forceClean;
                        break;
                    case 8:
                        // Enum fields travel as numbers: TgtDeviceTestMode.valueOf maps the number
                        // read back to a value, and writeTo sends testMode.number.
                        TgtDeviceTestMode testMode = TgtDeviceTestMode.valueOf(input.readEnum());
                        this.onMerge(message, number, message.testMode, testMode);
                        message.testMode = testMode;
                        break;
                    case 9:
                        Integer devTestTimeSecs = input.readInt32();
                        this.onMerge(message, number, message.devTestTimeSecs, devTestTimeSecs);
                        message.devTestTimeSecs = devTestTimeSecs;
                        break;
                    case 10:
                        // fsKey merges like fdKey: an existing key object is merged into rather
                        // than replaced, and onMerge is skipped.
                        message.fsKey = input.mergeObject(message.fsKey, FSKey.getSchema());

                        break;
                    case 11:
                        Integer rmcacheSizeInMb = input.readInt32();
                        this.onMerge(message, number, message.rmcacheSizeInMb, rmcacheSizeInMb);
                        message.rmcacheSizeInMb = rmcacheSizeInMb;
                        break;
                    case 12:
                        Boolean bRmcacheEnabled = input.readBool();
                        this.onMerge(message, number, message.bRmcacheEnabled, bRmcacheEnabled);
                        message.bRmcacheEnabled = bRmcacheEnabled;
                        break;
                    case 13:
                        Integer numOfIoBuffers = input.readInt32();
                        this.onMerge(message, number, message.numOfIoBuffers, numOfIoBuffers);
                        message.numOfIoBuffers = numOfIoBuffers;
                        break;
                    // Field 4 and any other number not listed land here, and handleUnknownField
                    // decides what happens to them.
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddTgtRequest message) throws IOException {
            // The only check in writeTo that can throw: without fdKey, nothing is written.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.fdKey, FDKey.getSchema(), false);


            if(message.name != null)
                output.writeString(2, message.name, false);
            // The true argument flags a repeated field, so each non-null element is written as its
            // own field 3 entry and null elements are skipped. For example, a list [a, null, b]
            // writes two entries and reads back as a list of two.
            if(message.tgtHostNames != null) {
                for(TgtHostName tgtHostNames : message.tgtHostNames) {
                    if(tgtHostNames != null)
                    output.writeObject(3, tgtHostNames, TgtHostName.getSchema(), true);
                }
            }


            if(message.port != null)
                output.writeInt32(5, message.port, false);
            if(message.devInfo != null) {
                for(TgtDevInfo devInfo : message.devInfo) {
                    if(devInfo != null)
                    output.writeObject(6, devInfo, TgtDevInfo.getSchema(), true);
                }
            }


            // Boolean wrappers are unboxed only when non-null, so an unset flag is omitted rather
            // than written as false.
            if(message.forceClean != null)
                output.writeBool(7, message.forceClean, false);

            if(message.testMode != null)
                output.writeEnum(8, message.testMode.number, false);

            if(message.devTestTimeSecs != null)
                output.writeInt32(9, message.devTestTimeSecs, false);

            if(message.fsKey != null)
                output.writeObject(10, message.fsKey, FSKey.getSchema(), false);


            if(message.rmcacheSizeInMb != null)
                output.writeInt32(11, message.rmcacheSizeInMb, false);

            if(message.bRmcacheEnabled != null)
                output.writeBool(12, message.bRmcacheEnabled, false);

            if(message.numOfIoBuffers != null)
                output.writeInt32(13, message.numOfIoBuffers, false);
        }

        /**
         * Reverse of fieldMap: number 4 and any other unknown number return null.
         */
        public String getFieldName(int number) {
            switch(number) {
                case 1: return "fdKey";
                case 2: return "name";
                case 3: return "tgtHostNames";
                case 5: return "port";
                case 6: return "devInfo";
                case 7: return "forceClean";
                case 8: return "testMode";
                case 9: return "devTestTimeSecs";
                case 10: return "fsKey";
                case 11: return "rmcacheSizeInMb";
                case 12: return "bRmcacheEnabled";
                case 13: return "numOfIoBuffers";
                default: return null;
            }
        }

        /**
         * Unknown names map to 0, which is also the end-of-message marker, so no real field uses
         * 0.
         */
        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }


}
