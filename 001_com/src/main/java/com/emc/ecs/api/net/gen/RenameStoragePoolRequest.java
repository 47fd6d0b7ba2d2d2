/*
 * Carries a storage pool key and a new name as a request message and converts it to and from
 * protostuff's binary form. The nested schema, held once in SCHEMA, does the work. writeTo emits
 * the key as field 1 and the name as field 3, and mergeFrom reads fields back until the input
 * reports number 0. Java serialization goes through the same schema over a length-delimited graph
 * stream. Both fields must be set before writing, or the schema throws.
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

public class RenameStoragePoolRequest implements Request, Externalizable, Message<RenameStoragePoolRequest>
{

  public static Schema<RenameStoragePoolRequest> getSchema()
  {
    return SCHEMA;
  }

  public static RenameStoragePoolRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared instance built with both fields null, so isInitialized reports false for it.
   */
  static final RenameStoragePoolRequest DEFAULT_INSTANCE = new RenameStoragePoolRequest();

    SPKey spKey;
    String newName;

  public RenameStoragePoolRequest()
  {
    
  }

  public RenameStoragePoolRequest(
      SPKey spKey,
      String newName
  )
  {
      this.spKey = spKey;
      this.newName = newName;
  }

  // getters and setters

  // spKey

  public SPKey getSpKey()
  {
      return spKey;
  }


  /**
   * Returns this so setters can chain, e.g. new
   * RenameStoragePoolRequest().setSpKey(k).setNewName("p2").
   */
  public RenameStoragePoolRequest setSpKey(SPKey spKey)
  {
      this.spKey = spKey;
      return this;
  }

  // newName

  public String getNewName()
  {
      return newName;
  }


  public RenameStoragePoolRequest setNewName(String newName)
  {
      this.newName = newName;
      return this;
  }


  // java serialization

  public void readExternal(ObjectInput in) throws IOException
  {
    // Merges into this object rather than replacing it, so fields absent from the stream keep
    // their current values.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<RenameStoragePoolRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<RenameStoragePoolRequest> SCHEMA = new RenameStoragePoolRequestSchema();

  // schema impl

  public static class RenameStoragePoolRequestSchema implements Schema<RenameStoragePoolRequest>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public RenameStoragePoolRequestSchema()
    {
        // These numbers must match the numbers used in mergeFrom, writeTo and getFieldName;
        // newName is 3, not 2.
        fieldMap.put("spKey", 1);
        fieldMap.put("newName", 3);
    }

    public RenameStoragePoolRequest newMessage()
    {
      return new RenameStoragePoolRequest();
    }

    public Class<RenameStoragePoolRequest> typeClass()
    {
      return RenameStoragePoolRequest.class;
    }

    public String messageName()
    {
      return RenameStoragePoolRequest.class.getSimpleName();
    }

    public String messageFullName()
    {
      return RenameStoragePoolRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> reference)
    {
      return reference;
    }

    /**
     * Empty hook called before the name is replaced, given the old and new value; a subclass may
     * override it.
     */
    protected <T> void onMerge(T target, Object memberName, Object current, Object value)
    {
    }

    public boolean isInitialized(RenameStoragePoolRequest message)
    {
      return
          message.spKey != null &&
            message.newName != null;
    }

    public void mergeFrom(Input input, RenameStoragePoolRequest message) throws IOException
    {
      // Number 0 ends the loop; a repeated field 3 overwrites, so "a" then "b" leaves "b".
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
      {
        switch(number)
        {
          case 0:
              return;
          case 1:
              // mergeObject merges into an existing key, so a second field 1 updates the same
              // SPKey instead of replacing it.
              message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
              break;

          case 3:
              String newName = input.readString();
              onMerge(message, number, message.newName, newName);
              message.newName = newName;
              break;

            default:
                // Unknown numbers, including 2, go to handleUnknownField and the loop goes on.
                input.handleUnknownField(number, this);
        }
      }

    }

    public void writeTo(Output output, RenameStoragePoolRequest message) throws IOException
    {
        if(message.spKey == null)
            throw new UninitializedMessageException(message);
        // false marks the field as non-repeated.
        output.writeObject(1, message.spKey, SPKey.getSchema(), false);

        // Reached after field 1 is written, so a null name throws with the key already in the
        // output.
        if(message.newName == null)
            throw new UninitializedMessageException(message);
        output.writeString(3, message.newName, false);

    }

    public String getFieldName(int number)
    {
      switch(number)
      {
          case 1: return "spKey";
          case 3: return "newName";
          default: return null;
      }
    }

    public int getFieldNumber(String name)
    {
      final Integer number = fieldMap.get(name);
      // Names not in fieldMap give 0.
      return number == null ? 0 : number.intValue();
    }
  }

}
