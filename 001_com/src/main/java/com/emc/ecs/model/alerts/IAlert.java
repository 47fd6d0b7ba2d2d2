/*
 * Defines the read-only view of an alert, its type and severity enums, and a shared constant.
 * Implementations are also raw Comparable, so alert collections can be sorted.
 */
package com.emc.ecs.model.alerts;

import com.emc.ecs.api.model.Handle;

public interface IAlert extends Comparable {

    public enum AlertType {
        FAILED_CONNECT,
        DEVICE_FAILED,
        SDC_DISCONNECTED,
        MDM_NOT_CLUSTERED,
        SDS_DISCONNECTED,
        STORAGE_POOL_HAS_FAILED_CAPACITY,
        STORAGE_POOL_HAS_DEGRADED_CAPACITY,
        STORAGE_POOL_EXTREMELY_UNBALANCED,
        STORAGE_POOL_UNBALANCED,
        LICENSE_EXPIRED,
        LICENSE_ABOUT_TO_EXPIRE,
        FWD_REBUILD_STUCK,
        BKWD_REBUILD_STUCK,
        REBALANCE_STUCK,
        SDS_DISCONNECTS_FREQUENTLY,
        MDM_FAILS_OVER_FREQUENTLY,
        DRL_MODE_NON_VOLATILE,
        CAPACITY_UTILIZATION_ABOVE_CRITICAL_THRESHOLD,
        CAPACITY_UTILIZATION_ABOVE_HIGH_THRESHOLD,
        CONFIGURED_SPARE_CAPACITY_SMALLER_THAN_LARGEST_FAULT_UNIT,
        PD_INACTIVE,
        DEVICE_PENDING_ACTIVATION,
        SDS_RMCACHE_MEMORY_ALLOCATION_FAILED,
        NOT_ENOUGH_FAULT_UNITS_IN_SP,
        SDC_MAX_COUNT,
        FAILURE_RECOVERY_CAPACITY_BELOW_THRESHOLD,
        FIXED_READ_ERROR_COUNT_ABOVE_THRESHOLD,
        DI_COMPARE_ERROR
    }

    /**
     * Declared from least to most severe, so ordinal rises with severity. AlertReport.filterAlerts
     * relies on this order, so reordering the constants changes filtering results.
     */
    public enum Severity {
        ALERT_INFO,
        ALERT_LOW,
        ALERT_MEDIUM,
        ALERT_HIGH
    }

    /**
     * Interface fields are implicitly public, static and final, so this value is shared by every
     * implementor.
     */
    static final int FIXED_READ_ERROR_CRITICAL_THRESHOLD = 5;


    public Severity getSeverity();
    public AlertType getAlertType();
    public Handle getAffectedObject();
}
