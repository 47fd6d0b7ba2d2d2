/*
 * SDS entity: IP list with roles, port, states, owning protection domain and fault set ids, DRL
 * mode and read-cache settings.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.DrlMode;
import com.emc.s3g.scaleio.domain.enums.MdmConnectionState;
import com.emc.s3g.scaleio.domain.enums.MembershipState;
import com.emc.s3g.scaleio.domain.enums.RemoveState;
import com.emc.s3g.scaleio.domain.enums.RmcacheMemoryAllocationState;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Sds extends Entity {
  public static final Set<String> relationships = new HashSet<String>(Arrays.asList("Device"));
  /**
   * An SDS has two parent entries, ProtectionDomain and FaultSet, keyed by type name with the id
   * field names ProtectionDomainId and FaultSetId as values.
   */
  public static final Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("ProtectionDomain", "ProtectionDomainId").put("FaultSet", "FaultSetId").build();

  /**
   * Each SdsIp pairs an address with its SdsIpRole, so one SDS can list several addresses.
   */
  public List<SdsIp> getIpList();
  public Integer getPort();
  public Boolean isOnVmWare();
  public RemoveState getSdsState();
  public MembershipState getMembershipState();
  public MdmConnectionState getMdmConnectionState();
  public String getProtectionDomainId();
  public String getFaultSetId();
  public DrlMode getDrlMode();
  /**
   * The Rmcache group returns boxed values, so each may be null.
   */
  public Boolean getRmcacheEnabled();
  public Boolean getRmcacheFrozen();
  public Integer getRmcacheSizeInKb();
  public Integer getNumOfIoBuffers();
  public RmcacheMemoryAllocationState getRmcacheMemoryAllocationState();
}
