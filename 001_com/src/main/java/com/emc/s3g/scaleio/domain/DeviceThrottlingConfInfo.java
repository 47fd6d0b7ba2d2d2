/*
 * Getter-only view of device throttling: policy, job cap, Mbps bandwidth limit, quiet time and
 * enabled flag.
 */
package com.emc.s3g.scaleio.domain;

import com.emc.s3g.scaleio.domain.enums.ThrottlePolicy;

public interface DeviceThrottlingConfInfo {
    ThrottlePolicy getPolicy();

    Integer getMaxJobs();

    Integer getBandwidthMbpsLimit();

    Integer getQuietTimeMs();

    Boolean getBEnabled();
}
