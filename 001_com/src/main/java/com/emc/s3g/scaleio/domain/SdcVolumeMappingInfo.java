/*
 * One SDC's mapping to a volume, with its IOPS and Mbps limits.
 */
package com.emc.s3g.scaleio.domain;

public interface SdcVolumeMappingInfo {
  public String getSdcId();
  public String getSdcIp();
  public Long getLimitIops();
  public Long getLimitBwInMbps();
}
