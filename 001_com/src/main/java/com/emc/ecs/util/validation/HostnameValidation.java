/*
 * Sorts a host string into IPv4, IPv6, hostname or invalid by trying those forms in that order and
 * returning the first one that fits. IPv4 uses one regular expression. IPv6 is checked by hand: a
 * zone suffix is stripped, an embedded IPv4 tail is replaced by two groups, and the hex groups on
 * each side of at most one "::" are counted.
 */
package com.emc.ecs.util.validation;

import java.util.regex.Pattern;

/**
 * Tells what kind of host a string names; a bracketed IPv6 address counts as invalid, as the
 * caller adds the brackets itself.
 */
public class HostnameValidation {
    public enum HostnameType {
        IPv4, IPv6, Hostname, Invalid
    }

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern HEX_GROUP = Pattern.compile("[0-9a-fA-F]{1,4}");
    /**
     * Allows 1 to 253 characters in total, labels of 1 to 63 letters, digits or inner hyphens, and
     * one trailing dot.
     */
    private static final Pattern HOSTNAME = Pattern.compile(
            "(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\\.?");

    public static HostnameType validateHostname(String host) {
        if (host == null || host.isEmpty()) {
            return HostnameType.Invalid;
        }
        // Checked before the hostname pattern, which would also accept a dotted quad such as
        // 10.0.0.1.
        if (IPV4.matcher(host).matches()) {
            return HostnameType.IPv4;
        }
        if (isIPv6(host)) {
            return HostnameType.IPv6;
        }
        if (HOSTNAME.matcher(host).matches()) {
            return HostnameType.Hostname;
        }
        return HostnameType.Invalid;
    }

    private static boolean isIPv6(String host) {
        String address = host;
        // A zone suffix such as %eth0 is dropped before counting, so fe80::1%eth0 is counted as
        // fe80::1.
        int zone = address.indexOf('%');
        if (zone >= 0) {
            address = address.substring(0, zone);
        }
        int groups = 8;
        int lastColon = address.lastIndexOf(':');
        if (lastColon >= 0 && address.indexOf('.', lastColon) > 0) {
            // An embedded IPv4 address takes the place of the last two groups.
            if (!IPV4.matcher(address.substring(lastColon + 1)).matches()) {
                return false;
            }
            address = address.substring(0, lastColon + 1) + "0:0";
        }
        int doubleColon = address.indexOf("::");
        // Two separate "::" give different first and last indexes, and so does ":::", whose
        // overlapping matches start at 0 and 1; both are rejected.
        if (doubleColon != address.lastIndexOf("::")) {
            return false;
        }
        if (doubleColon >= 0) {
            int head = countGroups(address.substring(0, doubleColon));
            int tail = countGroups(address.substring(doubleColon + 2));
            // The "::" must stand for at least one group, so fewer than 8 groups may be written
            // out: for ::1, head 0 plus tail 1 passes.
            return head >= 0 && tail >= 0 && head + tail < groups;
        }
        return countGroups(address) == groups;
    }

    /**
     * Returns the number of colon-separated hex groups, or -1 when one is not a hex group.
     */
    private static int countGroups(String part) {
        if (part.isEmpty()) {
            return 0;
        }
        // The -1 limit keeps empty trailing parts, so "1:" yields an empty group that fails the
        // hex check.
        String[] parts = part.split(":", -1);
        for (String group : parts) {
            if (!HEX_GROUP.matcher(group).matches()) {
                return -1;
            }
        }
        return parts.length;
    }
}
