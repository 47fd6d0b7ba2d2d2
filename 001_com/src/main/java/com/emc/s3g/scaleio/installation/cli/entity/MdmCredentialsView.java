/*
 * Mutable holder pairing a set of MDM IP strings with an MDM password, both annotated as never
 * null.
 */
package com.emc.s3g.scaleio.installation.cli.entity;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MdmCredentialsView {
    /**
     * A Set, so a repeated IP is kept only once.
     */
    @NotNull
    private Set<String> mdmIps;

    @NotNull
    private String mdmPassword;

    @NotNull
    public Set<String> getMdmIps() {
        return mdmIps;
    }

    public void setMdmIps(@NotNull Set<String> mdmIps) {
        this.mdmIps = mdmIps;
    }

    @NotNull
    public String getMdmPassword() {
        return mdmPassword;
    }

    public void setMdmPassword(@NotNull String mdmPassword) {
        this.mdmPassword = mdmPassword;
    }
}
