package com.emc.s3g.scaleio.domain.installation;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;

/**
 * A version with patch number for splitter
 */
public class SplitterVersion extends Version {

	/**
	 * Constructs a version. Throws an exception if format is wrong
	 * 
	 * @param version
	 */
	@JsonCreator
	public SplitterVersion(@NotNull @JsonProperty("version") String version) {
		super(version);
	}

	/**
	 * Equality takes into account the patch number
	 */
	@Override
	public boolean equals(Object o) {
		// Base equality already checks major, minor, service pack and build and requires o to be a
		// Version; only the patch is left to compare.
		boolean baseEqualityFlag = super.equals(o);
		if (!baseEqualityFlag) {
			return false;
		}

		// If we got here then we know o is of type Version
		final Version otherVersion = (Version) o;
		// A SplitterVersion can equal a plain Version with the same patch, but the plain Version
		// ignores the patch, so the relation is not symmetric.
		return getPatch() == otherVersion.getPatch();

	}

	/**
	 * Comparison of version takes patch number into account
	 */
	@Override
	public int compareTo(@NotNull Object o) {
		// Base order runs major, minor, service pack, build; the patch only breaks ties, so
		// 1.20-3.1 sorts before 1.20-3.2.
		int baseComparison = super.compareTo(o);
		if (baseComparison != 0) {
			return baseComparison;
		}

		// Safe cast: the base compareTo throws for any non-Version before we get here.
		final Version otherVersion = (Version) o;

		if (getPatch() < otherVersion.getPatch()) {
			return -1;
		} else if (getPatch() > otherVersion.getPatch()) {
			return 1;
		}
		return 0;
	}
}
