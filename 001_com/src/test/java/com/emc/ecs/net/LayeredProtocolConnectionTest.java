/*
 * Checks how LayeredProtocolConnection.createURI builds a tcp URI from a host and an optional
 * port.
 */
package com.emc.ecs.net;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LayeredProtocolConnectionTest {

    @Test
    void createURIBracketsABareIPv6AddressOnly() throws Exception {
        LayeredProtocolConnection connection = new LayeredProtocolConnection();
        assertEquals("tcp://[::1]:9099", connection.createURI("::1", 9099).toString());
        // A null port falls back to 6611, and a host already in brackets is kept as it is rather
        // than bracketed a second time.
        assertEquals("tcp://[fe80::1:2]:6611", connection.createURI("[fe80::1:2]", null).toString());
        assertEquals("tcp://127.0.0.1:6611", connection.createURI("127.0.0.1", null).toString());
        assertEquals("tcp://mdm.example.com:6611", connection.createURI("mdm.example.com", null).toString());
    }
}
