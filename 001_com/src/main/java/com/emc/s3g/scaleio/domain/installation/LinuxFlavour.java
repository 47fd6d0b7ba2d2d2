/*
 * Maps a distribution's release text to a supported Linux flavour. The uname string is consulted
 * only to split SLES 11 SP3 into its two variants. Any text that is unrecognised or excluded
 * raises InstallationRuntimeException with UNSUPPORTED_OS and retry disabled.
 */
package com.emc.s3g.scaleio.domain.installation;

import org.jetbrains.annotations.NotNull;

public enum LinuxFlavour {
	rhel5,
	rhel6,
	rhel7,
	sles11_2,
	sles11_3,
	sles11_3_svm,
	sles12_0,
	xen6_1_0,
	xen6_2_0;

	@NotNull
	public static LinuxFlavour flavourFromStringAndUname(String flavourString, String uname) throws InstallationRuntimeException {

		// Tested before the Red Hat branch, so Oracle Linux text is rejected even if it also
		// contains a later-matched phrase.
		if (flavourString.contains("Oracle Linux")) {
			throw new InstallationRuntimeException(false, InstallationErrorCode.UNSUPPORTED_OS, new Object[]{"OEL (Oracle Linux) is not supported"});
		} else if (flavourString.contains("XenServer release 6.1.0")) {
			return xen6_1_0;
		} else if (flavourString.contains("XenServer release 6.2.0")) {
			return xen6_2_0;
		} else if (flavourString.contains("CentOS") || flavourString.contains("Red Hat")) {
		    // These checks match the major version only, i.e. a digit not preceded by another digit
		    // or a dot. Keep in mind which text is passed in.
		    if (flavourString.matches("(?s).*(?<![\\d.])5\\..*")) return rhel5;
		    else if (flavourString.matches("(?s).*(?<![\\d.])6\\..*")) return rhel6;
		    else if (flavourString.matches("(?s).*(?<![\\d.])7\\..*")) return rhel7;
		    else
		        throw new InstallationRuntimeException(false, InstallationErrorCode.UNSUPPORTED_OS, new Object[]{"Unknown CentOS/RHEL version: " + flavourString});
		} else if (flavourString.contains("SUSE Linux")) {
			// Needs the exact key text with single spaces and the two lines adjacent; other
			// spacing falls through to the unknown-SLES exception.
			if (flavourString.contains("VERSION = 12\nPATCHLEVEL = 0")) {
				return sles12_0;
			} else if (flavourString.contains("VERSION = 11\nPATCHLEVEL = 2")) {
				return sles11_2;
			} else if (flavourString.contains("VERSION = 11\nPATCHLEVEL = 3")) {
                // Case-insensitive check; a null uname would throw here, and this is the only
                // branch that reads it.
                if (uname.toLowerCase().contains("scaleio")) {
                    return sles11_3_svm;
                } else {
                    return sles11_3;
                }
			} else {
				throw new InstallationRuntimeException(false, InstallationErrorCode.UNSUPPORTED_OS, new Object[]{"Unknown SLES version: " + flavourString});
			}
		} else {
			throw new InstallationRuntimeException(false, InstallationErrorCode.UNSUPPORTED_OS, new Object[]{"Unknown Linux distribution: " + flavourString});
		}
	}
}
