/*
 * Pairs a target key with a new name in a request message that protostuff serializes. The nested
 * schema, kept once in SCHEMA, writes tgtKey as nested field 1 and newName as string field 2.
 * mergeFrom reads tags back until the input gives 0. Java serialization hands the same schema to
 * GraphIOUtil, and both fields must be non-null for writeTo to succeed.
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

public class RenameTgtRequest implements Request, Externalizable, Message<RenameTgtRequest>
{

  public static Schema<RenameTgtRequest> getSchema()
  {
    return SCHEMA;
  }

  public static RenameTgtRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared default with null tgtKey and newName; writing it throws UninitializedMessageException.
   */
  static final RenameTgtRequest DEFAULT_INSTANCE = new RenameTgtRequest();

    TgtKey tgtKey;
    String newName;

  /**
   * Public no-argument constructor, required by Externalizable and used by newMessage.
   */
  public RenameTgtRequest()
  {
    
  }

  public RenameTgtRequest(
      TgtKey tgtKey,
      String newName
  )
  {
      this.tgtKey = tgtKey;
      this.newName = newName;
  }

  // getters and setters

  // tgtKey

  public TgtKey getTgtKey()
  {
      return tgtKey;
  }


  public RenameTgtRequest setTgtKey(TgtKey tgtKey)
  {
      this.tgtKey = tgtKey;
      return this;
  }

  // newName

  public String getNewName()
  {
      return newName;
  }


  /**
   * Chaining setter, e.g. new RenameTgtRequest().setTgtKey(k).setNewName("t2").
   */
  public RenameTgtRequest setNewName(String newName)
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
    // Writes a length-delimited message through GraphIOUtil so readExternal can read it back with
    // the same schema.
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<RenameTgtRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<RenameTgtRequest> SCHEMA = new RenameTgtRequestSchema();

  // schema impl

  public static class RenameTgtRequestSchema implements Schema<RenameTgtRequest>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public RenameTgtRequestSchema()
    {
        // Keys must match getFieldName and the tags in mergeFrom and writeTo.
        fieldMap.put("tgtKey", 1);
        fieldMap.put("newName", 2);
    }

    public RenameTgtRequest newMessage()
    {
      return new RenameTgtRequest();
    }

    public Class<RenameTgtRequest> typeClass()
    {
      return RenameTgtRequest.class;
    }

    public String messageName()
    {
      return RenameTgtRequest.class.getSimpleName();
    }

    public String messageFullName()
    {
      return RenameTgtRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> reference)
    {
      return reference;
    }

    protected <T> void onMerge(T target, Object memberName, Object current, Object value)
    {
    }

    public boolean isInitialized(RenameTgtRequest message)
    {
      return
          message.tgtKey != null &&
            message.newName != null;
    }

    public void mergeFrom(Input input, RenameTgtRequest message) throws IOException
    {
      // Reads tags until 0; tag 1 then tag 2 fills both fields, and a second tag 2 replaces the
      // name.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
      {
        switch(number)
        {
          case 0:
              return;
          case 1:
              // mergeObject updates an existing TgtKey in place when tag 1 repeats.
              message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
              break;

          case 2:
              String newName = input.readString();
              onMerge(message, number, message.newName, newName);
              message.newName = newName;
              break;

            default:
                // Other tags are handed to handleUnknownField, then reading goes on.
                input.handleUnknownField(number, this);
        }
      }

    }

    public void writeTo(Output output, RenameTgtRequest message) throws IOException
    {
        // Key is checked and written before the name, so output may hold field 1 when the name
        // check throws.
        if(message.tgtKey == null)
            throw new UninitializedMessageException(message);
        output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

        if(message.newName == null)
            throw new UninitializedMessageException(message);
        output.writeString(2, message.newName, false);

    }

    public String getFieldName(int number)
    {
      switch(number)
      {
          case 1: return "tgtKey";
          case 2: return "newName";
          // null for any number other than 1 or 2.
          default: return null;
      }
    }

    public int getFieldNumber(String name)
    {
      final Integer number = fieldMap.get(name);
      // 0 for names missing from fieldMap.
      return number == null ? 0 : number.intValue();
    }
  }

}
