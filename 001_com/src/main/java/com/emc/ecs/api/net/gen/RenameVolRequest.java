/*
 * Packs a volume key and a new name into a request message and converts it with protostuff. The
 * nested schema, created once as SCHEMA, writes volKey as nested field 1 and newName as string
 * field 2. mergeFrom reads them back until the input signals 0. readExternal and writeExternal
 * pass that schema to GraphIOUtil with delimited framing, and writeTo throws unless both fields
 * are set.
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

public class RenameVolRequest implements Request, Externalizable, Message<RenameVolRequest>
{

  public static Schema<RenameVolRequest> getSchema()
  {
    return SCHEMA;
  }

  public static RenameVolRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Default instance with volKey and newName both null, so isInitialized is false.
   */
  static final RenameVolRequest DEFAULT_INSTANCE = new RenameVolRequest();

    VolumeKey volKey;
    String newName;

  public RenameVolRequest()
  {
    
  }

  public RenameVolRequest(
      VolumeKey volKey,
      String newName
  )
  {
      this.volKey = volKey;
      this.newName = newName;
  }

  // getters and setters

  // volKey

  public VolumeKey getVolKey()
  {
      return volKey;
  }


  /**
   * Returns this for chaining, e.g. new RenameVolRequest().setVolKey(k).setNewName("v2").
   */
  public RenameVolRequest setVolKey(VolumeKey volKey)
  {
      this.volKey = volKey;
      return this;
  }

  // newName

  public String getNewName()
  {
      return newName;
  }


  public RenameVolRequest setNewName(String newName)
  {
      this.newName = newName;
      return this;
  }


  // java serialization

  public void readExternal(ObjectInput in) throws IOException
  {
    // Merges the stream into this instance; values not present in the stream are left as they
    // were.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<RenameVolRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<RenameVolRequest> SCHEMA = new RenameVolRequestSchema();

  // schema impl

  public static class RenameVolRequestSchema implements Schema<RenameVolRequest>
  {
    /**
     * Maps field names to wire tags for getFieldNumber; filled once in the constructor.
     */
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public RenameVolRequestSchema()
    {
        fieldMap.put("volKey", 1);
        fieldMap.put("newName", 2);
    }

    public RenameVolRequest newMessage()
    {
      return new RenameVolRequest();
    }

    public Class<RenameVolRequest> typeClass()
    {
      return RenameVolRequest.class;
    }

    public String messageName()
    {
      return RenameVolRequest.class.getSimpleName();
    }

    public String messageFullName()
    {
      return RenameVolRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> reference)
    {
      return reference;
    }

    /**
     * No-op hook given the target, tag, old value and new value before newName is overwritten.
     */
    protected <T> void onMerge(T target, Object memberName, Object current, Object value)
    {
    }

    /**
     * Mirrors writeTo's checks: false if either field is null.
     */
    public boolean isInitialized(RenameVolRequest message)
    {
      return
          message.volKey != null &&
            message.newName != null;
    }

    public void mergeFrom(Input input, RenameVolRequest message) throws IOException
    {
      // The loop returns normally only when readFieldNumber yields 0; each other tag is handled
      // and the next one read.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
      {
        switch(number)
        {
          case 0:
              return;
          case 1:
              // Merges into the current VolumeKey when present, so a repeated tag 1 does not
              // discard earlier data.
              message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
              break;

          case 2:
              String newName = input.readString();
              onMerge(message, number, message.newName, newName);
              message.newName = newName;
              break;

            default:
                // Tags other than 1 and 2 go to handleUnknownField.
                input.handleUnknownField(number, this);
        }
      }

    }

    public void writeTo(Output output, RenameVolRequest message) throws IOException
    {
        if(message.volKey == null)
            throw new UninitializedMessageException(message);
        output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);

        // Runs after volKey is written, so a null name throws with field 1 already emitted.
        if(message.newName == null)
            throw new UninitializedMessageException(message);
        output.writeString(2, message.newName, false);

    }

    public String getFieldName(int number)
    {
      switch(number)
      {
          case 1: return "volKey";
          case 2: return "newName";
          default: return null;
      }
    }

    public int getFieldNumber(String name)
    {
      final Integer number = fieldMap.get(name);
      // Returns 0 for names not in fieldMap, e.g. "name".
      return number == null ? 0 : number.intValue();
    }
  }

}
