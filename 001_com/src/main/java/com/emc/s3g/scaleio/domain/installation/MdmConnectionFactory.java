package com.emc.s3g.scaleio.domain.installation;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Hides all the complexity of creating MDM connections
 */
public interface MdmConnectionFactory {

    /**
     * If possible, return existing connection, if not - create new one
     */
    @NotNull MdmConnection getMdmConnection(@NotNull Set<String> mdmIps, @NotNull String mdmPassword);

    /**
     * Drops reused connections so the next getMdmConnection opens a fresh one.
     */
    void clearCache();
}
