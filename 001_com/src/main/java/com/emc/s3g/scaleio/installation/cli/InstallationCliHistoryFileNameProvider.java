/*
 * Supplies Spring Shell with the command history file name, derived from the configured CLI name
 * and ranked first by its ordering annotation.
 */
package com.emc.s3g.scaleio.installation.cli;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.shell.plugin.HistoryFileNameProvider;
import org.springframework.stereotype.Component;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class InstallationCliHistoryFileNameProvider implements HistoryFileNameProvider {
    @Autowired
    private InstallationCliConfiguration configuration;

    @Override
    public String getHistoryFileName() {
        // The name is used unchanged as the file name, so "My CLI" gives "My CLI.log", spaces
        // included.
        return configuration.getName() + ".log";
    }

    @Override
    public String getProviderName() {
        return configuration.getName();
    }
}
