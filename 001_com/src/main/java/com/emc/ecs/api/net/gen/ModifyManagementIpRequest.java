/*
 * Carries a list of management IP strings and a required clearAll flag, and lets protostuff and
 * Java serialization move them as one message. The nested schema holds the wire layout: field 1 is
 * a repeated string with one entry per IP, and field 2 is the boolean. Writing goes through
 * writeTo, which emits the IPs in list order and then refuses to finish without clearAll. Reading
 * goes through mergeFrom, which appends IPs and overwrites the flag. getSchema and cachedSchema
 * both return the single shared SCHEMA instance.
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

public class ModifyManagementIpRequest implements Request, Externalizable, Message<ModifyManagementIpRequest> {

    public static Schema<ModifyManagementIpRequest> getSchema() {
        return SCHEMA;
    }

    public static ModifyManagementIpRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with both fields null, so writeTo on it throws
     * UninitializedMessageException.
     */
    static final ModifyManagementIpRequest DEFAULT_INSTANCE = new ModifyManagementIpRequest();

    /**
     * Created lazily by addManagementIPs or mergeFrom; null and an empty list both give a count of
     * zero and make writeTo emit no field 1.
     */
    List<String> managementIPs;
    Boolean clearAll;

    /**
     * A public no-arg constructor is required by Externalizable and used by newMessage; it leaves
     * both fields null.
     */
    public ModifyManagementIpRequest() {
    }

    public ModifyManagementIpRequest(Boolean clearAll) {
        this.clearAll = clearAll;
    }

    // getters and setters

    public List<String> getManagementIPsList() {
        return managementIPs;
    }

    /**
     * Keeps the caller's list object itself, so later addManagementIPs calls append to that same
     * list.
     */
    public ModifyManagementIpRequest setManagementIPsList(List<String> managementIPs) {
        this.managementIPs = managementIPs;
        return this;
    }

    // managementIPs

    public String getManagementIPs(int index) {
        // With no list, any index returns null; with a list, an out-of-range index fails as
        // List.get does.
        return managementIPs == null ? null : managementIPs.get(index);
    }

    public int getManagementIPsCount() {
        return managementIPs == null ? 0 : managementIPs.size();
    }

    public ModifyManagementIpRequest addManagementIPs(String managementIPs) {
        if (this.managementIPs == null)
            this.managementIPs = new ArrayList<String>();
        this.managementIPs.add(managementIPs);
        return this;
    }

    public Boolean getClearAll() {
        return clearAll;
    }

    public ModifyManagementIpRequest setClearAll(Boolean clearAll) {
        this.clearAll = clearAll;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Reads one length-prefixed graph-format message and merges it into this object through
        // SCHEMA.mergeFrom, so IPs already held stay and new ones are appended after them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModifyManagementIpRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<ModifyManagementIpRequest> SCHEMA = new ModifyManagementIpRequestSchema();

    // schema impl

    public static class ModifyManagementIpRequestSchema implements Schema<ModifyManagementIpRequest> {

        public ModifyManagementIpRequestSchema() {
            fieldMap.put("managementIPs", 1);
            fieldMap.put("clearAll", 2);
        }

        /**
         * Field initializers run before the constructor body, so this map exists when the
         * constructor fills it even though it is declared below; its entries must match
         * getFieldName and mergeFrom's case labels.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ModifyManagementIpRequest newMessage() {
            return new ModifyManagementIpRequest();
        }

        public Class<ModifyManagementIpRequest> typeClass() {
            return ModifyManagementIpRequest.class;
        }

        public String messageName() {
            return ModifyManagementIpRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ModifyManagementIpRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook called just before clearAll is overwritten in mergeFrom, with the old and new
         * values; the repeated IP field does not pass through it.
         */
        protected <T> void onMerge(T message, Object field, Object oldValue, Object newValue) {
        }

        /**
         * Only clearAll is checked, matching writeTo, which throws for a null flag but accepts a
         * missing IP list.
         */
        public boolean isInitialized(ModifyManagementIpRequest message) {
            return message.clearAll != null;
        }

        public void mergeFrom(Input input, ModifyManagementIpRequest message) throws IOException {
            // readFieldNumber returns 0 at the end of the message, which ends the loop; field 1
            // can come back many times, once per IP.
            for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch (number) {
                case 0:
                    return;
                case 1:
                    // Each field-1 entry appends one string; for example, reading entries a and b
                    // into a message that already holds x leaves [x, a, b].
                    if (message.managementIPs == null)
                        message.managementIPs = new ArrayList<String>();
                    message.managementIPs.add(input.readString());
                    break;
                case 2:
                    Boolean clearAll = input.readBool();
                    onMerge(message, number, message.clearAll, clearAll);
                    message.clearAll = clearAll;
                    break;
                default:
                    // Numbers other than 1 and 2 go to the input's unknown-field handling, and the
                    // loop then reads the next field.
                    input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ModifyManagementIpRequest message) throws IOException {
            // Null entries are skipped, so a list [a, null, b] is written as two field-1 values;
            // the true argument marks the field as repeated.
            if (message.managementIPs != null) {
                for (String managementIPs : message.managementIPs) {
                    if (managementIPs != null)
                        output.writeString(1, managementIPs, true);
                }
            }

            // The IPs have already been written when this throws, so a failed write can leave
            // partial output behind.
            if (message.clearAll == null)
                throw new UninitializedMessageException(message);
            output.writeBool(2, message.clearAll, false);
        }

        public String getFieldName(int number) {
            switch (number) {
            case 1:
                return "managementIPs";
            case 2:
                return "clearAll";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name) {
            Integer number = fieldMap.get(name);
            // Names not in fieldMap give 0, a number no field uses.
            return number == null ? 0 : number.intValue();
        }

    }

}
