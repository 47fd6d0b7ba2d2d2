/*
 * Computes, for each storage pool, the share of its capacity held by its largest fault unit, as a
 * whole percentage with a floor of ten. A first pass over the devices adds each device's capacity
 * to its pool's total and to the total of its fault unit. That unit is the SDS's fault set, or the
 * SDS itself when it has none. A second pass turns these totals into percentages. Only pools with
 * at least one device appear in the result.
 */
package com.emc.ecs.installationUtils;

import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.model.InterSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class SpareCapacityCalculator {

    private static final int MIN_SPARE_PERCENTAGE = 10;

    public static Map<StoragePool, Integer> calculateSpareCapacity(@Nonnull InterSet<Device> deviceList,
                                                                   @Nonnull InterSet<Sds> sdsList,
                                                                   @Nonnull InterSet<StoragePool> storagePoolList) {
        Map<StoragePool, Long> storagePoolCapacities = new HashMap<>();
        Map<StoragePool, Map<String, Long>> faultUnitContributionsCapacities = new HashMap<>();
        for (Device device : deviceList.values()) {
            long deviceCapacityLimit = device.getCapacityLimitInKb() != 0 ? device.getCapacityLimitInKb() : device.getMaxCapacityInKb();

            StoragePool deviceStoragePool = storagePoolList.get(device.getStoragePoolId());
            long storagePoolOldCapacity = storagePoolCapacities.get(deviceStoragePool) != null ? storagePoolCapacities.get(deviceStoragePool) : 0;

            long storagePoolNewCapacity = storagePoolOldCapacity + deviceCapacityLimit;
            storagePoolCapacities.put(deviceStoragePool, storagePoolNewCapacity);

            Sds deviceSds = sdsList.get(device.getSdsId());
            Long faultSetId = deviceSds.getFaultSetId();
            // The FS and SDS prefixes keep a fault set id and an SDS id that share a number from
            // merging into one unit.
            String faultUnitId = faultSetId != null ? "FS" + faultSetId.toString() : "SDS" + deviceSds.getId().toString();
            Map<String, Long> faultUnitContributions = faultUnitContributionsCapacities.get(deviceStoragePool);
            if (faultUnitContributions == null) {
                faultUnitContributions = new HashMap<>();
                faultUnitContributionsCapacities.put(deviceStoragePool, faultUnitContributions);
            }
            long oldContribution = faultUnitContributions.containsKey(faultUnitId) ? faultUnitContributions.get(faultUnitId) : 0;
            faultUnitContributions.put(faultUnitId, oldContribution + deviceCapacityLimit);
        }

        Map<StoragePool, Integer> results = new HashMap<>();

        for (Map.Entry<StoragePool, Long> entry : storagePoolCapacities.entrySet()) {
            StoragePool storagePool = entry.getKey();
            long storagePoolCapacity = entry.getValue();
            int contributingFaultUnits = faultUnitContributionsCapacities.containsKey(storagePool) ?
                    faultUnitContributionsCapacities.get(storagePool).size() : 0;
            int storagePoolSparePercentage = 0;
            // With fewer than three fault units the percentage stays 0, and the floor below raises
            // it to 10. Example: units of 400, 300 and 300 KB give a total of 1000 KB and a
            // largest unit of 400, so 40. A largest unit of 333 gives 33.3, which rounds up to 34.
            if (contributingFaultUnits >= 3) {
                long storagePoolMaxFaultUnitCapacity = Collections.max(faultUnitContributionsCapacities.get(storagePool).values());
                storagePoolSparePercentage = (int) Math.ceil((double) (storagePoolMaxFaultUnitCapacity * 100) / storagePoolCapacity);
            }
            results.put(storagePool, Math.max(storagePoolSparePercentage, MIN_SPARE_PERCENTAGE));
        }
        return results;
    }
}
