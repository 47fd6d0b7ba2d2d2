/*
 * Reads the CLI's display name and version from a Properties object once, at construction, and
 * falls back to built-in defaults for any missing key.
 */
package com.emc.s3g.scaleio.installation.cli;

import java.util.Properties;

public class InstallationCliConfiguration {
    private static final String DEFAULT_NAME = "ScaleIO Installation Manager CLI";
    private static final String DEFAULT_VERSION = "1.30";
    private String name;
    private String version;

    public InstallationCliConfiguration(Properties installationCliProperties) {
        // getProperty returns the default only when the key is absent, so an empty value in the
        // file is kept as an empty name.
        name = installationCliProperties.getProperty("name", DEFAULT_NAME);
        version = installationCliProperties.getProperty("version", DEFAULT_VERSION);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
