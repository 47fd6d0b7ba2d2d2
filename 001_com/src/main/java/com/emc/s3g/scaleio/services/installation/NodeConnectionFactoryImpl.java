/*
 * Hands out one connected NodeConnection per SystemNode and caches reusable ones for a while. A
 * node with no credentials goes through LIA. Otherwise the node's OS type picks SSH, WMI (only
 * when this JVM runs on Windows), LIA, or a mock connection. The cache and its timestamp are
 * shared between callers and guarded by the map's own lock. Once the cache is older than five
 * minutes it is closed and emptied as a whole.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.LinuxSystemNode;
import com.emc.s3g.scaleio.domain.installation.MockSystemNode;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.NodeConnectionFactory;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.WinSystemNode;
import com.emc.s3g.scaleio.services.GeneralService;
import com.emc.s3g.scaleio.services.installation.connectors.LIANodeConnection;
import com.emc.s3g.scaleio.services.installation.connectors.MockNodeConnection;
import com.emc.s3g.scaleio.services.installation.connectors.SSHNodeConnection;
import com.emc.s3g.scaleio.services.installation.connectors.WMINodeConnection;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class NodeConnectionFactoryImpl implements NodeConnectionFactory {

    /**
     * 1000 * 60 * 5 = 300000 ms. This is measured from when the cache last went from empty to
     * filled, not per entry.
     */
    private static final int CACHE_VALIDITY_TIME_MS = 1000 * 60 * 5;
    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @NotNull
    private final InstallationPackageService packageService;
    @NotNull
    private final Map<SystemNode, NodeConnection> connectionCache = new HashMap<>();
    /**
     * Stays null until the first connection is built. It is reset only when the cache is empty at
     * store time, so one timestamp covers every entry added after it.
     */
    private Date cacheTimestamp;
    @Autowired
    @NotNull
    private GeneralService generalService;

    @Autowired
    public NodeConnectionFactoryImpl(@NotNull InstallationPackageService packyageService) {

        this.packageService = packyageService;
    }

    @Override
    @NotNull
    public NodeConnection getNodeConnection(SystemNode node) {
        // The expiry check and the lookup share one lock so no caller gets a connection that is
        // being closed. For example, if the timestamp was set at t0, a call at t0+301s closes
        // every cached connection and then builds a fresh one.
        synchronized (connectionCache){
            final Date now = new Date();
            if (cacheTimestamp != null && now.getTime()-cacheTimestamp.getTime() > CACHE_VALIDITY_TIME_MS){
                for (NodeConnection connection : connectionCache.values()) {
                    try {
                        connection.close();
                    } catch (IOException e) {
                        // A close failure is only logged, so the remaining connections are still
                        // closed and the cache is still cleared.
                        logger.error("Failed to close NodeConnection", e);
                    }
                }
                connectionCache.clear();
            }
            // A hit returns the same already-connected instance to every caller for that node
            // until the next expiry.
            if (connectionCache.containsKey(node)){
                return connectionCache.get(node);
            }
        }
        NodeConnection result;
        // check if node has no ssh, work with LIA
        if (node.getCredentials() == null) {
            final String liaPassword = node.getLiaPassword();
            if (liaPassword== null) {
                throw new IllegalArgumentException("Credentials and LIA password cannot be null at the same time");
            }
            result = new LIANodeConnection(node, packageService, liaPassword);
        } else {
            // Each cast below assumes the node's concrete class matches its reported OS type; a
            // mismatch throws ClassCastException.
            switch (node.getOSType()) {
                case linux:
                    result = new SSHNodeConnection((LinuxSystemNode) node, packageService);
                    break;
                case windows:
                    // if this is a windows host like this system do WMI,
                    // if not, use LIA connector
                    if (System.getProperty("os.name").
                            toLowerCase().contains("win")) {
                        result = new WMINodeConnection((WinSystemNode) node, packageService);
                    } else {
                        final String liaPassword = node.getLiaPassword();
                        if (liaPassword == null) {
                            throw new IllegalArgumentException("Cannot manage a Windows node from a Linux IM");
                        }
                        result = new LIANodeConnection(node, packageService, liaPassword);
                    }
                    break;
                case mock:
                    // The failure frequency is read from GeneralService each time a mock
                    // connection is made.
                    result = new MockNodeConnection((MockSystemNode) node, packageService, generalService.getMockConnectionsFailureFrequency());
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Unknown node OS type %s", node.getOSType()));
            }
        }

        // connect() runs outside the lock, so other lookups are not blocked while it runs. If it
        // throws, nothing is cached.
        result.connect();
        synchronized (connectionCache){
            if(connectionCache.isEmpty()) {
                cacheTimestamp = new Date();
            }
            // Don't cache LIA connections
            if(!(result instanceof LIANodeConnection)){
                connectionCache.put(node, result);
            }
        }
        return result;
    }

}
