/*
 * Holds a set of license figures as a protostuff message and moves them to and from bytes through
 * the nested schema. The one SCHEMA instance serves both protostuff IO and Java serialization,
 * since readExternal and writeExternal hand it to GraphIOUtil's delimited stream methods.
 * mergeFrom reads tagged fields until it sees field number 0, and writeTo emits them in tag order.
 * Five fields are required: installId, swid, daysInstalled, maxCapacityInGb and
 * capacityTimeLeftInDays. writeTo throws UninitializedMessageException when any of them is null,
 * and isInitialized reports false. The other fields are optional and are left out of the output
 * when null.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("all")
public class LicenseInfo implements Externalizable, Message<LicenseInfo>
{

    /**
     * Returns the same shared schema instance that cachedSchema returns.
     */
    public static Schema<LicenseInfo> getSchema()
    {
        return SCHEMA;
    }

    public static LicenseInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * An empty instance with every field null, so isInitialized rejects it; it is shared, so
     * calling its setters changes it for every caller of getDefaultInstance.
     */
    static final LicenseInfo DEFAULT_INSTANCE = new LicenseInfo();

    
    /**
     * Fields are boxed so that null can mean "not set", which writeTo and isInitialized test for;
     * they are package-private so the nested schema reads and writes them directly.
     */
    Long installId;
    String swid;
    Long daysInstalled;
    Long maxCapacityInGb;
    Long capacityTimeLeftInDays;
    Long obfuscationTimeLeftInDays;
    Long snapshotsTimeLeftInDays;
    Long qosTimeLeftInDays;
    Long replicationTimeLeftInDays;
    Boolean isInitialLicense;

    /**
     * Used by newMessage; every field starts as null.
     */
    public LicenseInfo()
    {
        
    }

    /**
     * Sets exactly the five fields that writeTo requires, and the optional ones stay null, so the
     * result passes isInitialized whenever no argument is null.
     */
    public LicenseInfo(
            Long installId,
            String swid,
            Long daysInstalled,
            Long maxCapacityInGb,
            Long capacityTimeLeftInDays
    )
    {
        this.installId = installId;
        this.swid = swid;
        this.daysInstalled = daysInstalled;
        this.maxCapacityInGb = maxCapacityInGb;
        this.capacityTimeLeftInDays = capacityTimeLeftInDays;
    }

    // getters and setters

    // installId

    public Long getInstallId()
    {
        return installId;
    }


    /**
     * Setters return this so calls can be chained, e.g. new
     * LicenseInfo().setInstallId(1L).setSwid("a").
     */
    public LicenseInfo setInstallId(Long installId)
    {
        this.installId = installId;
        return this;
    }

    // swid

    public String getSwid()
    {
        return swid;
    }


    public LicenseInfo setSwid(String swid)
    {
        this.swid = swid;
        return this;
    }

    // daysInstalled

    public Long getDaysInstalled()
    {
        return daysInstalled;
    }


    public LicenseInfo setDaysInstalled(Long daysInstalled)
    {
        this.daysInstalled = daysInstalled;
        return this;
    }

    // maxCapacityInGb

    public Long getMaxCapacityInGb()
    {
        return maxCapacityInGb;
    }


    public LicenseInfo setMaxCapacityInGb(Long maxCapacityInGb)
    {
        this.maxCapacityInGb = maxCapacityInGb;
        return this;
    }

    // capacityTimeLeftInDays

    public Long getCapacityTimeLeftInDays()
    {
        return capacityTimeLeftInDays;
    }


    public LicenseInfo setCapacityTimeLeftInDays(Long capacityTimeLeftInDays)
    {
        this.capacityTimeLeftInDays = capacityTimeLeftInDays;
        return this;
    }

    // obfuscationTimeLeftInDays

    public Long getObfuscationTimeLeftInDays()
    {
        return obfuscationTimeLeftInDays;
    }


    public LicenseInfo setObfuscationTimeLeftInDays(Long obfuscationTimeLeftInDays)
    {
        this.obfuscationTimeLeftInDays = obfuscationTimeLeftInDays;
        return this;
    }

    // snapshotsTimeLeftInDays

    public Long getSnapshotsTimeLeftInDays()
    {
        return snapshotsTimeLeftInDays;
    }


    public LicenseInfo setSnapshotsTimeLeftInDays(Long snapshotsTimeLeftInDays)
    {
        this.snapshotsTimeLeftInDays = snapshotsTimeLeftInDays;
        return this;
    }

    // qosTimeLeftInDays

    public Long getQosTimeLeftInDays()
    {
        return qosTimeLeftInDays;
    }


    public LicenseInfo setQosTimeLeftInDays(Long qosTimeLeftInDays)
    {
        this.qosTimeLeftInDays = qosTimeLeftInDays;
        return this;
    }

    // replicationTimeLeftInDays

    public Long getReplicationTimeLeftInDays()
    {
        return replicationTimeLeftInDays;
    }


    public LicenseInfo setReplicationTimeLeftInDays(Long replicationTimeLeftInDays)
    {
        this.replicationTimeLeftInDays = replicationTimeLeftInDays;
        return this;
    }

    // isInitialLicense

    public Boolean getIsInitialLicense()
    {
        return isInitialLicense;
    }


    public LicenseInfo setIsInitialLicense(Boolean isInitialLicense)
    {
        this.isInitialLicense = isInitialLicense;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object rather than replacing it, so any field missing from the stream
        // keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fails with UninitializedMessageException from writeTo if any required field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<LicenseInfo> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Static fields initialize in textual order; the LicenseInfo constructor never touches SCHEMA,
     * so creating DEFAULT_INSTANCE first does no harm.
     */
    static final Schema<LicenseInfo> SCHEMA = new LicenseInfoSchema();

    public static class LicenseInfoSchema implements Schema<LicenseInfo>
    {
        /**
         * Maps field name to tag number for getFieldNumber; it is filled once in the constructor
         * and only read after that.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public LicenseInfoSchema()
        {
            fieldMap.put("installId", 1);
            fieldMap.put("swid", 2);
            fieldMap.put("daysInstalled", 3);
            fieldMap.put("maxCapacityInGb", 4);
            fieldMap.put("capacityTimeLeftInDays", 5);
            fieldMap.put("obfuscationTimeLeftInDays", 6);
            fieldMap.put("snapshotsTimeLeftInDays", 7);
            fieldMap.put("qosTimeLeftInDays", 8);
            fieldMap.put("replicationTimeLeftInDays", 9);
            // Tag 20 is not contiguous with 1 to 9, so a tag from 10 to 19 falls to the default
            // branch of mergeFrom like any unknown tag.
            fieldMap.put("isInitialLicense", 20);
        }

        // schema methods

        @Override
        public LicenseInfo newMessage()
        {
            return new LicenseInfo();
        }

        @Override
        public Class<LicenseInfo> typeClass()
        {
            return LicenseInfo.class;
        }

        @Override
        public String messageName()
        {
            return LicenseInfo.class.getSimpleName();
        }

        @Override
        public String messageFullName()
        {
            return LicenseInfo.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook for subclasses, called before each field is overwritten while merging
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * Checks only the five required fields; the optional ones may be null.
         */
        @Override
        public boolean isInitialized(LicenseInfo message)
        {
            return
                message.installId != null &&
                message.swid != null &&
                message.daysInstalled != null &&
                message.maxCapacityInGb != null &&
                message.capacityTimeLeftInDays != null;
        }


        @Override
        public void mergeFrom(Input input, LicenseInfo message) throws IOException
        {
            // readFieldNumber yields 0 at the end of the message, which case 0 turns into a
            // return. A tag seen twice overwrites the earlier value, so the last one wins, and
            // onMerge sees the old and new values before each assignment.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // Tag 1 is read as unsigned 64-bit while the other numeric tags are signed
                        // int64; a wire value of 2^64-1 lands in the Java Long as -1L, and
                        // writeUInt64 in writeTo writes it back the same way.
                        Long installId = input.readUInt64();
                        // The key passed to onMerge is the boxed tag number, and the old value is
                        // null if the field was never set.
                        onMerge(message, number, message.installId, installId);
                        message.installId = installId;
                        break;
                    }
                    case 2:
                    {
                        String swid = input.readString();
                        onMerge(message, number, message.swid, swid);
                        message.swid = swid;
                        break;
                    }
                    case 3:
                    {
                        Long daysInstalled = input.readInt64();
                        onMerge(message, number, message.daysInstalled, daysInstalled);
                        message.daysInstalled = daysInstalled;
                        break;
                    }
                    case 4:
                    {
                        Long maxCapacityInGb = input.readInt64();
                        onMerge(message, number, message.maxCapacityInGb, maxCapacityInGb);
                        message.maxCapacityInGb = maxCapacityInGb;
                        break;
                    }
                    case 5:
                    {
                        Long capacityTimeLeftInDays = input.readInt64();
                        onMerge(message, number, message.capacityTimeLeftInDays, capacityTimeLeftInDays);
                        message.capacityTimeLeftInDays = capacityTimeLeftInDays;
                        break;
                    }
                    case 6:
                    {
                        Long obfuscationTimeLeftInDays = input.readInt64();
                        onMerge(message, number, message.obfuscationTimeLeftInDays, obfuscationTimeLeftInDays);
                        message.obfuscationTimeLeftInDays = obfuscationTimeLeftInDays;
                        break;
                    }
                    case 7:
                    {
                        Long snapshotsTimeLeftInDays = input.readInt64();
                        onMerge(message, number, message.snapshotsTimeLeftInDays, snapshotsTimeLeftInDays);
                        message.snapshotsTimeLeftInDays = snapshotsTimeLeftInDays;
                        break;
                    }
                    case 8:
                    {
                        Long qosTimeLeftInDays = input.readInt64();
                        onMerge(message, number, message.qosTimeLeftInDays, qosTimeLeftInDays);
                        message.qosTimeLeftInDays = qosTimeLeftInDays;
                        break;
                    }
                    case 9:
                    {
                        Long replicationTimeLeftInDays = input.readInt64();
                        onMerge(message, number, message.replicationTimeLeftInDays, replicationTimeLeftInDays);
                        message.replicationTimeLeftInDays = replicationTimeLeftInDays;
                        break;
                    }
                    case 20:
                    {
                        // Reading tag 20 replaces any earlier value, including a value of true.
                        Boolean isInitialLicense = input.readBool();
                        onMerge(message, number, message.isInitialLicense, isInitialLicense);
                        message.isInitialLicense = isInitialLicense;
                        break;
                    }
                    default:
                        // Any tag other than 1 to 9 and 20, for example 10, goes to
                        // handleUnknownField, and the loop then carries on with the next tag.
                        input.handleUnknownField(number, this);
                        break;
                }   
            }
        }


        @Override
        public void writeTo(Output output, LicenseInfo message) throws IOException
        {
            // Required fields are checked and written in tag order, so a failure can happen
            // partway through: with swid null, tag 1 has already gone to the output before the
            // exception is thrown.
            if(message.installId == null)
                throw new UninitializedMessageException(message);
            // The false argument is protostuff's repeated flag, which marks this as a single
            // value.
            output.writeUInt64(1, message.installId, false);

            if(message.swid == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.swid, false);

            if(message.daysInstalled == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(3, message.daysInstalled, false);

            if(message.maxCapacityInGb == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(4, message.maxCapacityInGb, false);

            if(message.capacityTimeLeftInDays == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(5, message.capacityTimeLeftInDays, false);

            // Optional fields are written only when non-null; on reading, their absence leaves the
            // target's existing value untouched.
            if(message.obfuscationTimeLeftInDays != null)
                output.writeInt64(6, message.obfuscationTimeLeftInDays, false);

            if(message.snapshotsTimeLeftInDays != null)
                output.writeInt64(7, message.snapshotsTimeLeftInDays, false);

            if(message.qosTimeLeftInDays != null)
                output.writeInt64(8, message.qosTimeLeftInDays, false);

            if(message.replicationTimeLeftInDays != null)
                output.writeInt64(9, message.replicationTimeLeftInDays, false);

            if(message.isInitialLicense != null)
                output.writeBool(20, message.isInitialLicense, false);
        }


        @Override
        public String getFieldName(int number)
        {
            // Inverse of fieldMap; an unknown number gives null.
            switch(number)
            {
                case 1: return "installId";
                case 2: return "swid";
                case 3: return "daysInstalled";
                case 4: return "maxCapacityInGb";
                case 5: return "capacityTimeLeftInDays";
                case 6: return "obfuscationTimeLeftInDays";
                case 7: return "snapshotsTimeLeftInDays";
                case 8: return "qosTimeLeftInDays";
                case 9: return "replicationTimeLeftInDays";
                case 20: return "isInitialLicense";
                default: return null;
            }
        }

        @Override
        public int getFieldNumber(String name)
        {
            // An unknown name gives 0, the same number that mergeFrom treats as the end of the
            // input.
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
