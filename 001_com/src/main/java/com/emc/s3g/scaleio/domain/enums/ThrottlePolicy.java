/*
 * Throttle policies are coded 0–4. The code field is package-visible and not final, and there is
 * no lookup from code.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum ThrottlePolicy {
    INVALID_POLICY(0),
    UNLIMITED(1),
    JOBS_LIMIT(2),
    BANDWIDTH_LIMIT(3),
    DYNAMIC_BANDWIDTH_LIMIT(4);

	int number;
	ThrottlePolicy(int i)
	{
		number = i;
	}

}
