package com.emc.ecs.api.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Common properties and helpers for the processing of the commands
 */
public class CommandUtils {

    /**
     * Helper class that holds the offsets for different command types
     *
     */
    public static final class NetMsgOffset {

        public static final int MDM = 1000;
        public static final int TGT = 2000;
        public static final int INI = 3000;
        public static final int CLI = 4000;
        public static final int CLS = 5000;
        public static final int USR = 6000;
        public static final int LIA = 7000;
    }

    /**
     * Shared static registry with no synchronization; populate it before concurrent reads begin.
     * Registering a request class again replaces its earlier command.
     */
    public static Map<Class<? extends Request>, Enum> map = new HashMap<Class<? extends Request>, Enum>();

    /**
     * Registers the command enumeration variable that corresponds to the given
     * {@link Request} class.
     *
     * @param requestClass
     *            request class to register
     * @param command
     *            corresponding entry that represents this command in the server
     *            enum
     */
    public static void put(Class<? extends Request> requestClass, Enum command) {
        map.put(requestClass, command);
    }

    /**
     * @param requestClass
     *            request class to use
     * @return server enumeration variable that is associated with the given
     *         request class
     */
    @SuppressWarnings("unchecked")
    public static <E extends Enum> E get(Class<? extends Request> requestClass) {
        // Unchecked cast: the caller picks E, so asking for a different enum type than was
        // registered fails with ClassCastException at the call site. Returns null for an
        // unregistered class.
        return (E) map.get(requestClass);
    }

}
