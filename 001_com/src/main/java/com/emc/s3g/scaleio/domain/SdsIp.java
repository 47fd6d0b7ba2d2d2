/*
 * One IP address of an SDS, paired with its role enum.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.SdsIpRole;

public interface SdsIp {
  public String getIp();
  public SdsIpRole getRole();
}
