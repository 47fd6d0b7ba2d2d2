/*
 * Each constant pairs a display feature name with an EcsType.
 */
package com.emc.s3g.scaleio.domain.installation;

import com.emc.ecs.api.net.gen.EcsType;

/**
 * Describes the possible ECS Components, each with its feature name and matching EcsType
 */
public enum ECSComponentType {
    /**
     * The constant names are lowercase because InstallationPackage.getType lowercases a filename
     * segment and passes it to valueOf(String). That lookup matches these names, not the feature
     * names, so "scsi_target" matches but "SCSI_Target" only does after lowercasing.
     */
    unknown ("Unknown", EcsType.FIRST),
    mdm("MDM", EcsType.MDM),
    tb("TB", EcsType.TB),
    sds("SDS", EcsType.SDS),
    sdc("SDC", EcsType.SDC),
    lia("LIA", EcsType.LIA),
    callhome("CallHome", EcsType.CALL_HOME),
    scsi_target("SCSI_Target", EcsType.SCSI_TARGET),
    /**
     * setup maps to EcsType.NUM_OF_TYPES and unknown maps to EcsType.FIRST, rather than to a type
     * of their own.
     */
    setup("Setup", EcsType.NUM_OF_TYPES),
    splitter("Splitter", EcsType.SPLITTER);

    private String featureName;
    private EcsType ecsType;

    ECSComponentType(String featureName, EcsType ecsType) {
        this.featureName = featureName;
        this.ecsType = ecsType;
    }

    public String getFeatureName() {
        return featureName;
    }

    public EcsType getEcsType() {
        return ecsType;
    }
}
