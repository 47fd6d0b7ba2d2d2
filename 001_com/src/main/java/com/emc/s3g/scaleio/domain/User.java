/*
 * User entity with role, owning system id and a flag for a required password change.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.UserRole;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public interface User extends Entity {
  /**
   * The only parent is System, via SystemId.
   */
  public final static Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("System", "SystemId").build();

  public UserRole getUserRole();
  public String getSystemId();
  public Boolean getPasswordChangeRequired();
}
