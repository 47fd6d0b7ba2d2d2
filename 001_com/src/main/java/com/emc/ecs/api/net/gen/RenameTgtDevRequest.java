/*
 * Holds a device key and a new name as a request message and moves it to and from protostuff
 * binary form. The nested schema, held once in SCHEMA, writes tgtDevKey as field 1 (a nested
 * DevKey message) and newName as field 2. mergeFrom reverses this until the input reports field 0.
 * readExternal and writeExternal reuse that schema over a delimited graph stream, and writeTo
 * refuses to write unless both fields are set.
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

public class RenameTgtDevRequest implements Request, Externalizable, Message<RenameTgtDevRequest>
{

  public static Schema<RenameTgtDevRequest> getSchema()
  {
    return SCHEMA;
  }

  public static RenameTgtDevRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Built with both fields null; isInitialized is false for it.
   */
  static final RenameTgtDevRequest DEFAULT_INSTANCE = new RenameTgtDevRequest();

    DevKey tgtDevKey;
    String newName;

  public RenameTgtDevRequest()
  {
    
  }

  public RenameTgtDevRequest(
      DevKey tgtDevKey,
      String newName
  )
  {
      this.tgtDevKey = tgtDevKey;
      this.newName = newName;
  }

  // getters and setters

  // tgtDevKey

  public DevKey getTgtDevKey()
  {
      return tgtDevKey;
  }


  /**
   * Returns this, so calls chain: new RenameTgtDevRequest().setTgtDevKey(k).setNewName("d2").
   */
  public RenameTgtDevRequest setTgtDevKey(DevKey tgtDevKey)
  {
      this.tgtDevKey = tgtDevKey;
      return this;
  }

  // newName

  public String getNewName()
  {
      return newName;
  }


  public RenameTgtDevRequest setNewName(String newName)
  {
      this.newName = newName;
      return this;
  }


  // java serialization

  public void readExternal(ObjectInput in) throws IOException
  {
    // Fills this object in place; a field missing from the stream keeps whatever value it had.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<RenameTgtDevRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<RenameTgtDevRequest> SCHEMA = new RenameTgtDevRequestSchema();

  // schema impl

  public static class RenameTgtDevRequestSchema implements Schema<RenameTgtDevRequest>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public RenameTgtDevRequestSchema()
    {
        // These are the wire numbers; changing one here means changing it in mergeFrom, writeTo
        // and getFieldName too.
        fieldMap.put("tgtDevKey", 1);
        fieldMap.put("newName", 2);
    }

    public RenameTgtDevRequest newMessage()
    {
      return new RenameTgtDevRequest();
    }

    public Class<RenameTgtDevRequest> typeClass()
    {
      return RenameTgtDevRequest.class;
    }

    public String messageName()
    {
      return RenameTgtDevRequest.class.getSimpleName();
    }

    public String messageFullName()
    {
      return RenameTgtDevRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> reference)
    {
      return reference;
    }

    protected <T> void onMerge(T target, Object memberName, Object current, Object value)
    {
    }

    /**
     * True only when both fields are non-null, the same condition writeTo enforces.
     */
    public boolean isInitialized(RenameTgtDevRequest message)
    {
      return
          message.tgtDevKey != null &&
            message.newName != null;
    }

    public void mergeFrom(Input input, RenameTgtDevRequest message) throws IOException
    {
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
      {
        switch(number)
        {
          case 0:
              return;
          case 1:
              // A repeated field 1 is merged into the existing DevKey rather than replacing it; a
              // null key starts as a new one.
              message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
              break;

          case 2:
              String newName = input.readString();
              // onMerge sees the previous name and the incoming one before the assignment; it does
              // nothing here.
              onMerge(message, number, message.newName, newName);
              message.newName = newName;
              break;

            default:
                // Unrecognised numbers are skipped via handleUnknownField and reading continues.
                input.handleUnknownField(number, this);
        }
      }

    }

    public void writeTo(Output output, RenameTgtDevRequest message) throws IOException
    {
        if(message.tgtDevKey == null)
            throw new UninitializedMessageException(message);
        output.writeObject(1, message.tgtDevKey, DevKey.getSchema(), false);

        // Reached only after field 1 is written, so a null name throws with the key already in the
        // output.
        if(message.newName == null)
            throw new UninitializedMessageException(message);
        output.writeString(2, message.newName, false);

    }

    public String getFieldName(int number)
    {
      switch(number)
      {
          case 1: return "tgtDevKey";
          case 2: return "newName";
          default: return null;
      }
    }

    public int getFieldNumber(String name)
    {
      final Integer number = fieldMap.get(name);
      // Unknown names map to 0.
      return number == null ? 0 : number.intValue();
    }
  }

}
