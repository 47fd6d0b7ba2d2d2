/*
 * Holds the upgrade options: five flags, a rebuild threshold in milliseconds, an optional SDS
 * instance count and a LIA-only flag. orchestrate passes them unchanged, with the configuration,
 * to the orchestrator's upgrade call once the base class has attached node information to every
 * component. One constructor takes the services and the JSON creator leaves them null. Log keys
 * start with validateAndOrchestrateUpgrade.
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
 * Runs after the node validations of an upgrade, and orchestrates its commands.
 */
@XmlRootElement
public class ValidateAndOrchestrateNewCommandsForUpgradeCommand extends ValidateAndOrchestrateCommand {
    /**
     * The eight option fields are exposed by the getters below and go to upgrade in the order they
     * are declared.
     */
    private final boolean noUpload;
    private final boolean noInstall;
    private final boolean noLia;
    private final boolean noWait;
    private final boolean allowReboot;
    /**
     * Kept in milliseconds, as the name says, and passed on as is; this class checks no range.
     */
    private final long rebuildStuckThreshMsec;
    /**
     * Null when no instance count was given; it is passed to the orchestrator as null.
     */
    private final Integer sdsInstances;
    private final boolean liaOnly;

    public ValidateAndOrchestrateNewCommandsForUpgradeCommand(@Nullable Set<BaseCommand> dependencies, @NotNull OrchestratorService orchestratorService,
            @NotNull NodeInfoService nodeInfoService, @NotNull Configuration configuration, boolean noUpload, boolean noInstall, boolean noLia, boolean noWait, boolean allowReboot, long rebuildStuckThreshMsec, @Nullable Integer sdsInstances, boolean liaOnly) {
        super(dependencies, orchestratorService, nodeInfoService, configuration);
        this.noUpload = noUpload;
        this.noInstall = noInstall;
        this.noLia = noLia;
        this.noWait = noWait;
        this.allowReboot = allowReboot;
        this.rebuildStuckThreshMsec = rebuildStuckThreshMsec;
        this.sdsInstances = sdsInstances;
        this.liaOnly = liaOnly;
    }

    /**
     * Reads the command from JSON properties named like the getters, so a written command reads
     * back with the same options; the orchestrator and node info services are passed as null.
     */
    @JsonCreator
    public ValidateAndOrchestrateNewCommandsForUpgradeCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
            @JsonProperty("configuration") @NotNull Configuration configuration,
            @JsonProperty("noUpload") boolean noUpload,
            @JsonProperty("noInstall") boolean noInstall,
            @JsonProperty("noLia") boolean noLia,
            @JsonProperty("noWait") boolean noWait,
            @JsonProperty("allowReboot") boolean allowReboot,
            @JsonProperty("rebuildStuckThreshMsec") long rebuildStuckThreshMsec,
            @JsonProperty("sdsInstances") @Nullable Integer sdsInstances,
            @JsonProperty("liaOnly") boolean liaOnly) {
        // Delegates to the main constructor, so both paths set the fields the same way.
        this(dependencies, null, null, configuration, noUpload, noInstall, noLia, noWait, allowReboot, rebuildStuckThreshMsec, sdsInstances, liaOnly);
    }

    public boolean isNoUpload() {
        return noUpload;
    }

    public boolean isNoInstall() {
        return noInstall;
    }

    public boolean isNoLia() {
        return noLia;
    }

    public boolean isNoWait() {
        return noWait;
    }

    public boolean isAllowReboot() {
        return allowReboot;
    }

    public long getRebuildStuckThreshMsec() {
        return rebuildStuckThreshMsec;
    }

    @Nullable
    public Integer getSdsInstances() {
        return sdsInstances;
    }

    public boolean isLiaOnly() {
        return liaOnly;
    }

    @Override
    protected void orchestrate(@NotNull Configuration configuration) {
        // The argument order must match upgrade's parameters; several of them are booleans, so a
        // swap would still compile.
        orchestratorService.upgrade(configuration, noUpload, noInstall, noLia, noWait, allowReboot, rebuildStuckThreshMsec, sdsInstances, liaOnly);
    }

    @NotNull
    @Override
    protected String getLogKey() {
        // The base class appends Start, End, Failed or Aborted to this prefix.
        return "validateAndOrchestrateUpgrade";
    }

    @Override
    public String toString() {
        // Adds all eight options after the base class's fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString()).append("noUpload", noUpload).append("noInstall", noInstall).append("noLia", noLia).append("noWait", noWait).append("allowReboot", allowReboot).append("rebuildStuckThreshMsec", rebuildStuckThreshMsec).append("sdsInstances", sdsInstances).append("liaOnly", liaOnly).toString();
    }
}
