/*
 * Holds a list of InstalledComponent messages and serializes it with protostuff through the nested
 * schema, the one SCHEMA instance that getSchema and cachedSchema both return. Java serialization
 * in readExternal and writeExternal goes through GraphIOUtil with that same schema, so both paths
 * use the same field numbering. Reading runs through mergeFrom, which appends each decoded
 * component to the list. Writing runs through writeTo, which emits each non-null element as field
 * 1. The list is created lazily, and the count and index accessors treat a null list as empty.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetInstalledComponentsResponse implements Response, Externalizable, Message<GetInstalledComponentsResponse>
{


    public static Schema<GetInstalledComponentsResponse> getSchema()
    {
        return SCHEMA;
    }

    public static GetInstalledComponentsResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * One instance shared by every caller of getDefaultInstance; its list can be changed through
     * the setters, and any change would be seen by all of them.
     */
    static final GetInstalledComponentsResponse DEFAULT_INSTANCE = new GetInstalledComponentsResponse();

    /**
     * Stays null until a component is added, set or decoded, so callers of getComponentsList must
     * expect null rather than an empty list.
     */
    List<InstalledComponent> components;

    public GetInstalledComponentsResponse()
    {
        
    }

    // getters and setters

    // components

    public List<InstalledComponent> getComponentsList()
    {
        return components;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up in this message and in what writeTo emits.
     */
    public GetInstalledComponentsResponse setComponentsList(List<InstalledComponent> components)
    {
        this.components = components;
        return this;
    }

    /**
     * A null list yields null for any index; once a list exists, an out-of-range index throws from
     * List.get, for example index 0 on an empty list.
     */
    public InstalledComponent getComponents(int index)
    {
        return components == null ? null : components.get(index);
    }

    public int getComponentsCount()
    {
        return components == null ? 0 : components.size();
    }

    public GetInstalledComponentsResponse addComponents(InstalledComponent components)
    {
        if(this.components == null)
            this.components = new ArrayList<InstalledComponent>();
        this.components.add(components);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads one length-delimited message from the stream and merges it into this instance, so
        // components already in the list are kept and the decoded ones are appended after them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<GetInstalledComponentsResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<GetInstalledComponentsResponse> SCHEMA = new GetInstalledComponentsResponseSchema();

    public static class GetInstalledComponentsResponseSchema implements Schema<GetInstalledComponentsResponse>
    {
        /**
         * Maps field names to the numbers used on the wire; getFieldNumber returns 0 for any name
         * not in it, and 0 is also the end marker in mergeFrom.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public GetInstalledComponentsResponseSchema()
        {
            fieldMap.put("components", 1);
        }

        // schema methods

        public GetInstalledComponentsResponse newMessage()
        {
            return new GetInstalledComponentsResponse();
        }

        public Class<GetInstalledComponentsResponse> typeClass()
        {
            return GetInstalledComponentsResponse.class;
        }

        public String messageName()
        {
            return GetInstalledComponentsResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetInstalledComponentsResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a field value is replaced during a merge
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(GetInstalledComponentsResponse message)
        {
            // No field is required, so every message counts as initialized, including one with a
            // null list.
            return true;
        }

        public void mergeFrom(Input input, GetInstalledComponentsResponse message) throws IOException
        {
            // readFieldNumber returns 0 when the message ends, and that is the only way out of
            // this loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        if(message.components == null)
                            message.components = new ArrayList<InstalledComponent>();
                        // Passing null makes the input build a fresh InstalledComponent from its
                        // schema, so each occurrence of field 1 adds one new element; the list is
                        // only ever extended, never replaced.
                        message.components.add(input.mergeObject(null, InstalledComponent.getSchema()));
                        break;
                    default:
                        // Any other field number is passed to the input's unknown-field handling
                        // instead of failing here.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetInstalledComponentsResponse message) throws IOException
        {
            if(message.components != null)
            {
                for(InstalledComponent components : message.components)
                {
                    // Null elements are skipped, so a list [a, null, b] is written as two entries
                    // and reads back with a count of 2.
                    if(components != null)
                        output.writeObject(1, components, InstalledComponent.getSchema(), true);
                }
            }

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "components";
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
