/*
 * InstallationPackage wraps a package file and derives every attribute from its file name alone,
 * parsing the name again on each call with nothing cached. The name is split on "-" and segments
 * are counted from the end: the last is the label plus extension, the one before it the version,
 * and the one before that the component. getVersion builds on getLabel, and getLinuxFlavour builds
 * on getOperatingSystem and getLabel. A malformed name logs a warning and gives a fallback
 * (unknown, "0.0-0.0", "" or null) instead of an exception.
 */
package com.emc.s3g.scaleio.domain.installation;

import java.io.File;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonUnwrapped;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents an ECS package - holds file reference and parsed parameters of the file
 */
@XmlRootElement
public class InstallationPackage {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * These are offsets from the end of the "-" split. With pkg-sds-1.32-403.2.el6.x86_64.rpm, the
     * component is sds, the version is 1.32, and the label is 403.2.el6.x86_64.rpm.
     */
    private static final int COMPONENT_INDEX = 3;
    private static final int VERSION_INDEX = 2;
    private static final int LABEL_INDEX = 1;

    private final File packageFile;

    public InstallationPackage(@NotNull File packageFile) {
        this.packageFile = packageFile;
    }

    @NotNull
    public String getFilename() {
        return packageFile.getName();
    }
    @JsonIgnore
    @NotNull
    public File getFile() {
        return packageFile;
    }
    @NotNull
    public ECSComponentType getType() {
        String [] splitFilename = getFilename().split("-");
        // At least four segments are needed here, even though the lookup only reaches the third
        // from the end.
        if (splitFilename.length <= COMPONENT_INDEX) {
            logger.warn("Invalid file name for an InstallationPackage {}",getFilename());
            return ECSComponentType.unknown;
        }

        try {
            // The segment is lowercased so that SDS or Sds still matches the lowercase constant
            // name; a segment that matches no constant lands in the catch.
            return ECSComponentType.valueOf(splitFilename[splitFilename.length - COMPONENT_INDEX].toLowerCase());
        } catch (IllegalArgumentException ex) {
            logger.warn("Invalid file name for an InstallationPackage {}",getFilename());
            return ECSComponentType.unknown;
        }
    }

    /**
     *
     * @return the version segment of the filename, followed by "-" and the first two dot-separated parts of the
     *         label when the label has them; "0.0-0.0" if the filename cannot be parsed.
     */
    @JsonUnwrapped
    @NotNull
    public Version getVersion() {
        String [] splitFilename = getFilename().split("-");
        Version version;

        try {

            // This explicit throw, and any other IllegalArgumentException raised inside the try,
            // both fall through to the "0.0-0.0" fallback.
            if (splitFilename.length <= VERSION_INDEX) {
                throw new IllegalArgumentException("Invalid file name for an InstallationPackage");
            }

            String waterLine;

            // With label 403.2.el6.x86_64, the first two dot parts give 403.2, so the result is
            // 1.32-403.2. A label with no dot, or the "" that getLabel returns for short names,
            // gives the bare version segment instead.
            if (getLabel().split("\\.").length < 2) {
                logger.warn("Invalid file name for an InstallationPackage {}", getFilename());
                version = new Version(splitFilename[splitFilename.length - VERSION_INDEX]);
            } else {
                waterLine = getLabel().split("\\.")[0]+ "." + getLabel().split("\\.")[1];
                version = new Version(splitFilename[splitFilename.length - VERSION_INDEX] + "-" + waterLine);
            }
        } catch (IllegalArgumentException e) {
            logger.warn("Invalid file name for an InstallationPackage {}",getFilename());
            version = new Version("0.0-0.0");
        }

        return version;
    }

    /*
        Returns the label of the package: the last "-" separated part of the file name,
        with the extension (msi, rpm or mock) removed.
     */
    @NotNull
    public String getLabel() {
        String [] splitFilename = getFilename().split("-");
        if (splitFilename.length <= LABEL_INDEX) {
            logger.warn("Invalid file name for an InstallationPackage {}",getFilename());
            return "";
        }
        // Each extension is removed wherever it appears in the segment, not only at its end.
        return splitFilename[splitFilename.length - LABEL_INDEX].replace(".msi", "").replace(".rpm", "").replace(".mock", "");
    }

    @NotNull
    public OSType getOperatingSystem() {
        // The suffix test ignores case and needs no dot, and rpm is checked before msi and mock.
        if (getFilename().toLowerCase().endsWith("rpm")) {
            return OSType.linux;
        }
        else if (getFilename().toLowerCase().endsWith("msi") ) {
            return OSType.windows;
        }
        else if (getFilename().toLowerCase().endsWith("mock")) {
            return OSType.mock;
        }
        logger.warn("Invalid file name for an InstallationPackage {}", getFilename());
        return OSType.unknown;
    }
    // Extract the flavor from the label.
    // The flavor is the text between the label's second dot and the arch (x86_64 or i386).
    @Nullable
    public LinuxFlavour getLinuxFlavour() {
        if (getOperatingSystem() != OSType.linux) {
            return null;
        }
        String label = getLabel();
        // If both x86_64 and i386 appear, x86_64 is used.
        int indexOfArch = label.indexOf("x86_64");
        if (indexOfArch == -1) {
            indexOfArch = label.indexOf("i386");
        }
        if (indexOfArch == -1) {
            return null;
        }


        // The flavour runs from after the second dot up to the character before the arch. In
        // 403.2.el6.x86_64, the second dot is at 5 and the arch at 10, so substring(6, 9) gives
        // el6 and the result is rhel6. Because the end is set by the arch, flavours that contain
        // dots, such as sles11.3.SVM, stay whole.
        int indexOfSecondDot = getLabel().indexOf(".",getLabel().indexOf(".") + 1);
        String flavour = getLabel().substring(indexOfSecondDot + 1,indexOfArch - 1 );
        if(flavour.equals("el5")){
            return LinuxFlavour.rhel5;
        }
        if(flavour.equals("el6")){
            return LinuxFlavour.rhel6;
        }
        if(flavour.equals("el7")){
            return LinuxFlavour.rhel7;
        }
        // Both sle11.2 and sles11.2 map to sles11_2. Any flavour not listed here returns null.
        if(flavour.equals("sle11.2")){
            return LinuxFlavour.sles11_2;
        }
        if(flavour.equals("sles11.2")){
            return LinuxFlavour.sles11_2;
        }
        if(flavour.equals("sles11.3")){
            return LinuxFlavour.sles11_3;
        }
        if(flavour.equals("sles11.3.SVM")){
            return LinuxFlavour.sles11_3_svm;
        }
        if(flavour.equals("sles12.0")){
            return LinuxFlavour.sles12_0;
        }
        if(flavour.equals("xs6.1.0")){
            return LinuxFlavour.xen6_1_0;
        }
        if(flavour.equals("xs6.2.0")){
            return LinuxFlavour.xen6_2_0;
        }
        return null;
    }

    public long getSize() {
        // A null file gives 0. File.length() also gives 0 for a file that does not exist.
        return null != packageFile ? packageFile.length() : 0;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("packageFile", getFilename())
                .toString();
    }
}
