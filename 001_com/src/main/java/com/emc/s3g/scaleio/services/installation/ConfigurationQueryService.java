package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ConfigurationQueryCommand;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.domain.installation.configuration.SIOComponent;
import com.emc.s3g.scaleio.domain.installation.configuration.Sdc;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Service to query ECS configuration from MDM
 */
@Service
@Lazy
public class ConfigurationQueryService {
    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Nullable
    private Configuration configuration;
    /**
     * Reflects only the most recent completed query; it is overwritten on every update.
     */
    boolean isInvalidCredentials = false;

    @Nullable
    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean didEncounteredInvalidCredentials() {
        return isInvalidCredentials;
    }

    /**
     * Asynchronously waits for the specified ConfigurationQueryCommand and update configurations when command is completed
     */
    @Async
    public Future<Void> asyncUpdateConfiguration(@NotNull ConfigurationQueryCommand command) {
        // Blocks this async worker thread until the command finishes; callers see the new
        // configuration only after the returned future completes.
        command.waitForComplete();
        // The result may be null; stripIgnoreList tolerates that and the warning below records it
        // along with the credentials flag.
        configuration = command.getResult();
        isInvalidCredentials = command.isInvalidCredentials();
        stripIgnoreList();
        if (configuration == null) {
            logger.warn("Got null configuration - credentials flag is {}", isInvalidCredentials);
        }
        // The future carries no value; it only signals completion to whoever waits on it.
        return null;
    }

    /**
     * Remove components from Configuration if their IP address is in an ignored IP list.
     */
    private void stripIgnoreList() {
        // Nothing to strip when the query produced no configuration.
        if (configuration == null) {
            return;
        }

        // Check primary MDM, secondary MDM and TB, and drop each one whose IPs are in the ignore list
        Mdm primaryMdm = configuration.getPrimaryMdm();
        if (shouldSkipComponent(primaryMdm)) {
            configuration.setPrimaryMdm(null);
        }
        Mdm secondaryMdm = configuration.getSecondaryMdm();
        if (shouldSkipComponent(secondaryMdm)) {
            configuration.setSecondaryMdm(null);
        }
        Tb tb = configuration.getTb();
        if (shouldSkipComponent(tb)) {
            configuration.setTb(null);
        }
        // create a temp set for deletion to avoid concurrent modifications on the same set
        Set<Sds> sdsRemoveList = new HashSet<>();
        for (Sds sds : configuration.getSdsList()) {
            if (shouldSkipComponent(sds)) {
                sdsRemoveList.add(sds);
            }
        }
        // Removal happens after iteration, because removing inside the for-each would throw
        // ConcurrentModificationException.
        configuration.getSdsList().removeAll(sdsRemoveList);
        // create a temp set for deletion to avoid concurrent modifications on the same set
        Set<Sdc> sdcRemoveList = new HashSet<>();
        for (Sdc sdc : configuration.getSdcList()) {
            if (shouldSkipComponent(sdc)) {
                sdcRemoveList.add(sdc);
            }
        }
        configuration.getSdcList().removeAll(sdcRemoveList);

    }

    /**
     * A null component is never skipped, so absent MDMs or TB stay null rather than failing.
     */
    private boolean shouldSkipComponent(@Nullable SIOComponent component) {
        if (component == null) {
            return false;
        }
        Set<String> ipIgnoreList = new HashSet<>();
        // The ignore list is re-read from the classpath on every call, so each component checked
        // reloads the properties file; a missing file leaves the list empty and nothing is
        // skipped.
        InputStream inputStream = BaseCommand.class.getClassLoader().getResourceAsStream("gatewayUser.properties");
        if (inputStream != null)
        {
            Properties prop = new Properties();
            try {
                prop.load(inputStream);
                String ipIgnoreString = prop.getProperty("im.ip.ignore.list");
                if (ipIgnoreString != null) {
                    // Entries are split on commas only, without trimming, so "a, b" yields " b",
                    // which will not match a node IP.
                    ipIgnoreList = new HashSet<>(Arrays.asList(ipIgnoreString.split(",")));
                }
            } catch (IOException e) {
                // Do nothing - the ignore list stays empty
            } catch (NumberFormatException e) {
                // Do nothing - the ignore list stays empty
            } finally {
                // Closing the open stream
                IOUtils.closeQuietly(inputStream);
            }
        }
        Set<String> nodeIps = component.getNode().getNodeIPs();
        // A component is skipped if any one of its node IPs appears in the ignore list.
        return !CollectionUtils.intersection(nodeIps, ipIgnoreList).isEmpty();
    }

}
