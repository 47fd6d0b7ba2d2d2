/*
 * Storage pool entity: spare percentage, owning protection domain, rebuild and rebalance switches
 * with their IO priority tuning, zero padding, read-cache and background scanner settings.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.CacheHandlingMode;
import com.emc.s3g.scaleio.domain.enums.DataIntegrityScannerModeEnum;
import com.emc.s3g.scaleio.domain.enums.IoPriorityPolicy;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface StoragePool extends Entity {
  /**
   * Child types Device, VTree and Volume; parents links the ProtectionDomain type to the
   * ProtectionDomainId field behind getProtectionDomainId.
   */
  public static final Set<String>      relationships = new HashSet<String>(Arrays.asList("Device", "VTree", "Volume"));
  public static final Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("ProtectionDomain", "ProtectionDomainId").build();

  public Integer getSparePercentage();
  public String getProtectionDomainId();
  public Boolean getRebuildEnabled();
  public Boolean getRebalanceEnabled();
  /**
   * Rebuild and rebalance getters come in matching pairs: one policy plus concurrent IO,
   * bandwidth, app IOPS, app bandwidth and quiet period figures for each.
   */
  public IoPriorityPolicy getRebuildIoPriorityPolicy();
  public IoPriorityPolicy getRebalanceIoPriorityPolicy();
  public Integer getRebuildIoPriorityNumOfConcurrentIosPerDevice();
  public Integer getRebalanceIoPriorityNumOfConcurrentIosPerDevice();
  public Integer getRebuildIoPriorityBwLimitPerDeviceInKbps();
  public Integer getRebalanceIoPriorityBwLimitPerDeviceInKbps();
  public Integer getRebuildIoPriorityAppIopsPerDeviceThreshold();
  public Integer getRebalanceIoPriorityAppIopsPerDeviceThreshold();
  public Integer getRebuildIoPriorityAppBwPerDeviceThresholdInKbps();
  public Integer getRebalanceIoPriorityAppBwPerDeviceThresholdInKbps();
  public Integer getRebuildIoPriorityQuietPeriodInMsec();
  public Integer getRebalanceIoPriorityQuietPeriodInMsec();
  public Integer getNumOfParallelRebuildRebalanceJobsPerDevice();
  public Boolean getZeroPaddingEnabled();
  public Boolean isUseRmcache();
  /**
   * Read-cache write handling and background scanner mode use enums; the scanner bandwidth limit
   * is a boxed Integer that may be null.
   */
  public CacheHandlingMode getRmcacheWriteHandlingMode();
  public DataIntegrityScannerModeEnum getBackgroundScannerMode();
  public Integer getBackgroundScannerBWLimitKBps();
}
