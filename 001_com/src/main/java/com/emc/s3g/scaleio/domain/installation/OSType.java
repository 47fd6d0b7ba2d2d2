/*
 * Operating-system kinds; LinuxSystemNode returns linux and MockSystemNode returns mock.
 */
package com.emc.s3g.scaleio.domain.installation;

public enum OSType {
	unknown, windows, linux, mock;
}
