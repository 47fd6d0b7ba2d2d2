/*
 * Holds a request to upload a package: a file name, an EcsType, an optional checksum, and the
 * package content as a ByteString. It is encoded with protostuff through the nested schema.
 * mergeFrom reads tags 1 to 4 until tag 0, and writeTo writes them, throwing when fileName,
 * ecsType or file is null. Java serialization goes through the same schema in GraphIOUtil's
 * delimited form. This class neither computes nor verifies checkSum and only carries it. Setters
 * return this for chaining.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.ByteString;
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

public class UploadPackageRequest implements Request, Externalizable, Message<UploadPackageRequest>
{

    public static Schema<UploadPackageRequest> getSchema()
    {
        return SCHEMA;
    }

    public static UploadPackageRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * A shared instance with every field null, so isInitialized is false for it. Changes to it are
     * shared by every caller of getDefaultInstance.
     */
    static final UploadPackageRequest DEFAULT_INSTANCE = new UploadPackageRequest();

    
    /**
     * Package full path.
     */
    String fileName;
    
    /**
     * Package type - RTD/DSD
     */
    EcsType ecsType;
    
    /**
     * CRC32 of the content
     */
    Long checkSum;
    
    /**
     * zip by gzip the file, uncompessed file is in RTD/DSD format
     */
    ByteString file;

    public UploadPackageRequest()
    {
        
    }

    // constructor
    
    public UploadPackageRequest(
        String fileName, 
        EcsType ecsType, 
        ByteString file
    )
    {
        // Sets the three fields isInitialized requires. checkSum stays null and is left out on
        // write.
        this.fileName = fileName;
        this.ecsType = ecsType;
        this.file = file;
    }

    // getters and setters
    
    /**
     * Package full path.
     */
    public String getFileName()
    {
        return fileName;
    }
    
    /**
     * Package full path.
     */
    public UploadPackageRequest setFileName(String fileName)
    {
        this.fileName = fileName;
        return this;
    }

    
    /**
     * Package type - RTD/DSD
     */
    public EcsType getEcsType()
    {
        return ecsType;
    }
    
    /**
     * Package type - RTD/DSD
     */
    public UploadPackageRequest setEcsType(EcsType ecsType)
    {
        this.ecsType = ecsType;
        return this;
    }

    
    /**
     * CRC32 of the content
     */
    public Long getCheckSum()
    {
        return checkSum;
    }
    
    /**
     * CRC32 of the content
     */
    public UploadPackageRequest setCheckSum(Long checkSum)
    {
        this.checkSum = checkSum;
        return this;
    }

    
    /**
     * zip by gzip the file, uncompessed file is in RTD/DSD format
     */
    public ByteString getFile()
    {
        return file;
    }
    
    /**
     * zip by gzip the file, uncompessed file is in RTD/DSD format
     */
    public UploadPackageRequest setFile(ByteString file)
    {
        this.file = file;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so fields the stream lacks keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<UploadPackageRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<UploadPackageRequest> SCHEMA = new UploadPackageRequestSchema();

    public static class UploadPackageRequestSchema implements Schema<UploadPackageRequest>
    {
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public UploadPackageRequestSchema()
        {
            // Maps names to tags for getFieldNumber. These tags must stay equal to the case labels
            // in mergeFrom, writeTo and getFieldName.
            fieldMap.put("fileName", 1);
            fieldMap.put("ecsType", 2);
            fieldMap.put("checkSum", 3);
            fieldMap.put("file", 4);
        }

        public UploadPackageRequest newMessage()
        {
            return new UploadPackageRequest();
        }

        public Class<UploadPackageRequest> typeClass()
        {
            return UploadPackageRequest.class;
        }

        public String messageName()
        {
            return UploadPackageRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return UploadPackageRequest.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> fallback) {
            return fallback;
        }

        protected <T> void onMerge(T owner, Object fieldKey, Object originalValue, Object currentValue) {
        
        }

        /**
         * checkSum is the only optional field. The other three are the ones writeTo checks for
         * null.
         */
        public boolean isInitialized(UploadPackageRequest message)
        {
            return
                message.fileName != null
                 && message.ecsType != null
                 && message.file != null
            ;
        }

        public void mergeFrom(Input input, UploadPackageRequest message) throws IOException
        {
            // Exits only when readFieldNumber returns 0. A repeated tag replaces the earlier
            // value, so two tag-4 entries leave only the second content.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1: {
                        String command = input.readString();
                        onMerge(message, number, message.fileName, command);
                        message.fileName = command;
                        break;
                        }
                    case 2: {
                        // Reads the enum by number. writeTo sends ecsType.number, so the mapping
                        // through EcsType.valueOf must agree with it.
                        EcsType command =  EcsType.valueOf(input.readEnum());
                        onMerge(message, number, message.ecsType, command);
                        message.ecsType = command;
                        break;
                        }
                    case 3: {
                        // A signed 64-bit value read into a Long. Together with tag 3 in writeTo,
                        // it carries any long unchanged.
                        Long command = input.readInt64();
                        onMerge(message, number, message.checkSum, command);
                        message.checkSum = command;
                        break;
                        }
                    case 4: {
                        // The whole package content is read into memory as a single ByteString.
                        ByteString command = input.readBytes();
                        onMerge(message, number, message.file, command);
                        message.file = command;
                        break;
                        }
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, UploadPackageRequest message) throws IOException
        {
            // Each required field is checked right before it is written. A null file therefore
            // throws after tags 1 to 3 are already in the output.
            if(message.fileName == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.fileName, false);
            if(message.ecsType == null)
                throw new UninitializedMessageException(message);
            output.writeEnum(2, message.ecsType.number, false);

            // Written only when present, so a reader leaves checkSum null when the sender set
            // none.
            if(message.checkSum != null)
            
                output.writeInt64(3, message.checkSum, false);
            if(message.file == null)
                throw new UninitializedMessageException(message);
            // The content is written as one length-prefixed bytes field. The false argument marks
            // the field as not repeated.
            output.writeBytes(4, message.file, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1:
                    return "fileName";
				case 2:
                    return "ecsType";
				case 3:
                    return "checkSum";
				case 4:
                    return "file";
				default:
                    return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // An unknown name gives 0, the number mergeFrom treats as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    
    }
}
