/*
 * Volume entity: size in KB, type, pool, vtree, ancestor and consistency group ids, plus SDC and
 * SCSI initiator mappings.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.VolumeType;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public interface Volume extends Entity {
  /**
   * The Volume key points at AncestorVolumeId, so a volume's parent can be another volume,
   * alongside its VTree and StoragePool parents.
   */
  public static final Map<String,String>   parents = new ImmutableMap.Builder<String,String>()
      .put("Volume", "AncestorVolumeId")
      .put("VTree", "VtreeId")
      .put("StoragePool", "StoragePoolId").build();
  
  public Long getSizeInKb();
  public Boolean getIsObfuscated();
  public Long getCreationTime();
  public VolumeType getVolumeType();
  public String getConsistencyGroupId();
  public String getStoragePoolId();
  public String getVtreeId();
  public Boolean isMappingToAllSdcsEnabled();
  public List<SdcVolumeMappingInfo> getMappedSdcInfo();
  public List<ScsiInitiatorVolumeMapping> getMappedScsiInitiatorInfo();
  public String getAncestorVolumeId();
  public Boolean getUseRmcache();
}
