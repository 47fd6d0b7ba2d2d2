/*
 * Protection domain entity: owning system id, state, and the rebuild, rebalance and overall IO
 * network throttling flags and Kbps limits.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.ProtectionDomainState;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface ProtectionDomain extends Entity {
  /**
   * Three child type names; the parents map ties the System type to the SystemId field read by
   * getSystemId.
   */
  public static final Set<String> relationships = new HashSet<String>(Arrays.asList("StoragePool", "Sds", "FaultSet"));
  public static final Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("System", "SystemId").build();

  public String getSystemId();
  public ProtectionDomainState getProtectionDomainState();
  /**
   * Boxed returns allow null, and unboxing a null one into a primitive throws
   * NullPointerException.
   */
  public Boolean isRebuildNetworkThrottlingEnabled();
  public Boolean isRebalanceNetworkThrottlingEnabled();
  public Integer getRebuildNetworkThrottlingInKbps();
  public Integer getRebalanceNetworkThrottlingInKbps();
  public Boolean isOverallIoNetworkThrottlingEnabled();
  public Integer getOverallIoNetworkThrottlingInKbps();
}
