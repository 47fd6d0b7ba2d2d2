/*
 * Supplies the interactive prompt string from the configured CLI name, taking precedence over
 * other prompt providers through its ordering annotation.
 */
package com.emc.s3g.scaleio.installation.cli;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.shell.plugin.PromptProvider;
import org.springframework.stereotype.Component;

@Component
@Lazy
@Order(Ordered.HIGHEST_PRECEDENCE)
public class InstallationCliPromptProvider implements PromptProvider {
    @Autowired
    private InstallationCliConfiguration configuration;

    @Override
    public String getPrompt() {
        // The prompt is the name followed directly by ">", with no space, so "CLI" shows as
        // "CLI>".
        return configuration.getName() + ">";
    }

    @Override
    public String getProviderName() {
        return configuration.getName();
    }
}
