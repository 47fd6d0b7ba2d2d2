/*
 * SDC entity: IP, VMware flag, MDM connection state, owning system id, GUID and approval flag.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.MdmConnectionState;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface Sdc extends Entity {
  public static final Set<String> relationships = new HashSet<String>(Arrays.asList("Volume"));

  /**
   * Same System to SystemId parent mapping as ScsiInitiator and User; relationships lists Volume
   * as the only child type.
   */
  public final static Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("System", "SystemId").build();

  public String getSdcIp();
  public Boolean isOnVmWare();
  public MdmConnectionState getMdmConnectionState();
  public String getSystemId();
  public String getSdcGuid();
  public Boolean getSdcApproved();
}
