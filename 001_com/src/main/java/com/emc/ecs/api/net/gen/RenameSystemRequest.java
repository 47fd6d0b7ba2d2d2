/*
 * Wraps a single new name in a request message that protostuff can write and read. The nested
 * schema, stored once in SCHEMA, writes the name as field 1 and reads fields until the input
 * returns 0. readExternal and writeExternal route Java serialization through the same schema using
 * delimited graph streams. A null name makes writeTo throw instead of writing.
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

public class RenameSystemRequest implements Request, Externalizable, Message<RenameSystemRequest>
{

  public static Schema<RenameSystemRequest> getSchema()
  {
    return SCHEMA;
  }

  public static RenameSystemRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Default instance has a null name, so it is not initialized and writeTo would reject it.
   */
  static final RenameSystemRequest DEFAULT_INSTANCE = new RenameSystemRequest();

    String newName;

  /**
   * Externalizable needs this public no-argument constructor; newMessage uses it as well.
   */
  public RenameSystemRequest()
  {
    
  }

  public RenameSystemRequest(
      String newName
  )
  {
      this.newName = newName;
  }

  // getters and setters

  // newName

  public String getNewName()
  {
      return newName;
  }


  /**
   * Returns this for chaining, e.g. new RenameSystemRequest().setNewName("sys2").
   */
  public RenameSystemRequest setNewName(String newName)
  {
      this.newName = newName;
      return this;
  }


  // java serialization

  public void readExternal(ObjectInput in) throws IOException
  {
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // The whole message is written with a length prefix, so the matching readExternal reads
    // exactly one message back.
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<RenameSystemRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<RenameSystemRequest> SCHEMA = new RenameSystemRequestSchema();

  // schema impl

  public static class RenameSystemRequestSchema implements Schema<RenameSystemRequest>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public RenameSystemRequestSchema()
    {
        // Sole entry; getFieldNumber and getFieldName must agree with this number.
        fieldMap.put("newName", 1);
    }

    public RenameSystemRequest newMessage()
    {
      return new RenameSystemRequest();
    }

    public Class<RenameSystemRequest> typeClass()
    {
      return RenameSystemRequest.class;
    }

    public String messageName()
    {
      return RenameSystemRequest.class.getSimpleName();
    }

    public String messageFullName()
    {
      return RenameSystemRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> reference)
    {
      return reference;
    }

    /**
     * Called with the old and new name before each overwrite; empty here, so it has no effect
     * unless a subclass overrides it.
     */
    protected <T> void onMerge(T target, Object memberName, Object current, Object value)
    {
    }

    public boolean isInitialized(RenameSystemRequest message)
    {
      return
          message.newName != null;
    }

    public void mergeFrom(Input input, RenameSystemRequest message) throws IOException
    {
      // Loop runs until readFieldNumber returns 0; if field 1 appears twice, the last string wins.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
      {
        switch(number)
        {
          case 0:
              return;
          case 1:
              String newName = input.readString();
              onMerge(message, number, message.newName, newName);
              message.newName = newName;
              break;

            default:
                // Any other number is passed to handleUnknownField and the loop continues.
                input.handleUnknownField(number, this);
        }
      }

    }

    public void writeTo(Output output, RenameSystemRequest message) throws IOException
    {
        if(message.newName == null)
            throw new UninitializedMessageException(message);
        // The third argument false marks the field as non-repeated.
        output.writeString(1, message.newName, false);

    }

    public String getFieldName(int number)
    {
      switch(number)
      {
          case 1: return "newName";
          default: return null;
      }
    }

    public int getFieldNumber(String name)
    {
      final Integer number = fieldMap.get(name);
      // Names other than "newName" map to 0.
      return number == null ? 0 : number.intValue();
    }
  }

}
