/*
 * ECSComponent pairs a component type with a Version. Jackson builds it from the
 * "ecsComponentType" and "version" properties through the annotated constructor.
 */
package com.emc.s3g.scaleio.domain.installation;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;

public class ECSComponent {
    /**
     * Neither field has a setter, so the pair keeps the values given at construction; toString
     * prints both in short-prefix style.
     */
    private ECSComponentType ecsComponentType;
    @NotNull
    private Version version;

    @JsonCreator
    public ECSComponent(@JsonProperty("ecsComponentType") @NotNull ECSComponentType ecsComponentType, @JsonProperty("version") @NotNull Version version) {
        this.ecsComponentType = ecsComponentType;
        this.version = version;
    }

    public ECSComponentType getEcsComponentType() {
        return ecsComponentType;
    }

    @NotNull
    public Version getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("ecsComponentType", ecsComponentType)
                .append("version", version)
                .toString();
    }
}
