/*
 * Registers a shell command named after its method, hi, that replies with a fixed word, while
 * Spring supplies the service through the constructor.
 */
package com.example.demo.commands;

import com.example.demo.service.OtherService;

import org.springframework.shell.standard.ShellComponent;
import org.springframework.shell.standard.ShellMethod;

@ShellComponent
public class Hi {
    private final OtherService otherService;

    public Hi(final OtherService otherService) {
        this.otherService = otherService;
    }

    @ShellMethod
    public String hi() {
        // Checked only when the JVM runs with assertions enabled.
        assert otherService != null;
        return "hi";
    }
}
