/*
 * Fault set entity, adding the id of its owning protection domain to Entity.
 */
package com.emc.s3g.scaleio.domain;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface FaultSet extends Entity {
  /**
   * Child type names, here only Sds; parents maps the ProtectionDomain type to the field read by
   * getProtectionDomainId.
   */
  public static final Set<String> relationships = new HashSet<String>(Arrays.asList("Sds"));
  public static final Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("ProtectionDomain", "ProtectionDomainId").build();

  public String getProtectionDomainId();
}
