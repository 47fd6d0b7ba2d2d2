/*
 * Carries the options of an info request and serializes them with protostuff: six Boolean flags
 * plus the mdmUserName and mdmPass strings. Every field is a boxed type in which null means unset.
 * The nested schema treats all eight as required: isInitialized reports false and writeTo throws
 * if any is null. Field numbers 1 to 8 follow declaration order and are repeated in fieldMap,
 * getFieldName, mergeFrom and writeTo, which must all agree. Java serialization delegates to the
 * schema through GraphIOUtil.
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

public class GetInfoRequest implements Request, Externalizable, Message<GetInfoRequest>
{    
    
    public static Schema<GetInfoRequest> getSchema()
    {
        return SCHEMA;
    }

    public static GetInfoRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * All eight fields of this shared instance are null, so it fails isInitialized and writeTo
     * throws for it at field 1.
     */
    static final GetInfoRequest DEFAULT_INSTANCE = new GetInfoRequest();

    
    /**
     * The flags are boxed Boolean rather than boolean so that an unset value can be told apart
     * from false; writeTo rejects null.
     */
    Boolean generateCoreDumps;
    Boolean copyRepositories;
    Boolean collectExceptionOnly;
    Boolean liteVersion;
    Boolean copyBinaries;
    /**
     * Fields 6 and 7 are read and written as strings and are required just like the flags.
     */
    String mdmUserName;
    String mdmPass;
    Boolean collectSdbgScreens;

    /**
     * The no-arg constructor is needed by Externalizable and by newMessage; every field starts
     * null, so all eight must be set before writing.
     */
    public GetInfoRequest()
    {
        
    }

    // constructor
    
    public GetInfoRequest(
        Boolean generateCoreDumps,
        Boolean copyRepositories,
        Boolean collectExceptionOnly,
        Boolean liteVersion,
        Boolean copyBinaries,
        String mdmUserName,
        String mdmPass,
        Boolean collectSdbgScreens
    )
    {
        // Assigns the eight values in declaration order; a null for any of them leaves the message
        // uninitialized and unwritable.
        this.generateCoreDumps = generateCoreDumps;
        this.copyRepositories = copyRepositories;
        this.collectExceptionOnly = collectExceptionOnly;
        this.liteVersion = liteVersion;
        this.copyBinaries = copyBinaries;
        this.mdmUserName = mdmUserName;
        this.mdmPass = mdmPass;
        this.collectSdbgScreens = collectSdbgScreens;
    }

    // getters and setters
    // generate core dumps

    public Boolean getGenerateCoreDumps()
    {
        return generateCoreDumps;
    }

    
    /**
     * Setters return this for chaining, e.g. new
     * GetInfoRequest().setGenerateCoreDumps(true).setLiteVersion(false) followed by the other six
     * setters yields a writable request.
     */
    public GetInfoRequest setGenerateCoreDumps(Boolean generateCoreDumps)
    {
        this.generateCoreDumps = generateCoreDumps;
        return this;
    }

    // copy repositories

    public Boolean getCopyRepositories()
    {
        return copyRepositories;
    }

    
    public GetInfoRequest setCopyRepositories(Boolean copyRepositories)
    {
        this.copyRepositories = copyRepositories;
        return this;
    }

    // collect exception only

    public Boolean getCollectExceptionOnly()
    {
        return collectExceptionOnly;
    }

    
    public GetInfoRequest setCollectExceptionOnly(Boolean collectExceptionOnly)
    {
        this.collectExceptionOnly = collectExceptionOnly;
        return this;
    }

    // lite version

    public Boolean getLiteVersion()
    {
        return liteVersion;
    }

    
    public GetInfoRequest setLiteVersion(Boolean liteVersion)
    {
        this.liteVersion = liteVersion;
        return this;
    }

    // copy binaries

    public Boolean getCopyBinaries()
    {
        return copyBinaries;
    }

    
    public GetInfoRequest setCopyBinaries(Boolean copyBinaries)
    {
        this.copyBinaries = copyBinaries;
        return this;
    }

    // mdm username

    public String getMdmUserName()
    {
        return mdmUserName;
    }

    
    public GetInfoRequest setMdmUserName(String mdmUserName)
    {
        this.mdmUserName = mdmUserName;
        return this;
    }

    // mdm password

    public String getMdmPass()
    {
        return mdmPass;
    }

    
    public GetInfoRequest setMdmPass(String mdmPass)
    {
        this.mdmPass = mdmPass;
        return this;
    }

    // collect sdbg screens
    
    public Boolean getCollectSdbgScreens()
    {
        return collectSdbgScreens;
    }

    
    public GetInfoRequest setCollectSdbgScreens(Boolean collectSdbgScreens)
    {
        this.collectSdbgScreens = collectSdbgScreens;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message from the stream; Java first builds the object with the
        // no-arg constructor, so any field missing from the stream stays null.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Runs writeTo through the schema, so an UninitializedMessageException escapes from
        // writeExternal when any field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<GetInfoRequest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema methods

    static final Schema<GetInfoRequest> SCHEMA = new GetInfoRequestSchema();

    public static class GetInfoRequestSchema implements Schema<GetInfoRequest>
    {
        /**
         * Name-to-number lookup used by getFieldNumber; the numbers match the case labels in
         * mergeFrom and getFieldName and the numbers passed in writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        
        public GetInfoRequestSchema()
        {
            
            fieldMap.put("generateCoreDumps", 1);
            fieldMap.put("copyRepositories", 2);
            fieldMap.put("collectExceptionOnly", 3);
            fieldMap.put("liteVersion", 4);
            fieldMap.put("copyBinaries", 5);
            fieldMap.put("mdmUserName", 6);
            fieldMap.put("mdmPass", 7);
            fieldMap.put("collectSdbgScreens", 8);
        }

        public GetInfoRequest newMessage()
        {
            return new GetInfoRequest();
        }

        public Class<GetInfoRequest> typeClass()
        {
            return GetInfoRequest.class;
        }

        public String messageName()
        {
            return GetInfoRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetInfoRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        /**
         * Called by every case of mergeFrom with the field number, the previous value and the new
         * one, before assignment; it is protected and empty, so a subclass of the schema can
         * override it to observe changes.
         */
        protected <T> void onMerge(T currentMessage, Object fieldName, Object oldValue, Object updatedValue)
        {
            
        }

        public boolean isInitialized(GetInfoRequest message)
        {
            // Requires all eight fields; e.g. a request with every field set except mdmPass still
            // reports false.
            return
                message.generateCoreDumps != null
                && message.copyRepositories != null
                && message.collectExceptionOnly != null
                && message.liteVersion != null
                && message.copyBinaries != null
                && message.mdmUserName != null
                && message.mdmPass != null
                && message.collectSdbgScreens != null;
        }

        public void mergeFrom(Input input, GetInfoRequest message) throws IOException
        {
            // The locals hold each decoded value so that onMerge sees both the old and the new
            // value before the field is overwritten.
            Boolean generateCoreDumps;
            Boolean copyRepositories;
            Boolean collectExceptionOnly;
            Boolean liteVersion;
            Boolean copyBinaries;
            String mdmUserName;
            String mdmPass;
            Boolean collectSdbgScreens;
            
            // The loop ends only through case 0, which readFieldNumber returns at the end of the
            // message; each other number is handled and the next one is read.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // readBool's result is boxed into the Boolean field; if a field number
                        // occurs twice, the later value overwrites the earlier one.
                        generateCoreDumps = input.readBool();
                        onMerge(message, number, message.generateCoreDumps, generateCoreDumps);
                        message.generateCoreDumps = generateCoreDumps;
                        break;

                    case 2:
                        copyRepositories = input.readBool();
                        onMerge(message, number, message.copyRepositories, copyRepositories);
                        message.copyRepositories = copyRepositories;
                        break;

                    case 3:
                        collectExceptionOnly = input.readBool();
                        onMerge(message, number, message.collectExceptionOnly, collectExceptionOnly);
                        message.collectExceptionOnly = collectExceptionOnly;
                        break;

                    case 4:
                        liteVersion = input.readBool();
                        onMerge(message, number, message.liteVersion, liteVersion);
                        message.liteVersion = liteVersion;
                        break;

                    case 5:
                        copyBinaries = input.readBool();
                        onMerge(message, number, message.copyBinaries, copyBinaries);
                        message.copyBinaries = copyBinaries;
                        break;

                    case 6:
                        // Strings follow the same read, onMerge, assign order as the flags.
                        mdmUserName = input.readString();
                        onMerge(message, number, message.mdmUserName, mdmUserName);
                        message.mdmUserName = mdmUserName;
                        break;

                    case 7:
                        mdmPass = input.readString();
                        onMerge(message, number, message.mdmPass, mdmPass);
                        message.mdmPass = mdmPass;
                        break;

                    case 8:
                        collectSdbgScreens = input.readBool();
                        onMerge(message, number, message.collectSdbgScreens, collectSdbgScreens);
                        message.collectSdbgScreens = collectSdbgScreens;
                        break;

                    default:
                        // Unknown field numbers are skipped, so input with extra fields still
                        // parses.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetInfoRequest message) throws IOException
        {
            
            // Checks and writes alternate in field order, so an earlier field is already in output
            // when a later one fails; e.g. with liteVersion null, fields 1 to 3 are written and
            // the exception is thrown at field 4.
            if(message.generateCoreDumps == null)
                throw new UninitializedMessageException(message);
            // false marks a single, non-repeated field; the Boolean is unboxed only after the null
            // check above.
            output.writeBool(1, message.generateCoreDumps, false);

            if(message.copyRepositories == null)
                throw new UninitializedMessageException(message);
            output.writeBool(2, message.copyRepositories, false);

            if(message.collectExceptionOnly == null)
                throw new UninitializedMessageException(message);
            output.writeBool(3, message.collectExceptionOnly, false);

            if(message.liteVersion == null)
                throw new UninitializedMessageException(message);
            output.writeBool(4, message.liteVersion, false);

            if(message.copyBinaries == null)
                throw new UninitializedMessageException(message);
            output.writeBool(5, message.copyBinaries, false);

            if(message.mdmUserName == null)
                throw new UninitializedMessageException(message);
            output.writeString(6, message.mdmUserName, false);

            if(message.mdmPass == null)
                throw new UninitializedMessageException(message);
            output.writeString(7, message.mdmPass, false);

            if(message.collectSdbgScreens == null)
                throw new UninitializedMessageException(message);
            output.writeBool(8, message.collectSdbgScreens, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "generateCoreDumps";
                case 2: return "copyRepositories";
                case 3: return "collectExceptionOnly";
                case 4: return "liteVersion";
                case 5: return "copyBinaries";
                case 6: return "mdmUserName";
                case 7: return "mdmPass";
                case 8: return "collectSdbgScreens";
                // Numbers outside 1 to 8 have no name and give null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the end-of-message number for readFieldNumber.
            return number == null ? 0 : number.intValue();
        }
    }
    
    
}
