/*
 * Maps each of three lowercase severity levels to the matching value of the generated
 * AlertSeverity type, which getLiaAlertSeverity returns unchanged; JSON severity strings must
 * match these lowercase constant names.
 */
package com.emc.s3g.scaleio.domain.installation.configuration;

public enum AlertSeverity {
	warning(com.emc.ecs.api.net.gen.AlertSeverity.SEVERITY_WARNING), error(com.emc.ecs.api.net.gen.AlertSeverity.SEVERITY_ERROR), critical(com.emc.ecs.api.net.gen.AlertSeverity.SEVERITY_CRITICAL);

	private com.emc.ecs.api.net.gen.AlertSeverity liaAlertSeverity;

	private AlertSeverity(com.emc.ecs.api.net.gen.AlertSeverity liaAlertSeverity) {
		this.liaAlertSeverity = liaAlertSeverity;
	}

	public com.emc.ecs.api.net.gen.AlertSeverity getLiaAlertSeverity() {
		return liaAlertSeverity;
	}
}
