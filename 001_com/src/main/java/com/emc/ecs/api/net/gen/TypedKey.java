/*
 * Pairs an ObjectType with a numeric id and encodes them as protostuff fields 1 and 2, the enum
 * first. Both fields are required: isInitialized needs both non-null, and writeTo throws
 * UninitializedMessageException on the first null it finds, checking objType before id. Java
 * serialization reuses the same shared schema through GraphIOUtil's length-prefixed read and
 * write.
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

public class TypedKey implements Externalizable, Message<TypedKey>
{
  public static Schema<TypedKey> getSchema() {
    return SCHEMA;
  }

  public static TypedKey getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared instance with both fields null; it fails isInitialized and writeTo throws on it.
   */
  static final TypedKey DEFAULT_INSTANCE = new TypedKey();

  ObjectType objType;
  Long       id;

  public TypedKey()
  {
  }

  /**
   * Sets both required fields, so an instance built this way passes isInitialized unless a null is
   * passed in.
   */
  public TypedKey(
      ObjectType objType,
      Long id)
  {
    this.objType = objType;
    this.id = id;
  }

  // getters and setters

  public ObjectType getObjType() {
    return objType;
  }

  public TypedKey setObjType(ObjectType objType) {
    this.objType = objType;
    return this;
  }

  public Long getId() {
    return id;
  }

  public TypedKey setId(Long id) {
    this.id = id;
    return this;
  }

  // java serialization

  @Override
  public void readExternal(ObjectInput in) throws IOException
  {
    // Merges one length-prefixed message into this instance; fields missing from the stream keep
    // their current values.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<TypedKey> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<TypedKey> SCHEMA = new TypedKeySchema();

  // schema methods

  public static class TypedKeySchema implements Schema<TypedKey>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public TypedKeySchema()
    {
      fieldMap.put("objType", 1);
      fieldMap.put("id", 2);
    }

    @Override
    public TypedKey newMessage() {
      return new TypedKey();
    }

    @Override
    public Class<TypedKey> typeClass() {
      return TypedKey.class;
    }

    @Override
    public String messageName() {
      return TypedKey.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
      return TypedKey.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
      return schema;
    }

    /** Hook called before a field value is replaced during a merge; does nothing by default. */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    @Override
    public boolean isInitialized(TypedKey message) {
      return
          message.objType != null
              && message.id != null;
    }

    @Override
    public void mergeFrom(Input input, TypedKey message) throws IOException {
      // Loops until the input returns field number 0; a repeated field number overwrites the value
      // read before it.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
        switch(number) {
        case 0:
          return;
        case 1:
        {
          // The enum travels as its number and is mapped back through ObjectType.valueOf, the
          // reverse of writing objType.number in writeTo.
          ObjectType objType = ObjectType.valueOf(input.readEnum());
          onMerge(message, number, message.objType, objType);
          message.objType = objType;
          break;
        }
        case 2:
        {
          Long id = input.readUInt64();
          onMerge(message, number, message.id, id);
          message.id = id;
          break;
        }
        default:
          // Any number other than 1 or 2 goes to the input's unknown-field handling instead of
          // failing the merge.
          input.handleUnknownField(number, this);
        }
      }
    }

    @Override
    public void writeTo(Output output, TypedKey message) throws IOException {
      // objType is checked and written before id is checked, so with objType set and id null,
      // field 1 has already gone to the output when the exception is thrown.
      if(message.objType == null)
        throw new UninitializedMessageException(message);
      output.writeEnum(1, message.objType.number, false);

      if(message.id == null)
        throw new UninitializedMessageException(message);
      output.writeUInt64(2, message.id, false);
    }

    @Override
    public String getFieldName(int number) {
      switch(number) {
      case 1: return "objType";
      case 2: return "id";
      default: return null;
      }
    }

    @Override
    public int getFieldNumber(String name) {
      Integer number = fieldMap.get(name);
      // Unknown names map to 0, which mergeFrom treats as end of message, so 0 is never a real
      // field number.
      return number == null ? 0 : number.intValue();
    }
  }

}
