/*
 * Describes a request to remove a volume's SCSI mapping: a required VolumeKey, an optional
 * unmapAll flag and an optional ScsiInitiatorKey, as protostuff fields 1 to 3. Fields 1 and 3 are
 * nested messages read and written with VolumeKey's and ScsiInitiatorKey's own schemas, while
 * field 2 is a plain boolean. Only volKey is required by isInitialized and writeTo; nothing here
 * checks how unmapAll and initiatorKey relate to each other. Java serialization goes through
 * GraphIOUtil with the shared schema.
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

public class UnmapVolFromScsiInitiatorRequest implements Request, Externalizable, Message<UnmapVolFromScsiInitiatorRequest>
{
  public static Schema<UnmapVolFromScsiInitiatorRequest> getSchema() {
    return SCHEMA;
  }

  public static UnmapVolFromScsiInitiatorRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared instance with every field null; it fails isInitialized because volKey is unset.
   */
  static final UnmapVolFromScsiInitiatorRequest DEFAULT_INSTANCE = new UnmapVolFromScsiInitiatorRequest();

  VolumeKey        volKey;
  /** to unmap from all initiators */
  Boolean          unmapAll;
  /** if less than all of the initiators */
  ScsiInitiatorKey initiatorKey;

  public UnmapVolFromScsiInitiatorRequest()
  {
  }

  /**
   * Sets only the required volume key; the flag and initiator key stay null and are omitted when
   * written.
   */
  public UnmapVolFromScsiInitiatorRequest(
      VolumeKey volKey)
  {
    this.volKey = volKey;
  }

  // getters and setters

  public VolumeKey getVolKey() {
    return volKey;
  }

  public UnmapVolFromScsiInitiatorRequest setVolKey(VolumeKey volKey) {
    this.volKey = volKey;
    return this;
  }

  /** to unmap from all initiators */
  public Boolean getUnmapAll() {
    return unmapAll;
  }

  /** to unmap from all initiators */
  public UnmapVolFromScsiInitiatorRequest setUnmapAll(Boolean unmapAll) {
    this.unmapAll = unmapAll;
    return this;
  }

  /** if less than all of the initiators */
  public ScsiInitiatorKey getInitiatorKey() {
    return initiatorKey;
  }

  /** if less than all of the initiators */
  public UnmapVolFromScsiInitiatorRequest setInitiatorKey(ScsiInitiatorKey initiatorKey) {
    this.initiatorKey = initiatorKey;
    return this;
  }

  // java serialization

  @Override
  public void readExternal(ObjectInput in) throws IOException
  {
    // Merges one length-prefixed message into this instance, keeping fields the stream does not
    // carry.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<UnmapVolFromScsiInitiatorRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<UnmapVolFromScsiInitiatorRequest> SCHEMA = new UnmapVolFromScsiInitiatorRequestSchema();

  // schema methods

  public static class UnmapVolFromScsiInitiatorRequestSchema implements Schema<UnmapVolFromScsiInitiatorRequest>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public UnmapVolFromScsiInitiatorRequestSchema()
    {
      fieldMap.put("volKey", 1);
      fieldMap.put("unmapAll", 2);
      fieldMap.put("initiatorKey", 3);
    }

    @Override
    public UnmapVolFromScsiInitiatorRequest newMessage() {
      return new UnmapVolFromScsiInitiatorRequest();
    }

    @Override
    public Class<UnmapVolFromScsiInitiatorRequest> typeClass() {
      return UnmapVolFromScsiInitiatorRequest.class;
    }

    @Override
    public String messageName() {
      return UnmapVolFromScsiInitiatorRequest.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
      return UnmapVolFromScsiInitiatorRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
      return schema;
    }

    /** Hook called before a field value is replaced during a merge; does nothing by default. */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    @Override
    public boolean isInitialized(UnmapVolFromScsiInitiatorRequest message) {
      return
          message.volKey != null;
    }

    @Override
    public void mergeFrom(Input input, UnmapVolFromScsiInitiatorRequest message) throws IOException {
      // Reads field numbers until the input returns 0, the end of the message; a repeated field is
      // merged again over the earlier value.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
        switch(number) {
        case 0:
          return;
        case 1:
          // mergeObject merges the nested message into the existing volKey when one is present, or
          // builds a new one from the schema when it is null; this case does not call onMerge, so
          // only field 2 reaches the hook.
          message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
          break;
        case 2:
        {
          Boolean unmapAll = input.readBool();
          onMerge(message, number, message.unmapAll, unmapAll);
          message.unmapAll = unmapAll;
          break;
        }
        case 3:
          // Same nested merge as field 1, using ScsiInitiatorKey's schema; onMerge is not called
          // here either.
          message.initiatorKey = input.mergeObject(message.initiatorKey, ScsiInitiatorKey.getSchema());
          break;
        default:
          // Numbers other than 1 to 3 go to the input's unknown-field handling rather than ending
          // the merge.
          input.handleUnknownField(number, this);
        }
      }
    }

    @Override
    public void writeTo(Output output, UnmapVolFromScsiInitiatorRequest message) throws IOException {
      if(message.volKey == null)
        throw new UninitializedMessageException(message);
      // Example: volKey set, unmapAll true and initiatorKey null writes fields 1 and 2 only; a
      // null volKey throws before anything is written.
      output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);

      if(message.unmapAll != null)
        output.writeBool(2, message.unmapAll, false);

      if(message.initiatorKey != null)
        output.writeObject(3, message.initiatorKey, ScsiInitiatorKey.getSchema(), false);
    }

    @Override
    public String getFieldName(int number) {
      switch(number) {
      case 1: return "volKey";
      case 2: return "unmapAll";
      case 3: return "initiatorKey";
      default: return null;
      }
    }

    @Override
    public int getFieldNumber(String name) {
      Integer number = fieldMap.get(name);
      // Unknown names give 0, the same number that ends the loop in mergeFrom, so it never names a
      // real field.
      return number == null ? 0 : number.intValue();
    }
  }

}
