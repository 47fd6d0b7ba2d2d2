package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackage;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.OSType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Implementation of the InstallationPackageService
 * This implementation uses a local folder as the Repository for the Installation packages
 */
@Service
@Lazy
public class InstallationPackageServiceImpl implements InstallationPackageService {
    private static final long DEFAULT_REPOSITORY_SIZE = 1000000000;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @NotNull
    private final File repositoryFolder;
    private long maxRepositorySize = DEFAULT_REPOSITORY_SIZE;

    @Autowired
    public InstallationPackageServiceImpl(@NotNull File repositoryFolder, Long maxRepositorySize) {
        this.repositoryFolder = repositoryFolder;
        // Unboxing throws NullPointerException if no size is supplied, so the default is never
        // used by this constructor.
        this.maxRepositorySize = maxRepositorySize;
        logger.info("InstallationPackageService initialized with path: {}, maxRepositorySize: {}", repositoryFolder.getAbsolutePath(), maxRepositorySize);
    }

    @NotNull
    public File getRepositoryFolder() {
        return repositoryFolder;
    }

    /**
     * Gets a set of all the installations packages in the Repository
     * Even unsupported installation packages (unrecognized name patters) will be processed
     *
     * @return A set of InstallationPackages
     */
    @NotNull
    @Override
    public Set<InstallationPackage> getAllInstallationPackages() {
        logger.debug("getAllInstallationPackages called");
        Set<InstallationPackage> packagesSet = new LinkedHashSet<>();
        File[] listedFiles = repositoryFolder.listFiles();
        // listFiles returns null when the folder is missing or unreadable, not only when it is
        // empty.
        if (listedFiles == null) {
            logger.debug("Repository folder {} is empty", repositoryFolder.getAbsolutePath());
            return packagesSet;
        }
        for (File packageFile : listedFiles) {
            packagesSet.add(new InstallationPackage(packageFile));
        }
        logger.debug("getAllInstallationPackages got {} packages", packagesSet.size());
        return packagesSet;
    }

    /**
     * Gets a set of all installation packages with the desired ComponentType (ecsComponentType) and OperatingSystem (osType)
     * It is highly recommended to use coherent values for the 2 parameters (e.g SDS -> Linux)
     *
     * @param ecsComponentType desired ComponentType
     * @param osType           desired OperatingSystem
     * @return A set of installation packages with the desired ComponentType (ecsComponentType) and OperatingSystem (osType)
     */
    @NotNull
    @Override
    public Set<InstallationPackage> getPackagesByComponentAndOS(@NotNull ECSComponentType ecsComponentType, @NotNull OSType osType) {
        logger.debug("getPackagesByComponentAndOS called for ecsComponentType {} and osType {}", ecsComponentType, osType);
        Set<InstallationPackage> packagesSet = new LinkedHashSet<>();
        File[] listedFiles = repositoryFolder.listFiles();
        if (listedFiles == null) {
            logger.debug("Repository folder {} is empty", repositoryFolder.getAbsolutePath());
            return packagesSet;
        }
        for (File packageFile : listedFiles) {
            InstallationPackage installationPackage = new InstallationPackage(packageFile);
            // Packages of type setup match every requested component, so they are returned
            // alongside component-specific ones.
            if ((installationPackage.getType() == ecsComponentType
                    || installationPackage.getType() == ECSComponentType.setup)
                    && installationPackage.getOperatingSystem() == osType) {
                packagesSet.add(new InstallationPackage(packageFile));
            }
        }
        logger.debug("getPackagesByComponentAndOS called for type {} and OS {} returned {} packages", ecsComponentType, osType, packagesSet.size());
        return packagesSet;
    }

    @Override
    public Set<InstallationPackage> getPackagesByComponentAndLinuxFlavour(ECSComponentType ecsComponentType, LinuxFlavour linuxFlavour) {
        logger.debug("getPackagesByComponentAndLinuxFlavour called for ecsComponentType {} and linuxFlavour {}", ecsComponentType, linuxFlavour);
        Set<InstallationPackage> packagesSet = new LinkedHashSet<>();
        File[] listedFiles = repositoryFolder.listFiles();
        if (listedFiles == null) {
            logger.debug("Repository folder {} is empty", repositoryFolder.getAbsolutePath());
            return packagesSet;
        }
        for (File packageFile : listedFiles) {
            InstallationPackage installationPackage = new InstallationPackage(packageFile);
            if ((installationPackage.getType() == ecsComponentType
                    || installationPackage.getType() == ECSComponentType.setup)
                    && installationPackage.getLinuxFlavour() == linuxFlavour) {
                packagesSet.add(new InstallationPackage(packageFile));
            }
        }
        logger.debug("getPackagesByComponentAndLinuxFlavour called for ecsComponentType {} and linuxFlavour {} returned {} packages", ecsComponentType, linuxFlavour, packagesSet.size());
        return packagesSet;
    }

    /**
     * Gets the latest installation Package with the desired ComponentType (ecsComponentType) and OperatingSystem (osType)
     * It is highly recommended to use coherent values for the 2 parameters (e.g SDS -> Linux)
     *
     * @param ecsComponentType desired ComponentType
     * @param osType           desired OperatingSystem
     * @return The installation package with the highest version for the desired ComponentType (ecsComponentType) and OperatingSystem (osType)
     */
    @NotNull
    @Override
    public InstallationPackage getLatestPackage(@NotNull ECSComponentType ecsComponentType, @NotNull OSType osType) {
        logger.debug("getLatestPackage called for ecsComponentType {} and osType {}", ecsComponentType, osType);
        Set<InstallationPackage> packageSet = getPackagesByComponentAndOS(ecsComponentType, osType);
        if (packageSet.isEmpty()) {
            // Thrown instead of returning null, so callers never receive an empty result.
            throw new InstallationRuntimeException(InstallationErrorCode.PACKAGE_NOT_FOUND, ecsComponentType, osType);
        }
        List<InstallationPackage> packagesList = new ArrayList<>(packageSet);
        Collections.sort(packagesList, new Comparator<InstallationPackage>() {
            @Override
            public int compare(InstallationPackage o1, InstallationPackage o2) {
                // Sorted ascending by version, so the last element is the highest; with equal
                // versions, which one is last depends on listing order.
                return o1.getVersion().compareTo(o2.getVersion());
            }
        });
        InstallationPackage latest = packagesList.get(packagesList.size() - 1);
        logger.debug("getLatestPackage called for ecsComponentType {} and osType {} returned {}", ecsComponentType, osType, latest.getFilename());
        return latest;
    }

    @NotNull
    @Override
    public InstallationPackage getLatestPackage(@NotNull ECSComponentType ecsComponentType, @NotNull LinuxFlavour linuxFlavour) {
        logger.debug("getLatestPackage called for ecsComponentType {} and linuxFlavour {}", ecsComponentType, linuxFlavour);
        Set<InstallationPackage> packageSet = getPackagesByComponentAndLinuxFlavour(ecsComponentType, linuxFlavour);
        if (packageSet.isEmpty()) {
            throw new InstallationRuntimeException(InstallationErrorCode.PACKAGE_NOT_FOUND, ecsComponentType, linuxFlavour);
        }
        List<InstallationPackage> packagesList = new ArrayList<>(packageSet);
        Collections.sort(packagesList, new Comparator<InstallationPackage>() {
            @Override
            public int compare(InstallationPackage o1, InstallationPackage o2) {
                return o1.getVersion().compareTo(o2.getVersion());
            }
        });
        InstallationPackage latest = packagesList.get(packagesList.size() - 1);
        logger.debug("getLatestPackage called for ecsComponentType {} and linuxFlavour {} returned {}", ecsComponentType, linuxFlavour, latest);
        return latest;
    }


    @Override
    @NotNull
    public InstallationPackage getLatestPackage(@NotNull ECSComponentType ecsComponentType, @NotNull OSType osType, @Nullable LinuxFlavour linuxFlavour) {
        // A null flavour falls back to matching by OS only.
        if (linuxFlavour == null) {
            return getLatestPackage(ecsComponentType, osType);
        } else {
            return getLatestPackage(ecsComponentType, linuxFlavour);
        }
    }

    /**
     * Add a package to the repository
     * In order to add the package to the Repository, the file name must match the desired pattern (Look at InstallationPackage)
     * Throws InstallationRuntimeException if the package is not updated due to Invalid name pattern or exceeding the allowed Repository size
     *
     * @param fileName    the name of the file as it will be stored in the Repository folder
     * @param inputStream An input stream containing the package binary data
     * @param fileSize    the size of the file contained in the input stream in bytes
     */
    @Override
    public void uploadPackage(@NotNull String fileName, @NotNull InputStream inputStream, long fileSize) {
        logger.debug("uploadPackage called for fileName {}", fileName);
        InstallationPackage testNamePackage = new InstallationPackage(new File(fileName));
        // The name alone decides acceptance; a Linux package must also carry a flavour, because
        // lookups by flavour would otherwise never find it.
        if (testNamePackage.getOperatingSystem() == OSType.unknown
                || testNamePackage.getType() == ECSComponentType.unknown
                || (testNamePackage.getOperatingSystem() == OSType.linux && testNamePackage.getLinuxFlavour() == null)) {
            logger.error("{} is not a recognized installation package", fileName);
            throw new InstallationRuntimeException(InstallationErrorCode.UNRECOGNIZED_INSTALLATION_PACKAGE, fileName);
        }
        if (!isInsideRepository(new File(repositoryFolder, fileName))) {
            logger.error("{} does not resolve to a file inside the repository folder", fileName);
            throw new InstallationRuntimeException(InstallationErrorCode.UNRECOGNIZED_INSTALLATION_PACKAGE, fileName);
        }
        // Creates the folder only on upload; reads treat a missing folder as empty.
        if (!repositoryFolder.exists() || !repositoryFolder.isDirectory()) {
            if (!repositoryFolder.mkdirs()) {
                logger.error("mkdirs failed on {}", repositoryFolder.getAbsolutePath());
                throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, repositoryFolder.getAbsolutePath());
            }
            logger.info("Repository folder {} created successfully", repositoryFolder.getAbsoluteFile());
        }
        // The size check runs before the copy, using the caller-declared fileSize; a stream longer
        // than declared can still push the folder past the limit.
        if (FileUtils.sizeOfDirectory(repositoryFolder) + fileSize > maxRepositorySize) {
            logger.error("Packages folder will exceed configured max size. Current size: {}, new file size: {}, maxRepositorySize: {}", FileUtils.sizeOfDirectory(repositoryFolder), fileSize, maxRepositorySize);
            throw new InstallationRuntimeException(InstallationErrorCode.REPOSITORY_EXCEEDS_MAX_SIZE, FileUtils.sizeOfDirectory(repositoryFolder), fileSize, maxRepositorySize);
        }
        File newFile = new File(repositoryFolder, fileName);
        OutputStream outputStream = null;
        boolean copied = false;
        try {
            // false overwrites an existing file of the same name rather than appending.
            outputStream = new FileOutputStream(newFile, false);
            IOUtils.copy(inputStream, outputStream);
            copied = true;
        } catch (FileNotFoundException e) {
            logger.error("File not found after being created", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ERROR_UPLOADING_PACKAGE, newFile.getAbsolutePath());
        } catch (IOException e) {
            logger.error("IOException while writing package file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ERROR_UPLOADING_PACKAGE, newFile.getAbsolutePath());
        } finally {
            // If the copy fails, the partly written file is removed once the stream is closed.
            IOUtils.closeQuietly(outputStream);
            if (outputStream != null && !copied && newFile.exists() && !newFile.delete()) {
                logger.error("Failed to remove partly written file {}", newFile.getAbsolutePath());
            }
        }
        logger.debug("uploadPackage succeeded for fileName {}", fileName);
    }

    /**
     * Remove the Installation package specified by the fileName parameter
     *
     * @param fileName the package file name to be removed
     * @return true if it is successfully removed, false otherwise
     */
    @Override
    public boolean deletePackage(@NotNull String fileName) {
        logger.debug("deletePackage called for fileName {}", fileName);
        if (!repositoryFolder.exists() || !repositoryFolder.isDirectory()) {
            logger.warn("deletePackage called but repositoryFolder doesn't exist");
            return false;
        }
        File fileToDelete = new File(repositoryFolder, fileName);
        // Paths escaping the folder are reported as not found rather than with a separate error.
        if (!isInsideRepository(fileToDelete) || !fileToDelete.exists()) {
            logger.warn("deletePackage was called on a non-existing file {}", fileName);
            throw new InstallationRuntimeException(InstallationErrorCode.FILE_NOT_FOUND, fileName);
        }
        if (fileToDelete.delete()) {
            logger.debug("deletePackage successfully deleted fileName {}", fileName);
            return true;
        }
        logger.debug("deletePackage failed to delete fileName {}. delete returned false", fileName);
        return false;
    }

    private boolean isInsideRepository(@NotNull File file) {
        try {
            java.nio.file.Path base = repositoryFolder.getCanonicalFile().toPath();
            java.nio.file.Path target = file.getCanonicalFile().toPath();
            // Canonical paths resolve "..", so a name like "../x" is rejected; the repository
            // folder itself is rejected too, so an empty name cannot target it.
            return target.startsWith(base) && !target.equals(base);
        } catch (IOException e) {
            return false;
        }
    }
}
