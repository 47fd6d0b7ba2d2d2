/*
 * Parses a ScaleIO version string into major, minor, service pack, build and patch numbers, and
 * orders and compares versions by them. The constructor takes either "major.minorSP-build.patch"
 * or a dash-free four-part dotted form, which it first rewrites into the dashed form; any other
 * shape is logged and raises IllegalArgumentException. Ordering, equality and hashing use major,
 * minor, service pack and build only, so versions differing just in patch tie here.
 */
package com.emc.s3g.scaleio.domain.installation;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Version of ScaleIO
 */
public class Version implements Comparable {
	/**
	 * Built from the runtime class, so parse errors raised while constructing a subclass are
	 * logged under the subclass name.
	 */
	@NotNull
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * The version in string format
	 */
	private final String version;
	/**
	 * Major version
	 */
	private final int major;

	/**
	 * Minor version
	 */
	private final int minor;

	/**
	 * Service pack version
	 */
	private final int servicePack;

	/**
	 * Build number
	 */
	private final int buildNumber;

	private final int patch;

	/**
	 * Parses to zero in every field; since a dash is a split point, no accepted field can be
	 * negative, so this compares at or below any parsed version.
	 */
	public static Version MIN_VERSION = new Version("0.00-0.0");

	/**
	 * Constructs a version. Throws an exception if format is wrong
	 * 
	 * @param version
	 */
	@JsonCreator
	public Version(@NotNull @JsonProperty("version") String version) {
		int numDotSplitTokens = version.split("\\.").length;
		boolean isWindowsFormat = (!version.contains("-") && numDotSplitTokens == 4);
		if (isWindowsFormat) {
			StringBuilder fixedVersion = new StringBuilder();
			String[] dotSplit = version.split("\\.");
			fixedVersion.append(dotSplit[0]).append(".");
			fixedVersion.append(dotSplit[1]).append("-");
			fixedVersion.append(dotSplit[2]).append(".");
			fixedVersion.append(dotSplit[3]);
			version = fixedVersion.toString();
		}

		this.version = version;
		String[] dashSplit = version.split("-");
		if (dashSplit.length != 2) { // Invalid format
			logger.error("Version {} of not valid format", version);
			throw new IllegalArgumentException(String.format("Version %s of not valid format", version));
		}

		String[] leftPartSplitDot = dashSplit[0].split("\\.");
		String[] rightPartSplitDot = dashSplit[1].split("\\.");

		// Each side of the single dash must hold exactly two dot-separated parts, as "2.01" and
		// "300.2" do.
		if (leftPartSplitDot.length != 2 || rightPartSplitDot.length != 2) { // Invalid format
			logger.error("Version {} of not valid format", version);
			throw new IllegalArgumentException(String.format("Version %s of not valid format", version));
		}

		String majorString = leftPartSplitDot[0];
		String minorServicePackString = leftPartSplitDot[1];
		String buildString = rightPartSplitDot[0];
		String patchString = rightPartSplitDot[1];

		try {
			this.major = Integer.parseInt(majorString);
			// The second left part packs minor and service pack as single digits: "01" gives minor
			// 0 and service pack 1, while "0" gives minor 0 and service pack 0.
			this.minor = Integer.parseInt("" + minorServicePackString.charAt(0));
			if (minorServicePackString.length() == 2) {
				this.servicePack = Integer.parseInt("" + minorServicePackString.charAt(1));
			} else {
				this.servicePack = 0;
			}

			this.buildNumber = Integer.parseInt(buildString);
			this.patch = Integer.parseInt(patchString);
		} catch (NumberFormatException e) {
			logger.error("Version {} of not valid format", version);
			throw new IllegalArgumentException(String.format("Version %s of not valid format", version), e);
		}

	}

	/**
	 * Returns the version in a string format
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Returns major version
	 * 
	 * @return
	 */
	@JsonIgnore
	public int getMajor() {
		return major;
	}

	/**
	 * Returns minor version
	 * 
	 * @return
	 */
	@JsonIgnore
	public int getMinor() {
		return minor;
	}

	/**
	 * Returns service pack version
	 * 
	 * @return
	 */
	@JsonIgnore
	public int getServicePack() {
		return servicePack;
	}

	/**
	 * Returns the build number
	 * 
	 * @return
	 */
	@JsonIgnore
	public int getBuildNumber() {
		return buildNumber;
	}

	@JsonIgnore
	public int getPatch() {
		return patch;
	}

	/**
	 * Compares to other version objects
	 * 
	 * @param o
	 * @return
	 */
	@Override
	public int compareTo(@NotNull Object o) {
		if (!(o instanceof Version)) {
			throw new IllegalStateException("Comparing version to non-version object");
		}

		Version compareToVersion = (Version) o;

		// Fields are checked from most to least significant and the first difference decides; for
		// 2.01-300.2 against 2.02-100.0 the service pack 1 < 2 gives a negative result before
		// build is looked at.
		if (getMajor() != compareToVersion.getMajor()) {
			return new Integer(getMajor()).compareTo(compareToVersion.getMajor());
		}

		if (getMinor() != compareToVersion.getMinor()) {
			return new Integer(getMinor()).compareTo(compareToVersion.getMinor());
		}

		if (getServicePack() != compareToVersion.getServicePack()) {
			return new Integer(getServicePack()).compareTo(compareToVersion.getServicePack());
		}

		if (getBuildNumber() != compareToVersion.getBuildNumber()) {
			return new Integer(getBuildNumber()).compareTo(compareToVersion.getBuildNumber());
		}

		// Patch is not consulted, so 2.0-100.1 and 2.0-100.7 compare as 0.
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Uses instanceof rather than an exact class check, so a subclass instance with the same
		// four numbers can be equal to a plain Version.
		if (o == null || !(o instanceof Version)) {
			return false;
		}

		Version version = (Version) o;

		if (buildNumber != version.buildNumber) {
			return false;
		}
		if (major != version.major) {
			return false;
		}
		if (minor != version.minor) {
			return false;
		}
		if (servicePack != version.servicePack) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields equals checks, so equal versions get equal hashes.
		int result = major;
		result = 31 * result + minor;
		result = 31 * result + servicePack;
		result = 31 * result + buildNumber;
		return result;
	}
}
