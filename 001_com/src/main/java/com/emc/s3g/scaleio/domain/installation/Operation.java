package com.emc.s3g.scaleio.domain.installation;

/**
 * Operations tracked on a single blade.
 */
public enum Operation {
	/**
	 * idle means no operation is running on the blade.
	 */
	idle, uninstall, install, upgrade, getInfo, configureCallHome, queryNodes, getConfiguration, changeConfiguration
}
