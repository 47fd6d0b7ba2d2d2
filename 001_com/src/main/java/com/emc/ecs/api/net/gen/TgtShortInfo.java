/*
 * Holds a numeric id and an optional name and converts them to and from protostuff's tagged field
 * format through the nested schema, with id as field 1 and name as field 2. Java serialization
 * goes through readExternal and writeExternal, which hand the instance and the shared SCHEMA to
 * GraphIOUtil, so both paths use the same field layout. The schema refuses to write a message
 * whose id is null, and isInitialized applies that same test.
 */
package com.emc.ecs.api.net.gen;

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

public class TgtShortInfo implements Externalizable, Message<TgtShortInfo>
{
  public static Schema<TgtShortInfo> getSchema() {
    return SCHEMA;
  }

  public static TgtShortInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Single shared instance with both fields null, so isInitialized reports false for it and
   * writeTo throws on it.
   */
  static final TgtShortInfo DEFAULT_INSTANCE = new TgtShortInfo();

  Long    id;
  String  name;

  public TgtShortInfo()
  {
  }

  /**
   * Takes only id because it is the one field writeTo requires; name stays null and is then left
   * out of the output.
   */
  public TgtShortInfo(
      Long id)
  {
    this.id = id;
  }

  // getters and setters

  public Long getId() {
    return id;
  }

  public TgtShortInfo setId(Long id) {
    this.id = id;
    return this;
  }

  public String getName() {
    return name;
  }

  public TgtShortInfo setName(String name) {
    this.name = name;
    return this;
  }

  // java serialization

  @Override
  public void readExternal(ObjectInput in) throws IOException
  {
    // Reads one length-prefixed message and merges it into this instance, so fields absent from
    // the stream keep their current values.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<TgtShortInfo> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<TgtShortInfo> SCHEMA = new TgtShortInfoSchema();

  // schema methods

  public static class TgtShortInfoSchema implements Schema<TgtShortInfo>
  {
    /**
     * Name-to-number table that must agree with getFieldName and with the case labels in mergeFrom
     * and writeTo.
     */
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public TgtShortInfoSchema()
    {
      fieldMap.put("id", 1);
      fieldMap.put("name", 2);
    }

    @Override
    public TgtShortInfo newMessage() {
      return new TgtShortInfo();
    }

    @Override
    public Class<TgtShortInfo> typeClass() {
      return TgtShortInfo.class;
    }

    @Override
    public String messageName() {
      return TgtShortInfo.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
      return TgtShortInfo.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
      return schema;
    }

    /** Hook called before a field value is replaced during a merge; does nothing by default. */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    @Override
    public boolean isInitialized(TgtShortInfo message) {
      return
          message.id != null;
    }

    @Override
    public void mergeFrom(Input input, TgtShortInfo message) throws IOException {
      // Reads field numbers until the input reports 0, which ends the message; if a number
      // repeats, the later value replaces the earlier one.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
        switch(number) {
        case 0:
          return;
        case 1:
        {
          Long id = input.readUInt64();
          onMerge(message, number, message.id, id);
          message.id = id;
          break;
        }
        case 2:
        {
          String name = input.readString();
          onMerge(message, number, message.name, name);
          message.name = name;
          break;
        }
        default:
          // Numbers other than 1 and 2 go to the input's unknown-field handling, so extra fields
          // do not stop the known ones from merging.
          input.handleUnknownField(number, this);
        }
      }
    }

    @Override
    public void writeTo(Output output, TgtShortInfo message) throws IOException {
      if(message.id == null)
        throw new UninitializedMessageException(message);
      // Example: id 7 with name null writes only field 1; with name "a", field 2 follows it.
      output.writeUInt64(1, message.id, false);

      if(message.name != null)
        output.writeString(2, message.name, false);
    }

    @Override
    public String getFieldName(int number) {
      switch(number) {
      case 1: return "id";
      case 2: return "name";
      default: return null;
      }
    }

    @Override
    public int getFieldNumber(String name) {
      Integer number = fieldMap.get(name);
      // Unknown names give 0, the same number that ends the loop in mergeFrom, so 0 never names a
      // real field.
      return number == null ? 0 : number.intValue();
    }
  }

}
