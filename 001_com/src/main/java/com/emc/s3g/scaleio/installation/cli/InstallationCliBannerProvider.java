/*
 * Builds the Spring Shell startup banner, version and welcome text from the configured CLI name
 * and version. The ordering annotation makes Spring Shell rank it ahead of other banner providers.
 */
package com.emc.s3g.scaleio.installation.cli;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.shell.plugin.BannerProvider;
import org.springframework.shell.support.util.OsUtils;
import org.springframework.stereotype.Component;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class InstallationCliBannerProvider implements BannerProvider {
    @Autowired
    private InstallationCliConfiguration configuration;

    @Override
    public String getBanner() {
        StringBuilder buf = new StringBuilder();
        // The regex "." matches each character, so the name becomes a run of "=" of equal length
        // and the frame lines up; for the name "CLI" this row is "*=========*" and the name row is
        // "*  CLI   *", both ten characters wide.
        buf.append("*==").append(configuration.getName().replaceAll(".", "=")).append("===*").append(OsUtils.LINE_SEPARATOR);
        // Blank padding rows use the same substitution with spaces, keeping every row the same
        // width as the name row.
        buf.append("*  ").append(configuration.getName().replaceAll(".", " ")).append("   *").append(OsUtils.LINE_SEPARATOR);
        buf.append("*  ").append(configuration.getName()).append("   *").append(OsUtils.LINE_SEPARATOR);
        buf.append("*  ").append(configuration.getName().replaceAll(".", " ")).append("   *").append(OsUtils.LINE_SEPARATOR);
        buf.append("*==").append(configuration.getName().replaceAll(".", "=")).append("===*").append(OsUtils.LINE_SEPARATOR);
        // The version line gets no trailing separator, so the banner ends without a newline.
        buf.append("Version:").append(getVersion());
        return buf.toString();
    }

    @Override
    public String getVersion() {
        return configuration.getVersion();
    }

    @Override
    public String getWelcomeMessage() {
        // Lines here are split with "\n" rather than OsUtils.LINE_SEPARATOR, unlike the banner.
        return new StringBuilder()
                .append("Welcome to ").append(configuration.getName()).append("\n")
                .append("By using the CLI you accept the EULA (for non-production usage).\n")
                .append("If you don't accept the EULA, you must exit this program.\n")
                .append("The EULA is found under the ScaleIO GW installation in the webapps/ROOT/resources directory.")
                .toString();
    }

    @Override
    public String getProviderName() {
        return configuration.getName();
    }
}
