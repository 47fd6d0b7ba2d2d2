/*
 * Top-level system entity with no parents map: version, MDM cluster addresses, ports, mode and
 * state, capacity alert thresholds and license details.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.ClusterMode;
import com.emc.s3g.scaleio.domain.enums.ClusterState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In this package the bare name System means this interface, not java.lang.System, unless a file
 * imports java.lang.System explicitly.
 */
public interface System extends Entity {
  public static final Set<String> relationships = new HashSet<String>(Arrays.asList(new String[] { "ProtectionDomain", "Sdc",
      "ScsiInitiator", "User" }));

  public String getSystemVersionName();
  /**
   * Primary, secondary and tiebreaker MDM actors each have an IP list and a port.
   */
  public List<String> getPrimaryMdmActorIpList();
  public Integer getPrimaryMdmActorPort();
  public List<String> getSecondaryMdmActorIpList();
  public Integer getSecondaryMdmActorPort();
  public List<String> getTiebreakerMdmIpList();
  public Integer getTiebreakerMdmActorPort();
  public ClusterMode getMdmMode();
  public ClusterState getMdmClusterState();
  public List<String> getMdmManagementIpList();
  public Integer getMdmManagementPort();
  public Boolean isDefaultIsVolumeObfuscated();
  public Integer getCapacityAlertHighThresholdPercent();
  public Integer getCapacityAlertCriticalThresholdPercent();
  public Boolean getRestrictedSdcModeEnabled();
  public Boolean getRemoteReadOnlyLimitState();
  public String getInstallId();
  public String getSwid();
  public Long getDaysInstalled();
  public String getMaxCapacityInGb();
  public String getCapacityTimeLeftInDays();
  public Boolean getEnterpriseFeaturesEnabled();
  public Boolean getIsInitialLicense();
}
