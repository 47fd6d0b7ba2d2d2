/*
 * Builds a request for a data integrity scanner as a protostuff message with one required and two
 * optional fields. spKey is wire field 1 and must be set; scannerMode (field 2, sent as its enum
 * number) and scanBWLimitKBps (field 3, a 32-bit integer) are written only when non-null. The
 * nested schema decodes by looping over field numbers until 0 and encodes in field order, and
 * readExternal and writeExternal route Java object streams through the same schema via
 * GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.DataIntegrityScannerMode;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class EnableDataIntegrityScannerRequest implements Request, Externalizable, Message<EnableDataIntegrityScannerRequest>
{


    public static Schema<EnableDataIntegrityScannerRequest> getSchema()
    {
        return SCHEMA;
    }


    public static EnableDataIntegrityScannerRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }


    /**
     * Every field is null here, so this shared instance fails isInitialized and cannot be encoded.
     */
    static final EnableDataIntegrityScannerRequest DEFAULT_INSTANCE = new EnableDataIntegrityScannerRequest();

    
    /**
     * Required; the one-argument constructor sets only this field, leaving the other two null.
     */
    SPKey spKey;
    DataIntegrityScannerMode scannerMode;
    /**
     * Optional limit, sent as int32; null means the field is left out of the encoding.
     */
    Integer scanBWLimitKBps;

    public EnableDataIntegrityScannerRequest()
    {
        
    }

    // constructor

    public EnableDataIntegrityScannerRequest(
            SPKey spKey)
    {
        this.spKey = spKey;
    }

    // getters and setters

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }


    public EnableDataIntegrityScannerRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // scannerMode

    public DataIntegrityScannerMode getScannerMode()
    {
        return scannerMode;
    }


    /**
     * Returns this, so a request can be built as new
     * EnableDataIntegrityScannerRequest(key).setScannerMode(mode).setScanBWLimitKBps(1024).
     */
    public EnableDataIntegrityScannerRequest setScannerMode(DataIntegrityScannerMode scannerMode)
    {
        this.scannerMode = scannerMode;
        return this;
    }

    // scanBWLimitKBps

    public Integer getScanBWLimitKBps()
    {
        return scanBWLimitKBps;
    }


    public EnableDataIntegrityScannerRequest setScanBWLimitKBps(Integer scanBWLimitKBps)
    {
        this.scanBWLimitKBps = scanBWLimitKBps;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object; fields missing from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<EnableDataIntegrityScannerRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<EnableDataIntegrityScannerRequest> SCHEMA = new EnableDataIntegrityScannerRequestSchema();

    static public class EnableDataIntegrityScannerRequestSchema implements Schema<EnableDataIntegrityScannerRequest>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public EnableDataIntegrityScannerRequestSchema()
        {
            fieldMap.put("spKey", 1);
            fieldMap.put("scannerMode", 2);
            fieldMap.put("scanBWLimitKBps", 3);
        }

        public EnableDataIntegrityScannerRequest newMessage()
        {
            return new EnableDataIntegrityScannerRequest();
        }

        public Class<EnableDataIntegrityScannerRequest> typeClass()
        {
            return EnableDataIntegrityScannerRequest.class;
        }

        public String messageName()
        {
            return EnableDataIntegrityScannerRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return EnableDataIntegrityScannerRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> defaultSchema)
        {
            return defaultSchema;
        }

        /**
         * Called by mergeFrom with the old and new values of fields 2 and 3 just before each
         * assignment; it does nothing here, and as a protected method of a public static class a
         * subclass can override it to observe those changes.
         */
        protected <T> void onMerge( T message, Object fieldName, Object existing, Object latest )
        {
            // nothing yet
        }

        /**
         * Only spKey is checked; the two optional fields may be null.
         */
        public boolean isInitialized(EnableDataIntegrityScannerRequest message)
        {
            if ( message.spKey == null )
            {
                return false;
            }
            return true;
        }

        public void mergeFrom(Input input, EnableDataIntegrityScannerRequest message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Merges into an existing SPKey when present, otherwise protostuff creates one
                    // from SPKey's schema.
                    message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                    break;
                case 2:
                    {
                    // Converts the decoded number with DataIntegrityScannerMode.valueOf and stores
                    // whatever it returns, replacing any earlier value.
                    DataIntegrityScannerMode tmp = DataIntegrityScannerMode.valueOf(input.readEnum());
                    this.onMerge(message, number, message.scannerMode, tmp);
                    message.scannerMode = tmp;
                    }
                    break;
                case 3:
                    {
                    // A later occurrence of field 3 replaces an earlier one rather than adding to
                    // it.
                    Integer tmp = input.readInt32();
                    this.onMerge(message, number, message.scanBWLimitKBps, tmp);
                    message.scanBWLimitKBps = tmp;
                    }
                    break;
                default:
                    // Unrecognised field numbers are skipped by the input.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, EnableDataIntegrityScannerRequest message) throws IOException
        {
            if ( message.spKey == null )
            {
                throw new UninitializedMessageException(message);
            }
            // Written first, then fields 2 and 3 in order; for example spKey set, scannerMode null
            // and scanBWLimitKBps 1024 yields field 1 followed by field 3 only.
            output.writeObject( 1, message.spKey, SPKey.getSchema(), false);
            if ( message.scannerMode != null )
            {
                // Sends the enum's number field, the value that valueOf maps back on decode.
                output.writeEnum( 2, message.scannerMode.number, false);
            }
            if ( message.scanBWLimitKBps != null )
            {
                output.writeInt32( 3, message.scanBWLimitKBps, false);
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
            case 1:
                return "spKey";
            case 2:
                return "scannerMode";
            case 3:
                return "scanBWLimitKBps";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Unknown names give 0; getFieldNumber("scannerMode") gives 2.
            return number == null ? 0 : number.intValue();
        }
    }

}
