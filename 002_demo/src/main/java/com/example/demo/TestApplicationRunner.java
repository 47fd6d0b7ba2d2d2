/*
 * Test-only configuration registering an ApplicationRunner bean.
 */
package com.example.demo;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.test.context.TestConfiguration;

// Application runner for tests that does nothing.
@TestConfiguration
public class TestApplicationRunner implements ApplicationRunner {
    /**
     * Ignores the startup arguments and returns at once.
     */
    public void run(ApplicationArguments args) throws Exception {
    }
}
