/*
 * Checks the call-home configuration text that CallHomeConfigurationFormatter builds for Linux and
 * for Windows from the same eleven arguments. It matches whole runs of lines, so both the values
 * and the order of the keys are pinned.
 */
package installation;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CallHomeConfigurationFormatterTest {

    @Test
    void fillsEachSectionInOrder() {
        // The first email_to comes from the formatter itself, not from the arguments; the address
        // passed in lands in the email_alert section.
        String linux = CallHomeConfigurationFormatter.formatLinux("from@example.com", "monitor", "mdmpw", "ACME",
                "smtp.example.com", 25, true, "smtpuser", "smtppw", "to@example.com", "error");
        assertTrue(linux.contains("workdir = /opt/emc/scaleio/callhome/bin/\nemail_to = alerts@vendor.example\n"
                + "email_from = from@example.com\nevent_db = /opt/emc/scaleio/mdm/logs/eventlog.db\n"
                + "username = monitor\npassword = mdmpw\ncustomer_name = ACME\n"));
        assertTrue(linux.contains("[smtp]\nhost = smtp.example.com\nport = 25\ntls = yes\nusername = smtpuser\npassword = smtppw\n"));
        assertTrue(linux.contains("[email_alert]\nemail_to = to@example.com\n"));
        assertTrue(linux.endsWith("severity = error\n"));

        String windows = CallHomeConfigurationFormatter.formatWindows("from@example.com", "monitor", "mdmpw", "ACME",
                "smtp.example.com", 587, false, "smtpuser", "smtppw", "to@example.com", "critical");
        // The TLS flag prints as yes or no, and workdir carries each platform's own path
        // separators.
        assertTrue(windows.contains("workdir = C:\\Program Files\\emc\\scaleio\\CallHome\\bin\\\n"));
        assertTrue(windows.contains("port = 587\ntls = no\n"));
    }
}
