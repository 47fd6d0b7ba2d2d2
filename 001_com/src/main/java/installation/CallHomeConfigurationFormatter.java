/*
 * Builds the text of a call home configuration file with general, smtp and email_alert sections,
 * in a Windows and a Linux variant. Both variants come from one shared template. Its
 * work-directory and event-database placeholders are replaced with fixed install paths when the
 * class loads, leaving eleven placeholders. formatWindows and formatLinux fill those with the same
 * arguments in the same order.
 */
package installation;

import org.jetbrains.annotations.NotNull;

/**
 * Formatter for Call Home configuration.
 */
public class CallHomeConfigurationFormatter {
    /**
     * Holds thirteen %s placeholders. The derived templates fix two of them, and the remaining
     * eleven must match the argument order in the format methods.
     */
    private static final String CALL_HOME_CONFIG_FORMAT =
            "[general]\n" +
                    "timeout = 600\n" +
                    "rotate = 10000\n" +
                    "workdir = %s\n" +
                    "email_to = alerts@vendor.example\n" +
                    "email_from = %s\n" +
                    "event_db = %s\n" +
                    "username = %s\n" +
                    "password = %s\n" +
                    "customer_name = %s\n" +
                    "\n" +
                    "[smtp]\n" +
                    "host = %s\n" +
                    "port = %s\n" +
                    "tls = %s\n" +
                    "username = %s\n" +
                    "password = %s\n" +
                    "\n" +
                    "[email_alert]\n" +
                    "email_to = %s\n" +
                    "# Severity can be: warning, error, critical\n" +
                    "severity = %s\n";

    /**
     * Each replace must match the template line exactly, including its newline. If it did not
     * match, the %s would stay, String.format would find twelve or thirteen placeholders for
     * eleven values, and it would throw MissingFormatArgumentException. The Java literal yields
     * single backslashes, which String.format passes through unchanged.
     */
    private static final String CALL_HOME_WINDOWS_CONFIG_FORMAT = CALL_HOME_CONFIG_FORMAT
            .replace("workdir = %s\n", "workdir = C:\\Program Files\\emc\\scaleio\\CallHome\\bin\\\n")
            .replace("event_db = %s\n", "event_db = C:\\Program Files\\emc\\scaleio\\MDM\\logs\\eventlog.db\n"); //TODO: hard-coded 'C:'

    private static final String CALL_HOME_LINUX_CONFIG_FORMAT = CALL_HOME_CONFIG_FORMAT
            .replace("workdir = %s\n", "workdir = /opt/emc/scaleio/callhome/bin/\n")
            .replace("event_db = %s\n", "event_db = /opt/emc/scaleio/mdm/logs/eventlog.db\n");



    public static String formatWindows(@NotNull String emailFrom, @NotNull String mdmUsername, @NotNull String mdmPassword, @NotNull String customerName,
                                       @NotNull String host, int port , boolean tls , @NotNull String smtpUsername, @NotNull String smtpPassword,
                                       @NotNull String alertEmailTo, @NotNull String severity) {
        // The values are format arguments, not template text, so a % inside a password prints as
        // is. Port 587 with tls true produces "port = 587" and "tls = yes".
        return String.format(CALL_HOME_WINDOWS_CONFIG_FORMAT, emailFrom, mdmUsername, mdmPassword, customerName
        , host, port, tls ? "yes" : "no", smtpUsername, smtpPassword, alertEmailTo, severity);
    }

    public static String formatLinux(@NotNull String emailFrom, @NotNull String mdmUsername, @NotNull String mdmPassword, @NotNull String customerName,
                                       @NotNull String host, int port , boolean tls , @NotNull String smtpUsername, @NotNull String smtpPassword,
                                       @NotNull String alertEmailTo, @NotNull String severity) {
        // Identical to formatWindows except for the fixed Linux work directory and event database
        // paths.
        return String.format(CALL_HOME_LINUX_CONFIG_FORMAT, emailFrom, mdmUsername, mdmPassword, customerName
        , host, port, tls ? "yes" : "no", smtpUsername, smtpPassword, alertEmailTo, severity);
    }
}
