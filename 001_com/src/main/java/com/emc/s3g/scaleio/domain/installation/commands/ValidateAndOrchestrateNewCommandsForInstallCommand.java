/*
 * Holds the install or extend flags and the SDS instance count, and orchestrate passes them
 * unchanged, with the configuration, to the orchestrator's install call. One constructor takes the
 * services and the other is the JSON creator, which leaves the services null. Log keys start with
 * validateAndOrchestrateInstall.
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
 * Runs after the node validations of an install or extend, and orchestrates its commands.
 */
@XmlRootElement
public class ValidateAndOrchestrateNewCommandsForInstallCommand extends ValidateAndOrchestrateCommand {
    /**
     * The five option fields are exposed by the getters below and handed to install in this order:
     * noUpload, noInstall, noConfigure, sdsInstances, extend.
     */
    private final boolean noUpload;
    private final boolean noInstall;
    private final boolean noConfigure;
    /**
     * Null when no instance count was given; it is then passed to the orchestrator as null.
     */
    private final Integer sdsInstances;
    private final boolean extend;

    public ValidateAndOrchestrateNewCommandsForInstallCommand(@Nullable Set<BaseCommand> dependencies, @NotNull OrchestratorService orchestratorService,
            @NotNull NodeInfoService nodeInfoService, @NotNull Configuration configuration, boolean noUpload, boolean noInstall, boolean noConfigure, @Nullable Integer sdsInstances, boolean extend) {
        super(dependencies, orchestratorService, nodeInfoService, configuration);
        this.noUpload = noUpload;
        this.noInstall = noInstall;
        this.noConfigure = noConfigure;
        this.sdsInstances = sdsInstances;
        this.extend = extend;
    }

    /**
     * Builds the command from JSON properties named like the getters, so a written command reads
     * back with the same flags; the orchestrator and node info services are passed as null.
     */
    @JsonCreator
    public ValidateAndOrchestrateNewCommandsForInstallCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
            @JsonProperty("configuration") @NotNull Configuration configuration,
            @JsonProperty("noUpload") boolean noUpload,
            @JsonProperty("noInstall") boolean noInstall,
            @JsonProperty("noConfigure") boolean noConfigure,
            @JsonProperty("sdsInstances") @Nullable Integer sdsInstances,
            @JsonProperty("extend") boolean extend) {
        this(dependencies, null, null, configuration, noUpload, noInstall, noConfigure, sdsInstances, extend);
    }

    public boolean isNoUpload() {
        return noUpload;
    }

    public boolean isNoInstall() {
        return noInstall;
    }

    public boolean isNoConfigure() {
        return noConfigure;
    }

    @Nullable
    public Integer getSdsInstances() {
        return sdsInstances;
    }

    public boolean isExtend() {
        return extend;
    }

    @Override
    protected void orchestrate(@NotNull Configuration configuration) {
        // The flags go through as given; the configuration is the one whose components
        // executeCommand has just filled with node information.
        orchestratorService.install(configuration, noUpload, noInstall, noConfigure, sdsInstances, extend);
    }

    @NotNull
    @Override
    protected String getLogKey() {
        // The base class appends Start, End, Failed or Aborted to this prefix to find the log
        // message.
        return "validateAndOrchestrateInstall";
    }

    @Override
    public String toString() {
        // Adds the five options after the base class's fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).append("noUpload", noUpload).append("noInstall", noInstall).append("noConfigure", noConfigure).append("sdsInstances", sdsInstances).append("extend", extend).toString();
    }
}
