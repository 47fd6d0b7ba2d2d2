package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.MdmConnectionFactory;
import com.emc.s3g.scaleio.services.GeneralService;
import com.emc.s3g.scaleio.services.RestService;
import com.emc.s3g.scaleio.services.installation.configurators.CommandServiceMdmConnection;
import com.emc.s3g.scaleio.services.installation.configurators.MockMdmConnection;

import java.io.IOException;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Used to determine according to the MdmConnectionTypes which MdmConnection
 * subclass is going to be created. Caches the latest IPs and password combination.
 * Each additional call with the same IPs and passwords returns the cached MdmConnection
 */
@Service
@Lazy
public class MdmConnectionFactoryImpl implements MdmConnectionFactory {
    @NotNull
    private Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    @NotNull
    private MdmConnectionTypes mdmConnectionTypes;
    @Autowired
    @NotNull
    private GeneralService generalService;
    @Autowired
    @NotNull
    private RestService restService;

    private MdmConnection mdmConnection = null;
    private Set<String> openConnectionIPs = null;
    private String openConnectionPassword = null;

    /**
     * Returns a MdmConnection of the class listed in mdmConnectionTypes according to the configured IP addresses and password
     *
     * @param ips the IP addresses of the Mdm
     * @param password the password of the Mdm
     * @return A MdmConnection subclass instance according to mdmConnectionTypes
     */
    @NotNull
    @Override
    public synchronized MdmConnection getMdmConnection(@NotNull Set<String> ips, @NotNull String password) {
        // Reuse requires the same IP set regardless of order and the same password;
        // openConnectionPassword is always set together with openConnectionIPs.
        if (openConnectionIPs != null && CollectionUtils.isEqualCollection(ips, openConnectionIPs) && openConnectionPassword.equals(password)) {
            return mdmConnection;
        }
        if (mdmConnection != null) {
            try {
                // The previous connection is closed before being replaced; a close failure is
                // logged and the new connection is still built.
                mdmConnection.close();
            } catch (IOException e) {
                logger.error("Failed to close MdmConnection", e);
            }
        }
        switch (mdmConnectionTypes) {
            case MOCK:
                mdmConnection = new MockMdmConnection(ips, generalService.getMockConnectionsFailureFrequency());
                break;
            case COMMAND:
                mdmConnection = new CommandServiceMdmConnection(ips, password, generalService, restService);
                break;
            // REST, CLI and any other value fall back to the command-service connection.
            default:
                logger.error("Unknown value for mdmConnectionTypes {}", mdmConnectionTypes);
                mdmConnection = new CommandServiceMdmConnection(ips, password, generalService, restService);
                break;
        }

        // Stores the caller's set itself, so later changes to that set by the caller affect the
        // cache comparison.
        openConnectionIPs = ips;
        openConnectionPassword = password;
        return mdmConnection;
    }

    @Override
    public void clearCache() {
        openConnectionIPs = null;
        openConnectionPassword = null;
        try {
            if(mdmConnection != null) {
                mdmConnection.close();
            }
        } catch (IOException e) {
            logger.error("Failed to close MdmConnection", e);
        }
    }
}
