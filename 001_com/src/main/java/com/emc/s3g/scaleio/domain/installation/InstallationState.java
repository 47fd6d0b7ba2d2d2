/*
 * Names the phases an installation moves through; the enum holds no behaviour.
 */
package com.emc.s3g.scaleio.domain.installation;

public enum InstallationState {
     query, upload, install, configure, clean
}
