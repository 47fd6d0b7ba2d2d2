/*
 * Holds a request to start a network test for one target: a required TgtKey object plus three
 * optional integers for parallel message count, test size in GB and test length in seconds. It
 * maps the request to protostuff's tagged binary form. The nested schema reads fields 1 to 4 in
 * mergeFrom until the input reports 0, and writes them in writeTo, which throws when tgtKey is
 * null. Field 1 is a nested message whose encoding is delegated to TgtKey's own schema. Java
 * serialization reuses the same SCHEMA, so both paths share one layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class StartTgtNetTestRequest implements Request, java.io.Externalizable, Message<StartTgtNetTestRequest>
{

    public static Schema<StartTgtNetTestRequest> getSchema()
    {
        return SCHEMA;
    }

    public static StartTgtNetTestRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance whose fields are all null; writing it as is fails the tgtKey check in
     * writeTo.
     */
    static final StartTgtNetTestRequest DEFAULT_INSTANCE = new StartTgtNetTestRequest();

    /**
     * tgtKey is required and nested as field 1; the three Integer fields are optional fields 2 to
     * 4 and remain null when not sent.
     */
    TgtKey tgtKey;
    Integer numParallelMsgs;
    Integer networkTestSizeGb;
    Integer networkTestLengthSecs;

    /**
     * Public no-arg constructor needed by Externalizable, which creates the object before
     * readExternal; newMessage relies on it too.
     */
    public StartTgtNetTestRequest()
    {
        
    }

    public StartTgtNetTestRequest(
        TgtKey tgtKey
    )
    {
        this.tgtKey = tgtKey;
    }

    // getters and setters

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }


    /**
     * Each setter returns this, so a request can be built in one chain such as new
     * StartTgtNetTestRequest(key).setNumParallelMsgs(n).setNetworkTestLengthSecs(s).
     */
    public StartTgtNetTestRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    public Integer getNumParallelMsgs()
    {
        return numParallelMsgs;
    }


    public StartTgtNetTestRequest setNumParallelMsgs(Integer numParallelMsgs)
    {
        this.numParallelMsgs = numParallelMsgs;
        return this;
    }

    public Integer getNetworkTestSizeGb()
    {
        return networkTestSizeGb;
    }


    public StartTgtNetTestRequest setNetworkTestSizeGb(Integer networkTestSizeGb)
    {
        this.networkTestSizeGb = networkTestSizeGb;
        return this;
    }

    public Integer getNetworkTestLengthSecs()
    {
        return networkTestLengthSecs;
    }


    public StartTgtNetTestRequest setNetworkTestLengthSecs(Integer networkTestLengthSecs)
    {
        this.networkTestLengthSecs = networkTestLengthSecs;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges one length-delimited message from the stream into this object; fields that are
        // not in the stream keep their present values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through writeTo, so a missing tgtKey makes this write fail.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<StartTgtNetTestRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<StartTgtNetTestRequest> SCHEMA = new StartTgtNetTestRequestSchema();

    // schema details

    public static class StartTgtNetTestRequestSchema implements Schema<StartTgtNetTestRequest>
    {

        /**
         * Name-to-number lookup used by getFieldNumber; the numbers must match the case labels in
         * mergeFrom, writeTo and getFieldName.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public StartTgtNetTestRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("numParallelMsgs", 2);
            fieldMap.put("networkTestSizeGb", 3);
            fieldMap.put("networkTestLengthSecs", 4);
        }

        public StartTgtNetTestRequest newMessage()
        {
            return new StartTgtNetTestRequest();
        }

        public Class<StartTgtNetTestRequest> typeClass()
        {
            return StartTgtNetTestRequest.class;
        }

        public String messageName()
        {
            return StartTgtNetTestRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return StartTgtNetTestRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object fieldValue, Object existingValue, Object newValue)
        {
        }


        public boolean isInitialized(StartTgtNetTestRequest message)
        {
            // Only the presence of tgtKey decides this; whether the nested key is itself complete
            // is not checked here.
            return
                message.tgtKey != null;
        }

        public void mergeFrom(Input input, StartTgtNetTestRequest message) throws IOException
        {
            // Reads one tag at a time until readFieldNumber returns 0, which marks the end of the
            // message and returns from the method.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                            // Unlike the scalar cases, this merges into the existing tgtKey and
                            // skips onMerge, so a second field 1 on the wire updates the same key
                            // object rather than replacing it outright, as far as mergeObject
                            // merges.
                            message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                            break;

                    case 2:
                        {
                            Integer $v = input.readInt32();
                            // onMerge is empty, and the new Integer then overwrites the old, so
                            // the last occurrence of a repeated scalar field wins.
                            onMerge(message, number, message.numParallelMsgs, $v);
                            message.numParallelMsgs = $v;
                        }
                        break;

                    case 3:
                        {
                            Integer $v = input.readInt32();
                            onMerge(message, number, message.networkTestSizeGb, $v);
                            message.networkTestSizeGb = $v;
                        }
                        break;

                    case 4:
                        {
                            Integer $v = input.readInt32();
                            onMerge(message, number, message.networkTestLengthSecs, $v);
                            message.networkTestLengthSecs = $v;
                        }
                        break;

                    default:
                        // Any number outside 1 to 4 is passed to the input to handle, and the loop
                        // continues with the next tag.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, StartTgtNetTestRequest message) throws IOException
        {
            // Checked before anything is written, so a message missing its key produces no partial
            // output.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            // The nested key is written with TgtKey's schema; false marks it as a single value,
            // not an element of a repeated field.
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

            // Null optionals are not written at all, so the reader leaves the matching field null.
            if(message.numParallelMsgs != null)
                output.writeInt32(2, message.numParallelMsgs, false);

            if(message.networkTestSizeGb != null)
                output.writeInt32(3, message.networkTestSizeGb, false);

            if(message.networkTestLengthSecs != null)
                output.writeInt32(4, message.networkTestLengthSecs, false);

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "numParallelMsgs";
                case 3: return "networkTestSizeGb";
                case 4: return "networkTestLengthSecs";
                // Unknown numbers return null; getFieldNumber returns 0 for unknown names, the
                // same value readFieldNumber uses to signal the end of input.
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
