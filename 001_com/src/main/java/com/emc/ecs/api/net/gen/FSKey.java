/*
 * Describes a key made of an optional nested FDKey, an id and a name, encoded as a protostuff
 * message. The nested schema reads fields until number 0, merging field 1 into the current FDKey
 * and replacing id and name, and writes only the non-null fields in order 1, 2, 3. Both fault-set
 * requests carry this type as their required field, while none of its own fields is required.
 * readExternal and writeExternal let Java object streams carry it through GraphIOUtil with the
 * shared schema.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * FS key value
 */
public class FSKey implements Externalizable, Message<FSKey>
{


    public static Schema<FSKey> getSchema()
    {
        return SCHEMA;
    }


    public static FSKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }


    /**
     * Has every field null, yet passes isInitialized and encodes to an empty message.
     */
    static final FSKey DEFAULT_INSTANCE = new FSKey();

    
    /**
     * Wire field 1, a nested message written with FDKey's schema; null leaves it out.
     */
    FDKey fdKey;
    /**
     * Wire field 2, carried as uint64; FDKey numbers its own id 1, not 2.
     */
    Long id;
    String name;

    public FSKey()
    {
        
    }

    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }


    /**
     * Returns this for chaining, for example new FSKey().setFdKey(fd).setId(5L).
     */
    public FSKey setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // id

    public Long getId()
    {
        return id;
    }


    public FSKey setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }


    public FSKey setName(String name)
    {
        this.name = name;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges one length-prefixed message into this key through mergeFrom.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<FSKey> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<FSKey> SCHEMA = new FSKeySchema();

    static public class FSKeySchema implements Schema<FSKey>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public FSKeySchema()
        {
            fieldMap.put("fdKey", 1);
            fieldMap.put("id", 2);
            fieldMap.put("name", 3);
        }

        public FSKey newMessage()
        {
            return new FSKey();
        }

        public Class<FSKey> typeClass()
        {
            return FSKey.class;
        }

        public String messageName()
        {
            return FSKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return FSKey.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> defaultSchema)
        {
            return defaultSchema;
        }

        protected <T> void onMerge( T message, Object fieldName, Object existing, Object latest )
        {
            // nothing yet
        }

        public boolean isInitialized(FSKey message)
        {
            // No field is required, so any FSKey, including one with only a name, is initialized.
            return true;
        }

        public void mergeFrom(Input input, FSKey message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Merges into the current FDKey when present, so an FDKey id set earlier
                    // survives a later field 1 that only carries a name; when null, a new FDKey
                    // comes from FDKey's schema.
                    message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                    break;
                case 2:
                    {
                    Long tmp = input.readUInt64();
                    this.onMerge(message, number, message.id, tmp);
                    message.id = tmp;
                    }
                    break;
                case 3:
                    {
                    String tmp = input.readString();
                    this.onMerge(message, number, message.name, tmp);
                    message.name = tmp;
                    }
                    break;
                default:
                    // Unknown numbers are skipped by the input.
                    input.handleUnknownField(number, this);
                }
            }
        }


        /**
         * With fdKey null, id 5 and name null only field 2 is written; an all-null key writes
         * nothing.
         */
        public void writeTo(Output output, FSKey message) throws IOException
        {
            if ( message.fdKey != null )
            {
                output.writeObject( 1, message.fdKey, FDKey.getSchema(), false);
            }
            if ( message.id != null )
            {
                output.writeUInt64( 2, message.id, false);
            }
            if ( message.name != null )
            {
                output.writeString( 3, message.name, false);
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
            case 1:
                return "fdKey";
            case 2:
                return "id";
            case 3:
                return "name";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Gives 0 for names with no entry, so getFieldNumber("fskey") returns 0 while "fdKey"
            // returns 1.
            return number == null ? 0 : number.intValue();
        }
    }

}
