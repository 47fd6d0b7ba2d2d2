/*
 * Declares cluster-wide operations driven by a Configuration: install, uninstall, upgrade,
 * call-home setup, configuration changes, node queries and log gathering. Every method returns
 * void, so callers get no result back from these calls directly.
 */
package com.emc.s3g.scaleio.domain.installation;

import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OrchestratorService {
	void install(@NotNull Configuration config, boolean deleteDomain, boolean startFromUnassigned, boolean isInstall, @Nullable Integer spareCapacityPercentage, boolean skipSdtValidation);

	void uninstall(Configuration config, boolean deleteDomain, boolean startFromUnassigned);

	/**
	 * Separate flags select whether the MDM, MDS and CMR parts are upgraded; the timestamp must be
	 * non-null.
	 */
	void upgrade(Configuration config, boolean forceUpgrade, boolean startFromUnassigned, boolean upgradeMdm, boolean upgradeMds, boolean upgradeCmr, @NotNull Long timestamp, @Nullable Integer spareCapacityPercentage, boolean skipSdtValidation);

	/**
	 * Takes MDM IPs and password rather than a Configuration, the same inputs
	 * MdmConnectionFactory.getMdmConnection needs.
	 */
	void queryConfiguration(@NotNull Set<String> mdmIp, @NotNull String mdmPassword, boolean includeCallHome);

	void configureCallHome(@NotNull Configuration config, boolean editTicket);

	void changeConfiguration(@NotNull Configuration config, @NotNull Map<String, String> linesToReplace, @NotNull List<String> packagesToDelete, @NotNull Long ticketTime);

	void queryNodes(@NotNull Configuration config, boolean startFromUnassigned);

	/**
	 * Gather logs from the nodes
	 *
	 * @param config             configuration of nodes to gather info from
	 */
	void getInfo(@NotNull Configuration config, boolean fullGather, boolean asyncGather, boolean gatherCrashDump, boolean updatePackageList);

	void removePending();
}
