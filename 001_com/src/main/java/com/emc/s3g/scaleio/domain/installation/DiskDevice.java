/*
 * DiskDevice holds a single disk name. Jackson builds it through the annotated constructor from a
 * "diskName" property, and the setter keeps it mutable afterwards. toString prints in short-prefix
 * style, for example DiskDevice[diskName=sdb].
 */
package com.emc.s3g.scaleio.domain.installation;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;

/**
 * this is a bean class to describe a disk that we'd like to use as an SDS
 */
public class DiskDevice {
    private String diskName;

    @JsonCreator
    public DiskDevice(@JsonProperty("diskName") @NotNull String diskName) {
        this.diskName = diskName;
    }

    @NotNull
    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(@NotNull String diskName) {
        this.diskName = diskName;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("diskName", diskName)
                .toString();
    }
}
