package com.emc.ecs.api.net;

/**
 * Permission a {@link Command} needs; None commands are sent before login, with the dummy token.
 */
public enum PermissionLevel {
    /**
     * valueOf and name() use these exact spellings, so renaming a constant changes both.
     */
    None, Monitor, Config, Administrator, Technician
}
