/*
 * Defines a request message holding two optional string lists, control IPs as field 1 and
 * management IPs as field 2, and the schema that reads and writes them through protostuff. Each
 * list stays null until a setter, an add method or mergeFrom creates it, and the count and index
 * getters treat null as empty. Reading appends one element per occurrence of a field number, and
 * writing emits one field per non-null element. No field is required, so any instance counts as
 * initialized. Java serialization passes through GraphIOUtil using the same shared schema.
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
import java.util.ArrayList;
import java.util.List;

public class AddPrimaryMdmRequest implements Request, Externalizable, Message<AddPrimaryMdmRequest>
{

    public static Schema<AddPrimaryMdmRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddPrimaryMdmRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final AddPrimaryMdmRequest DEFAULT_INSTANCE = new AddPrimaryMdmRequest();

    /**
     * Either list may be null; the accessors and writeTo check for null before use.
     */
    List<String> controlIPs;
    List<String> managementIPs;

    public AddPrimaryMdmRequest()
    {
        
    }

    // controlIPs

    public List<String> getControlIPsList()
    {
        return controlIPs;
    }

    public AddPrimaryMdmRequest setControlIPsList(List<String> controlIPs)
    {
        // Keeps the caller's list object itself, so later add calls or merges change that list,
        // and an unmodifiable list would make them throw.
        this.controlIPs = controlIPs;
        return this;
    }

    public String getControlIPs(int index)
    {
        // A null list gives null for any index, while a present list throws
        // IndexOutOfBoundsException for an index outside 0 to size minus 1.
        return controlIPs == null ? null : controlIPs.get(index);
    }

    public int getControlIPsCount()
    {
        return controlIPs == null ? 0 : controlIPs.size();
    }

    public AddPrimaryMdmRequest addControlIPs(String controlIPs)
    {
        // Creates an ArrayList on first use, so adding "a" then "b" to a fresh request leaves the
        // list ["a", "b"].
        if(this.controlIPs == null)
            this.controlIPs = new ArrayList<String>();
        this.controlIPs.add(controlIPs);
        return this;
    }

    // managementIPs

    public List<String> getManagementIPsList()
    {
        return managementIPs;
    }

    public AddPrimaryMdmRequest setManagementIPsList(List<String> managementIPs)
    {
        // Like the control IPs setter, this stores the given list itself, which later adds and
        // merges then modify.
        this.managementIPs = managementIPs;
        return this;
    }

    public String getManagementIPs(int index)
    {
        // Null yields null for any index; a present list throws for an index outside its bounds.
        return managementIPs == null ? null : managementIPs.get(index);
    }

    public int getManagementIPsCount()
    {
        return managementIPs == null ? 0 : managementIPs.size();
    }

    public AddPrimaryMdmRequest addManagementIPs(String managementIPs)
    {
        // Creates the list lazily on the first add, so a request that never adds keeps a null list
        // and writes nothing for field 2.
        if(this.managementIPs == null)
            this.managementIPs = new ArrayList<String>();
        this.managementIPs.add(managementIPs);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging keeps existing elements, so reading into a request that already holds entries
        // appends to them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddPrimaryMdmRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddPrimaryMdmRequest> SCHEMA = new AddPrimaryMdmRequest.AddPrimaryMdmRequestSchema();

    public static class AddPrimaryMdmRequestSchema
        implements Schema<AddPrimaryMdmRequest>
    {

        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap< >();

        public AddPrimaryMdmRequestSchema()
        {
            fieldMap.put("controlIPs", 1);
            fieldMap.put("managementIPs", 2);
        }

        public AddPrimaryMdmRequest newMessage()
        {
            return new AddPrimaryMdmRequest();
        }

        public Class<AddPrimaryMdmRequest> typeClass()
        {
            return AddPrimaryMdmRequest.class;
        }

        public String messageName()
        {
            return AddPrimaryMdmRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddPrimaryMdmRequest.class.getName();
        }

        public boolean isInitialized(AddPrimaryMdmRequest message)
        {
            // Neither list is required, so an empty request is valid and writeTo emits no fields
            // for it.
            return true;
        }

        public void mergeFrom(Input input, AddPrimaryMdmRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Each occurrence of field 1 adds one element; a message already holding
                        // ["a"] that reads field 1 with "b" ends with ["a", "b"] rather than being
                        // replaced.
                        if(message.controlIPs == null)
                            message.controlIPs = new ArrayList<String>();
                        message.controlIPs.add(input.readString());
                        break;
                    case 2:
                        // Field 2 follows the same append rule, creating the list on the first
                        // element read.
                        if(message.managementIPs == null)
                            message.managementIPs = new ArrayList<String>();
                        message.managementIPs.add(input.readString());
                        break;
                    default:
                        // Unrecognized field numbers go back to the input, and the loop keeps
                        // reading until field number 0.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, AddPrimaryMdmRequest message) throws IOException
        {
            if(message.controlIPs != null)
            {
                for(String controlIPs : message.controlIPs)
                {
                    // Null elements are skipped without error, so a list ["a", null, "b"] is
                    // written as two field 1 entries and reads back as ["a", "b"].
                    if(controlIPs != null)
                        output.writeString(1, controlIPs, true);
                }
            }

            if(message.managementIPs != null)
            {
                for(String managementIPs : message.managementIPs)
                {
                    if(managementIPs != null)
                        output.writeString(2, managementIPs, true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "controlIPs";
                case 2: return "managementIPs";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names other than the two list names give 0, which neither field uses.
            return number == null ? 0 : number.intValue();
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> current)
        {
            return current;
        }

    }
}
