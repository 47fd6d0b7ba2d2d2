/*
 * VTree entity linking a storage pool and a base volume; Volume is its child type.
 */
package com.emc.s3g.scaleio.domain;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface VTree extends Entity {
  public static final Set<String>         relationships = new HashSet<String>(Arrays.asList("Volume"));
  /**
   * The Volume parent key maps to BaseVolumeId, so getBaseVolumeId supplies that parent's id.
   */
  public static final Map<String,String> parents = new ImmutableMap.Builder<String,String>()
      .put("Volume", "BaseVolumeId")
      .put("StoragePool", "StoragePoolId").build();

  public String getStoragePoolId();
  public String getBaseVolumeId();
}
