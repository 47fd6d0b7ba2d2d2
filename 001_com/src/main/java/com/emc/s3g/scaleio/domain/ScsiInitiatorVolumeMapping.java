/*
 * One initiator's mapping to a volume: initiator id, name, IQN and LUN.
 */
package com.emc.s3g.scaleio.domain;

public interface ScsiInitiatorVolumeMapping {
  public String getScsiInitiatorId();
  public String getInitiatorName();
  public String getInitiatorIqn();
  public Integer getLun();
}
