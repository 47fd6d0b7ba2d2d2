/*
 * Declares the installation-package catalogue: listing every package, filtering by component type
 * together with an OS type or a Linux flavour, choosing the latest matching package, and uploading
 * or deleting a package by file name.
 */
package com.emc.s3g.scaleio.domain.installation;

import java.io.InputStream;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InstallationPackageService {
    @NotNull
    Set<InstallationPackage> getAllInstallationPackages();

    @NotNull
    Set<InstallationPackage> getPackagesByComponentAndOS(@NotNull ECSComponentType componentType, @NotNull OSType osType);
    Set<InstallationPackage> getPackagesByComponentAndLinuxFlavour(ECSComponentType componentType, LinuxFlavour flavour);

    @NotNull
    InstallationPackage getLatestPackage(@NotNull ECSComponentType componentType, @NotNull OSType osType);

    @NotNull
    InstallationPackage getLatestPackage(@NotNull ECSComponentType componentType, @NotNull LinuxFlavour linuxFlavour);

    /**
     * Combines both lookups. The flavour is the only parameter here marked nullable, so a caller
     * may pass just the OS type.
     */
    @NotNull
    InstallationPackage getLatestPackage(@NotNull ECSComponentType componentType, @NotNull OSType osType, @Nullable LinuxFlavour linuxFlavour);

    void uploadPackage(@NotNull String filename, @NotNull InputStream inputStream, long fileSize);
    boolean deletePackage(@NotNull String filename);
}
