/*
 * Starts the shell's help command in a non-interactive test session and checks that the rendered
 * screen mentions stacktrace.
 */
package com.example.demo;

import java.util.concurrent.TimeUnit;

import org.awaitility.Awaitility;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Import;
import org.springframework.shell.test.ShellAssertions;
import org.springframework.shell.test.ShellTestClient;
import org.springframework.shell.test.autoconfigure.ShellTest;

import com.example.demo.service.OtherService;

/**
 * Builds a shell test slice and adds OtherService and the no-op runner to its context.
 */
@ShellTest
@Import({OtherService.class, TestApplicationRunner.class})
public class HiIT {

    @Autowired
    ShellTestClient client;

    @Test
    void test() {
        // The screen may still be filling after run() returns, which is why the check below polls.
        ShellTestClient.NonInteractiveShellSession se = client.nonInterative("help").run();
        // Retries the assertion until it passes or two seconds pass, then fails the test.
        Awaitility.await().atMost(2, TimeUnit.SECONDS).untilAsserted(() -> {
            ShellAssertions.assertThat(se.screen()).containsText("stacktrace");
        });
    }
}
