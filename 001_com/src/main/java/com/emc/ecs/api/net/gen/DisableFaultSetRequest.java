/*
 * Wraps one FSKey as a protostuff message that can travel through protostuff streams and, via
 * Externalizable, through Java object streams. readExternal and writeExternal pass this object and
 * the static SCHEMA to GraphIOUtil, which calls back into mergeFrom and writeTo. fskey is required
 * for encoding: isInitialized reports false and writeTo throws while it is null, but mergeFrom
 * does not check it.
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

public class DisableFaultSetRequest implements Request, Externalizable, Message<DisableFaultSetRequest>
{


    public static Schema<DisableFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }


    public static DisableFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }


    /**
     * Built with the no-argument constructor, so fskey is null and isInitialized reports false for
     * it; getDefaultInstance hands out this same object each time.
     */
    static final DisableFaultSetRequest DEFAULT_INSTANCE = new DisableFaultSetRequest();

    
    /**
     * Wire field 1; null until set by the one-argument constructor, setFskey or a decode.
     */
    FSKey fskey;

    public DisableFaultSetRequest()
    {
        
    }

    // constructor

    public DisableFaultSetRequest(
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


    public DisableFaultSetRequest setFskey(FSKey fskey)
    {
        this.fskey = fskey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads one length-prefixed protostuff message from the stream and merges it into this
        // object through mergeFrom.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this object with a length prefix; fails through writeTo's
        // UninitializedMessageException when fskey is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<DisableFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<DisableFaultSetRequest> SCHEMA = new DisableFaultSetRequestSchema();

    static public class DisableFaultSetRequestSchema implements Schema<DisableFaultSetRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public DisableFaultSetRequestSchema()
        {
            fieldMap.put("fskey", 1);
        }

        public DisableFaultSetRequest newMessage()
        {
            return new DisableFaultSetRequest();
        }

        public Class<DisableFaultSetRequest> typeClass()
        {
            return DisableFaultSetRequest.class;
        }

        public String messageName()
        {
            return DisableFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DisableFaultSetRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> defaultSchema)
        {
            return defaultSchema;
        }

        /**
         * Receives a field's old and new value during a merge and does nothing; mergeFrom never
         * calls it for the nested fskey.
         */
        protected <T> void onMerge( T message, Object fieldName, Object existing, Object latest )
        {
            // nothing yet
        }

        public boolean isInitialized(DisableFaultSetRequest message)
        {
            if ( message.fskey == null )
            {
                return false;
            }
            return true;
        }

        public void mergeFrom(Input input, DisableFaultSetRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Passing the current value lets protostuff merge the incoming fields into an
                    // existing FSKey; when it is null a new one is made from FSKey's schema.
                    message.fskey = input.mergeObject(message.fskey, FSKey.getSchema());
                    break;
                default:
                    // Unknown field numbers are skipped, so extra fields from another sender do
                    // not stop the decode.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, DisableFaultSetRequest message) throws IOException
        {
            if ( message.fskey == null )
            {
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
            // A name with no entry gives 0, which is not a valid field number; for example
            // getFieldNumber("id") returns 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
