/*
 * Device entity with paths, owning pool and SDS ids, state enums and capacity figures in KB.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.DeviceState;
import com.emc.s3g.scaleio.domain.enums.ErrorState;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * A storage device connected to the SDS.
 * 
 * Labels:
 * Sds -> SdsId
 * StoragePool -> StoragePoolId
 */
public interface Device extends Entity {
  /**
   * Implicitly static and final, this immutable map is shared by all implementations; its values
   * name the fields behind getSdsId and getStoragePoolId.
   */
  Map<String,String> parents = new ImmutableMap.Builder<String,String>()   		  
		  .put("Sds", "SdsId").put("StoragePool", "StoragePoolId").build();
  

  String getDeviceCurrentPathName();
  String getDeviceOriginalPathName();
  String getStoragePoolId();
  String getSdsId();
  DeviceState getDeviceState();
  ErrorState getErrorState();
  Long getCapacityLimitInKb();
  Long getMaxCapacityInKb();
}
