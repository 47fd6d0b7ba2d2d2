/*
 * Holds the two uninstall flags, and orchestrate passes them, with the configuration, to the
 * orchestrator's uninstall call after the base class has attached node information. One
 * constructor takes the services and the other is the JSON creator, which leaves them null. Log
 * keys start with validateAndOrchestrateUninstall.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs after the node queries of an uninstall, and orchestrates its commands.
 */
@XmlRootElement
public class ValidateAndOrchestrateNewCommandsForUninstallCommand extends ValidateAndOrchestrateCommand {
    /**
     * Both flags are exposed by the getters below and go to uninstall in this order: noLia, then
     * allowReboot.
     */
    private final boolean noLia;
    private final boolean allowReboot;

    public ValidateAndOrchestrateNewCommandsForUninstallCommand(@Nullable Set<BaseCommand> dependencies, @NotNull OrchestratorService orchestratorService,
            @NotNull NodeInfoService nodeInfoService, @NotNull Configuration configuration, boolean noLia, boolean allowReboot) {
        super(dependencies, orchestratorService, nodeInfoService, configuration);
        this.noLia = noLia;
        this.allowReboot = allowReboot;
    }

    /**
     * Reads the command back from JSON properties named like the getters; the orchestrator and
     * node info services are passed as null.
     */
    @JsonCreator
    public ValidateAndOrchestrateNewCommandsForUninstallCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
            @JsonProperty("configuration") @NotNull Configuration configuration,
            @JsonProperty("noLia") boolean noLia,
            @JsonProperty("allowReboot") boolean allowReboot) {
        this(dependencies, null, null, configuration, noLia, allowReboot);
    }

    public boolean isNoLia() {
        return noLia;
    }

    public boolean isAllowReboot() {
        return allowReboot;
    }

    @Override
    protected void orchestrate(@NotNull Configuration configuration) {
        // The configuration is the one executeCommand has just filled with node information; the
        // flags are passed unchanged.
        orchestratorService.uninstall(configuration, noLia, allowReboot);
    }

    @NotNull
    @Override
    protected String getLogKey() {
        // Combined with Start, End, Failed or Aborted by the base class to pick the log message.
        return "validateAndOrchestrateUninstall";
    }

    @Override
    public String toString() {
        // Adds both flags after the base class's fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).append("noLia", noLia).append("allowReboot", allowReboot).toString();
    }
}
