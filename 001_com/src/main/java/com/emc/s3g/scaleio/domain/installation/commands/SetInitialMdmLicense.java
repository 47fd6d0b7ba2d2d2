/*
 * MDM command that passes a license type, which may be null, unchanged to
 * MdmConnection.setInitialMdmLicense and returns no value. Unlike the bundle-based commands, its
 * log lines use literal text with {} placeholders.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;

import java.util.Set;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetInitialMdmLicense extends MdmCommand<Void> {
    @Nullable
    private String licenseType;

    @JsonCreator
    public SetInitialMdmLicense(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                              @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                              @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                              @JsonProperty("licenseType") @Nullable String licenseType) {
        super(dependencies, mdmIPs, mdmPassword);
        this.licenseType = licenseType;
    }

    @Nullable
    public String getLicenseType() {
        return licenseType;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        mdmConnection.setInitialMdmLicense(licenseType);
        return null;
    }

	@Override
	protected void writeStartCommandLog() {
		if (operationsLog.isInfoEnabled()) {
		    operationsLog.info("set initial MDM license {} started", licenseType);
		    }
	}

	@Override
	protected void writeEndCommandLog() {
		// The whole switch sits under isInfoEnabled, so the warning for failed or aborted is
		// skipped when info logging is off. There is no default branch, so other states log
		// nothing instead of throwing.
		if (operationsLog.isInfoEnabled()) {
			switch (getCommandState()) {
				case completed:
					operationsLog.info("set initial MDM license {} completed", licenseType);
					break;
				case failed:
				// Failed and aborted share one warning, and no command message is included.
				case aborted:
					operationsLog.warn("set initial MDM license {} was failed", licenseType);
					break;
			}
		}
	}
}
