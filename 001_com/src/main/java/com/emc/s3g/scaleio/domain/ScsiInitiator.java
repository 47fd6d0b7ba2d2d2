/*
 * SCSI initiator entity exposing its IQN and the id of its owning system.
 */
package com.emc.s3g.scaleio.domain;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface ScsiInitiator extends Entity {
  public static final Set<String> relationships = new HashSet<String>(Arrays.asList("Volume"));
  /**
   * Ties the System parent type to the SystemId field behind getSystemId.
   */
  public static final Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("System", "SystemId").build();

  public String getIqn();
  public String getSystemId();

}
