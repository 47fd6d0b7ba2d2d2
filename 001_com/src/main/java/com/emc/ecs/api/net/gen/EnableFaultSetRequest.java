/*
 * Encodes a request holding one FSKey as a protostuff message, using the same layout as
 * DisableFaultSetRequest: fskey is wire field 1 and must be set before encoding. readExternal and
 * writeExternal let Java object streams carry the message by delegating to GraphIOUtil with the
 * shared SCHEMA, which in turn drives mergeFrom and writeTo.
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

public class EnableFaultSetRequest implements Request, Externalizable, Message<EnableFaultSetRequest>
{


    public static Schema<EnableFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }


    public static EnableFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }


    /**
     * Has fskey null, so isInitialized is false for it and writeTo would throw on it.
     */
    static final EnableFaultSetRequest DEFAULT_INSTANCE = new EnableFaultSetRequest();

    
    /**
     * Required wire field 1; stays null after the no-argument constructor.
     */
    FSKey fskey;

    public EnableFaultSetRequest()
    {
        
    }

    // constructor

    public EnableFaultSetRequest(
            FSKey fskey)
    {
        this.fskey = fskey;
    }

    // getters and setters

    // fskey

    public FSKey getFskey()
    {
        return fskey;
    }


    public EnableFaultSetRequest setFskey(FSKey fskey)
    {
        this.fskey = fskey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object; fields absent from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Encodes with a length prefix through writeTo, so a null fskey makes this fail.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<EnableFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<EnableFaultSetRequest> SCHEMA = new EnableFaultSetRequestSchema();

    static public class EnableFaultSetRequestSchema implements Schema<EnableFaultSetRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public EnableFaultSetRequestSchema()
        {
            fieldMap.put("fskey", 1);
        }

        public EnableFaultSetRequest newMessage()
        {
            return new EnableFaultSetRequest();
        }

        public Class<EnableFaultSetRequest> typeClass()
        {
            return EnableFaultSetRequest.class;
        }

        public String messageName()
        {
            return EnableFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return EnableFaultSetRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> defaultSchema)
        {
            return defaultSchema;
        }

        protected <T> void onMerge( T message, Object fieldName, Object existing, Object latest )
        {
            // nothing yet
        }

        /**
         * mergeFrom does not call this, so a caller that needs fskey present after decoding must
         * check it.
         */
        public boolean isInitialized(EnableFaultSetRequest message)
        {
            if ( message.fskey == null )
            {
                return false;
            }
            return true;
        }

        public void mergeFrom(Input input, EnableFaultSetRequest message) throws IOException
        {
            // Each pass reads the next field number; 0 means the input is exhausted and the method
            // returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Merges into the current FSKey if there is one; otherwise protostuff builds a
                    // new FSKey from its schema.
                    message.fskey = input.mergeObject(message.fskey, FSKey.getSchema());
                    break;
                default:
                    // Hands unknown numbers back to the input, which skips them.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, EnableFaultSetRequest message) throws IOException
        {
            if ( message.fskey == null )
            {
                // An unset required field stops encoding before writeTo writes anything.
                throw new UninitializedMessageException(message);
            }
            output.writeObject( 1, message.fskey, FSKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
            case 1:
                return "fskey";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Unknown names map to 0; for example getFieldNumber("fskey") is 1 and
            // getFieldNumber("id") is 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
