/*
 * Carries an uninstall request: an optional installation id, a required EcsType and a required
 * reboot flag, encoded as protostuff fields 1, 2 and 3. It is a Request as well as a protostuff
 * Message, and Java serialization reads and writes it through GraphIOUtil with the same shared
 * schema. writeTo writes the id only when present and throws UninitializedMessageException when
 * ecsType or allowReboot is null, matching the test in isInitialized.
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

public class UninstallPackageRequest implements Request, Externalizable, Message<UninstallPackageRequest>
{
  public static Schema<UninstallPackageRequest> getSchema() {
    return SCHEMA;
  }

  public static UninstallPackageRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared instance with every field null, so it fails isInitialized and cannot be written.
   */
  static final UninstallPackageRequest DEFAULT_INSTANCE = new UninstallPackageRequest();

  Long          installationId;
  EcsType       ecsType;
  /** determines if installer will be allow to reset system */
  Boolean       allowReboot;

  public UninstallPackageRequest()
  {
  }

  /**
   * Sets only the two required fields; installationId stays null and is left out of the output
   * until setInstallationId is called.
   */
  public UninstallPackageRequest(
      EcsType ecsType,
      Boolean allowReboot)
  {
    this.ecsType = ecsType;
    this.allowReboot = allowReboot;
  }

  // getters and setters

  public Long getInstallationId() {
    return installationId;
  }

  public UninstallPackageRequest setInstallationId(Long installationId) {
    this.installationId = installationId;
    return this;
  }

  public EcsType getEcsType() {
    return ecsType;
  }

  public UninstallPackageRequest setEcsType(EcsType ecsType) {
    this.ecsType = ecsType;
    return this;
  }

  /** determines if installer will be allow to reset system */
  public Boolean getAllowReboot() {
    return allowReboot;
  }

  /** determines if installer will be allow to reset system */
  public UninstallPackageRequest setAllowReboot(Boolean allowReboot) {
    this.allowReboot = allowReboot;
    return this;
  }

  // java serialization

  @Override
  public void readExternal(ObjectInput in) throws IOException
  {
    // Merges one length-prefixed message into this instance, leaving fields absent from the stream
    // unchanged.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
  }

  // message method

  public Schema<UninstallPackageRequest> cachedSchema()
  {
    return SCHEMA;
  }

  static final Schema<UninstallPackageRequest> SCHEMA = new UninstallPackageRequestSchema();

  // schema methods

  public static class UninstallPackageRequestSchema implements Schema<UninstallPackageRequest>
  {
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public UninstallPackageRequestSchema()
    {
      fieldMap.put("installationId", 1);
      fieldMap.put("ecsType", 2);
      fieldMap.put("allowReboot", 3);
    }

    @Override
    public UninstallPackageRequest newMessage() {
      return new UninstallPackageRequest();
    }

    @Override
    public Class<UninstallPackageRequest> typeClass() {
      return UninstallPackageRequest.class;
    }

    @Override
    public String messageName() {
      return UninstallPackageRequest.class.getSimpleName();
    }

    @Override
    public String messageFullName() {
      return UninstallPackageRequest.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
      return schema;
    }

    /** Hook called before a field value is replaced during a merge; does nothing by default. */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    @Override
    public boolean isInitialized(UninstallPackageRequest message) {
      return
          message.ecsType != null
              && message.allowReboot != null;
    }

    @Override
    public void mergeFrom(Input input, UninstallPackageRequest message) throws IOException {
      // Reads field numbers until the input returns 0; for a repeated number the last value read
      // wins, and onMerge sees the value it replaces.
      for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
        switch(number) {
        case 0:
          return;
        case 1:
        {
          Long installationId = input.readUInt64();
          onMerge(message, number, message.installationId, installationId);
          message.installationId = installationId;
          break;
        }
        case 2:
        {
          // The enum is read as its number and turned back into EcsType by valueOf, the reverse of
          // writing ecsType.number in writeTo.
          EcsType ecsType = EcsType.valueOf(input.readEnum());
          onMerge(message, number, message.ecsType, ecsType);
          message.ecsType = ecsType;
          break;
        }
        case 3:
        {
          // readBool gives a primitive that is boxed here, so once field 3 has been read
          // allowReboot is non-null.
          Boolean allowReboot = input.readBool();
          onMerge(message, number, message.allowReboot, allowReboot);
          message.allowReboot = allowReboot;
          break;
        }
        default:
          // Numbers other than 1 to 3 go to the input's unknown-field handling, so extra fields do
          // not abort the merge.
          input.handleUnknownField(number, this);
        }
      }
    }

    @Override
    public void writeTo(Output output, UninstallPackageRequest message) throws IOException {
      // Example: installationId null, ecsType set and allowReboot false writes fields 2 and 3
      // only; false is still written, since only null is skipped.
      if(message.installationId != null)
        output.writeUInt64(1, message.installationId, false);

      // ecsType is checked before allowReboot, so with ecsType null nothing after field 1 is
      // written before the exception.
      if(message.ecsType == null)
        throw new UninitializedMessageException(message);
      output.writeEnum(2, message.ecsType.number, false);

      if(message.allowReboot == null)
        throw new UninitializedMessageException(message);
      output.writeBool(3, message.allowReboot, false);
    }

    @Override
    public String getFieldName(int number) {
      switch(number) {
      case 1: return "installationId";
      case 2: return "ecsType";
      case 3: return "allowReboot";
      default: return null;
      }
    }

    @Override
    public int getFieldNumber(String name) {
      Integer number = fieldMap.get(name);
      // Unknown names give 0, the number that ends the loop in mergeFrom.
      return number == null ? 0 : number.intValue();
    }
  }

}
