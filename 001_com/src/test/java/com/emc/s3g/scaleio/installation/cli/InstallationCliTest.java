package com.emc.s3g.scaleio.installation.cli;

import org.junit.jupiter.api.Test;
import org.springframework.shell.Bootstrap;
import org.springframework.shell.core.JLineShellComponent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the shell's context as Spring Shell's Bootstrap does, from spring-shell-plugin.xml and its settings.
 */
class InstallationCliTest {

    @Test
    void shellUsesTheConfiguredBannerPromptAndHistoryFile() throws Exception {
        // An empty argument array builds the context from its defaults.
        JLineShellComponent shell = new Bootstrap(new String[0]).getJLineShellComponent();
        // As the shell does when it starts: takes the highest-priority providers.
        shell.customizePlugin();
        Properties settings = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/META-INF/spring/installation-cli.properties")) {
            // If the resource is missing, in is null and load throws NullPointerException.
            settings.load(in);
        }
        String name = settings.getProperty("name");

        // Both derive from the one name: for a name X, the prompt is "X>" and the history file is
        // "X.log".
        assertEquals(name + ">", read(shell, "promptText"));
        assertEquals(name + ".log", read(shell, "historyFileName"));
        assertEquals(settings.getProperty("version"), read(shell, "version"));
        // The banner line is the name framed by an asterisk and two spaces on the left, and three
        // spaces and an asterisk on the right.
        assertTrue(read(shell, "banner").contains("*  " + name + "   *\n"));
        assertTrue(read(shell, "welcomeMessage").contains("EULA"));
    }

    /** The shell keeps what it took from the providers in private fields. */
    private static String read(JLineShellComponent shell, String field) throws Exception {
        // getDeclaredField sees only fields declared in JLineShellComponent itself, not inherited
        // ones. The fields are private, so setAccessible is needed.
        Field f = JLineShellComponent.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(shell);
    }
}
