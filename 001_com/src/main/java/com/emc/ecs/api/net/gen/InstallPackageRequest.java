/*
 * Holds an install request's four values: an optional 64-bit id, a required enum type, a repeated
 * list of CommandProperty entries and a required reboot flag. It converts them to and from
 * protostuff's tagged field format. The nested schema is the one place that maps field names to
 * tags 1 to 4, reads tags in mergeFrom and writes them in writeTo. The static SCHEMA instance is
 * shared by getSchema, cachedSchema and the Java serialization hooks. Setters return the same
 * instance so calls can be chained before writing, and writing fails unless ecsType and
 * allowReboot are set.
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

public class InstallPackageRequest implements Request, Externalizable,
        Message<InstallPackageRequest> {

    public static Schema<InstallPackageRequest> getSchema() {
        return SCHEMA;
    }

    public static InstallPackageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared single instance with every field null; setters change it in place, so any change is
     * seen by all callers of getDefaultInstance.
     */
    static final InstallPackageRequest DEFAULT_INSTANCE = new InstallPackageRequest();

    /**
     * Tag 1 and optional: writeTo skips it when null.
     */
    Long installationId;
    EcsType ecsType;
    /**
     * Tag 3; stays null until the first addPropertyMap, setter call or read of a tag-3 field, and
     * the indexed accessors treat null as an empty list.
     */
    List<CommandProperty> propertyMap;
    Boolean allowReboot;

    public InstallPackageRequest() {
    }

    /**
     * Sets only the two fields writeTo requires, so a message built here can be written without
     * further setters when neither argument is null.
     */
    public InstallPackageRequest(
        EcsType ecsType,
        Boolean allowReboot
    ) {
        this.ecsType = ecsType;
        this.allowReboot = allowReboot;
    }

    // getters and setters

    // installationId

    public Long getInstallationId() {
        return installationId;
    }

    public InstallPackageRequest setInstallationId(Long installationId) {
        this.installationId = installationId;
        return this;
    }

    // ecsType

    public EcsType getEcsType() {
        return ecsType;
    }

    public InstallPackageRequest setEcsType(EcsType ecsType) {
        this.ecsType = ecsType;
        return this;
    }

    // propertyMap

    public List<CommandProperty> getPropertyMapList() {
        return propertyMap;
    }

    /**
     * Keeps the caller's list itself, so later addPropertyMap calls append to that same list.
     */
    public InstallPackageRequest setPropertyMapList(List<CommandProperty> propertyMap) {
        this.propertyMap = propertyMap;
        return this;
    }

    public CommandProperty getPropertyMap(int index) {
        // A null list yields null for any index, while a present list throws
        // IndexOutOfBoundsException for an index outside 0 to size minus one.
        return propertyMap == null ? null : propertyMap.get(index);
    }

    public int getPropertyMapCount() {
        return propertyMap == null ? 0 : propertyMap.size();
    }

    public InstallPackageRequest addPropertyMap(CommandProperty propertyMap) {
        if (this.propertyMap == null)
            this.propertyMap = new ArrayList<CommandProperty>();
        this.propertyMap.add(propertyMap);
        return this;
    }

    // allowReboot

    public Boolean getAllowReboot() {
        return allowReboot;
    }

    public InstallPackageRequest setAllowReboot(Boolean allowReboot) {
        this.allowReboot = allowReboot;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Reads a length-prefixed message in graph form and merges it into this instance, so a
        // reused instance keeps its existing property entries and gains the new ones.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fails with the unchecked UninitializedMessageException from writeTo when a required
        // field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<InstallPackageRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<InstallPackageRequest> SCHEMA = new InstallPackageRequestSchema();

    // schema

    public static class InstallPackageRequestSchema implements Schema<InstallPackageRequest> {

        /**
         * Name-to-tag lookup for getFieldNumber; it must stay in step with the switch in
         * getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public InstallPackageRequestSchema() {
            fieldMap.put("installationId", 1);
            fieldMap.put("ecsType", 2);
            fieldMap.put("propertyMap", 3);
            fieldMap.put("allowReboot", 4);
        }

        public InstallPackageRequest newMessage() {
            return new InstallPackageRequest();
        }

        public Class<InstallPackageRequest> typeClass() {
            return InstallPackageRequest.class;
        }

        public String messageName() {
            return InstallPackageRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return InstallPackageRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook called before each scalar field is replaced, with the old and new value; the
         * repeated tag 3 never reaches it.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {}

        /**
         * Only tags 2 and 4 are required; installationId and the property list may be absent.
         */
        public boolean isInitialized(InstallPackageRequest message) {
            return
                message.ecsType != null &&
                message.allowReboot != null;
        }

        public void mergeFrom(Input input, InstallPackageRequest message) throws IOException {
            Long _installationId = null;
            EcsType _ecsType = null;
            Boolean _allowReboot = null;
            // readFieldNumber returns 0 at the end of the message, which ends the loop; a repeated
            // scalar tag overwrites the earlier value, so the last one wins.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        _installationId = input.readUInt64();
                        onMerge(message, number, message.installationId, _installationId);
                        message.installationId = _installationId;
                        break;
                    case 2:
                        _ecsType = EcsType.valueOf(input.readEnum());
                        onMerge(message, number, message.ecsType, _ecsType);
                        message.ecsType = _ecsType;
                        break;
                    // Each tag-3 occurrence appends one freshly read CommandProperty instead of
                    // replacing, so merging a stream with two entries into a message holding one
                    // leaves three.
                    case 3:
                        if (message.propertyMap == null)
                            message.propertyMap = new ArrayList<CommandProperty>();
                        message.propertyMap.add(input.mergeObject(null, CommandProperty.getSchema()));
                        break;
                    case 4:
                        _allowReboot = input.readBool();
                        onMerge(message, number, message.allowReboot, _allowReboot);
                        message.allowReboot = _allowReboot;
                        break;
                    default:
                        // Unknown tags go back to the input to be skipped, so data carrying extra
                        // fields still reads.
                        input.handleUnknownField(number, this);
                }
            }
        }

        /**
         * Fields are written in tag order and each required field is checked just before it is
         * written, so the exception can come after tag 1 has already reached the output.
         */
        public void writeTo(Output output, InstallPackageRequest message) throws IOException {
            if(message.installationId != null)
                output.writeUInt64(1, message.installationId, false);
            if(message.ecsType == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(2, message.ecsType.number, false);
            if(message.propertyMap != null) {
                for(CommandProperty propertyMap : message.propertyMap) {
                    // Null elements are skipped, so a list of a, null, b writes two entries and
                    // reads back with a count of two.
                    if(propertyMap != null)
                        output.writeObject(3, propertyMap, CommandProperty.getSchema(), true);
                }
            }
            if(message.allowReboot == null)
                throw new UninitializedMessageException(message);
            output.writeBool(4, message.allowReboot, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "installationId";
                case 2: return "ecsType";
                case 3: return "propertyMap";
                case 4: return "allowReboot";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same number mergeFrom treats as end of message.
            return number == null ? 0 : number.intValue();
        }

    }

}
