/*
 * Serves gateway settings from an in-memory Properties object and keeps that object in step with a
 * properties file reached through a Spring Resource. Getters read keys from the in-memory map:
 * some throw when a key is missing, some fall back to defaults, and some raise values below a
 * minimum. updateConfigurableProperties writes changed keys to the file first and applies them to
 * memory only when the file reports a change. The system id is guarded by a static read/write lock
 * shared by every instance: reads take the read lock, and a write of the id, or any batch update
 * that includes it, takes the write lock.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.ResultCode;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.security.crypto.codec.Base64;
import org.springframework.util.StringUtils;

public class GeneralServiceImp implements GeneralService {
    public static final String SYSTEM_ID = "system.id";
    private Logger logger = LoggerFactory.getLogger(getClass());
    public static final String ERROR_MISSING_PROPERTY_MESSAGE = "$ is missing.";
    private static final String SPECIAL_REQUEST_TIMEOUT_PREFIX = "request.in.milliseconds.";
    /**
     * The live settings that every getter reads and that updateProperties mutates in place; it
     * must be non-null, because the constructor already calls a method on it.
     */
    private Properties properties;
    /**
     * Points at the editable properties file; its URI is resolved on each use, so file updates and
     * reloads always target the current resource location.
     */
    private Resource configurableProperties;

    public GeneralServiceImp(Properties properties, Resource configurableProperties) {
        logger.trace("Initializing service with properties {}", properties.stringPropertyNames());
        this.properties = properties;
        this.configurableProperties = configurableProperties;
    }

    /**
     * Static, so one lock covers the system id across all instances. It is reentrant, so
     * updateProperties can call updateSysId while updateConfigurableProperties already holds the
     * write lock.
     */
    private static ReadWriteLock rwLock = new ReentrantReadWriteLock();

    @Override
    public String readSysId() {
        rwLock.readLock().lock();
        try {
            return getSystemId();
        } finally {
            rwLock.readLock().unlock();
        }
    }

    @Override
    public SysIdStatus compareSysId(String sysId) {
        rwLock.readLock().lock();
        try {
            return getSysIdStatus(sysId);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * Takes no lock itself, so callers must hold a lock or accept a racy read. A null input is
     * treated as "". Example: stored id empty and input "abc" gives WasEmpty; stored "abc" and
     * input "abc" gives Same; stored "abc" and input "xyz" gives Diff.
     */
    private SysIdStatus getSysIdStatus(String sysId) {
        sysId = (sysId == null ? "" : sysId);
        logger.trace("Original SystemId is: {},  new SystemId is: {}", getSystemId(), sysId);

        // WasEmpty is checked first, so an id arriving for the first time is told apart from a
        // real change of id.
        if ((StringUtils.isEmpty(getSystemId()) && !StringUtils.isEmpty(sysId))) {
            return SysIdStatus.WasEmpty;
        }

        return (sysId.equals(getSystemId()) ? SysIdStatus.Same : SysIdStatus.Diff);
    }

    @Override
    public void updateSysId(String newSysId) {
        rwLock.writeLock().lock();
        try {
            properties.setProperty(SYSTEM_ID, newSysId);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    @Override
    public String getResourcePath() {
        // Stays null if the URI cannot be resolved, so callers get null instead of an exception.
        String filePath = null;
        try {
            filePath = configurableProperties.getURI().toString();
        } catch (Exception e) {
            logger.error("Failed to get config file uri");
        }
        if (!org.apache.commons.lang3.StringUtils.isEmpty(filePath)) {
            logger.debug(" filePath: {}", filePath);
            // A Windows drive path loses the leading slash, for example "file:/C:/x" gives "C:/x".
            // Any other path keeps it, for example "file:/opt/x" gives "/opt/x".
            filePath = (filePath.matches("file:/[A-Za-z]:.*") ? filePath.replace("file:/", "") : filePath.replace("file:", ""));
            // Only "%20" is decoded here, so other percent-escapes remain in the returned path.
            filePath = filePath.replace("%20", " ");
        }
        return filePath;
    }

    @Override
    public String getCurrentApiVersion() {
        return getAndValidateProperty("api.version");
    }

    @Override
    public String getSupportedApiVersion() {
        return getAndValidateProperty("api.supported.version");
    }

    @Override
    public String[] getClusterIps() throws ScaleIOException {
        // Both ';' and ',' separate entries, so "a;b,c" yields three addresses.
        String property = properties.getProperty("mdm.ip.addresses");
        if (org.apache.commons.lang3.StringUtils.isEmpty(property)) {
            logger.error("mdm.ip.addresses is missing");
            property = "";
        }
        // An empty or missing value gives an empty array: no cluster is configured.
        return property.isEmpty() ? new String[0] : property.split("[;,]");
    }

    private String getSystemId() {
        return properties.getProperty(SYSTEM_ID);
    }

    @Override
    public int getDefaultActorPort() {
        return convertToInt("mdm.default.actor.port");
    }

    @Override
    public int getClusterPort() {
        // An absent or empty mdm.port falls back to mdm.default.port; a present but non-numeric
        // value still fails inside convertToInt.
        if (org.apache.commons.lang3.StringUtils.isEmpty(properties.getProperty("mdm.port"))) {
            int defaultPort = getMdmDefaultPort();
            logger.warn("Could find MDM connection port definition. " + defaultPort +
                    " will be used instead");
            return defaultPort;
        }
        return convertToInt("mdm.port");
    }

    private int getMdmDefaultPort() {
        return convertToInt("mdm.default.port");
    }

    @Override
    public int getNumberOfRetries() {
        // A configured 0 or a negative value is raised to 1, so at least one attempt is always
        // made.
        return fetchValueMin("connection.retries", 1);
    }

    @Override
    public String getError(String code) {
        return properties.getProperty(code);
    }

    @Override
    public String getGatewayAdminPassword() {
        return properties.getProperty("gateway-admin.password");
    }

    @Override
    public boolean isVmwareMode() {
        return "true".equals(properties.getProperty("vmware-mode"));
    }

    @Override
    public String getMdmUsername() {
        return properties.getProperty("mdm.username");
    }

    @Override
    public String getMdmPassword() {
        String password = properties.getProperty("mdm.password");
        String encoded = properties.getProperty("mdm.password.encoding");
        // Decoding happens only when the encoding flag is exactly "true"; otherwise the stored
        // text is returned as is. The byte and string conversions use the platform default
        // charset.
        if (password != null && encoded != null && !encoded.isEmpty() && encoded.equals("true")) {
            return new String(Base64.decode(password.getBytes()));
        }
        return password;
    }

    @Override
    public int getSamplingFrequency() {
        // -1 is what callers receive when the value is missing or not an integer, since
        // Integer.parseInt throws NumberFormatException for null as well.
        int frequency = -1;
        String property = properties.getProperty("snmp.sampling_frequency");
        try {
            frequency = Integer.parseInt(property);
        } catch (NumberFormatException e) {
            logger.warn("The 'snmp.sampling_frequency' property value is invalid '{}", property);
        }
        return frequency;
    }

    @Override
    public int getResendFrequency() {
        // Same fallback as the sampling frequency: a missing or unparsable value yields -1.
        int frequency = -1;
        String property = properties.getProperty("snmp.resend_frequency");
        try {
            frequency = Integer.parseInt(property);
        } catch (NumberFormatException e) {
            logger.warn("The 'snmp.resend_frequency' property value is invalid '{}", property);
        }
        return frequency;
    }

    @Override
    public boolean enableGateway() {
        return properties.getProperty("features.enable_gateway").equals("true");
    }

    @Override
    public boolean enableIM() {
        return properties.getProperty("features.enable_IM").equals("true");
    }

    @Override
    public boolean enableSnmp() {
        return properties.getProperty("features.enable_snmp").equals("true");
    }

    @Override
    public boolean enableFixedMdmCredentials() throws ScaleIOException {
        // Only the exact string "true" enables the feature, and enabling it requires both
        // credentials to be present; getMdmPassword decodes the password first when encoding is
        // on.
        boolean enableFixedMdmCredentials = "true".equals(properties.getProperty("features.enable_fixed_mdm_cred"));
        if (enableFixedMdmCredentials && (getMdmUsername() == null || getMdmPassword() == null)) {
            String errStr = "mdm.username and mdm.password properties must be set if features.enable_fixed_mdm_cred is set.";
            logger.error(errStr);
            throw new ScaleIOException(errStr);
        }
        return enableFixedMdmCredentials;
    }

    @Override
    public String getSnmpTrapsReceiversIpsStr() {
        return properties.getProperty("snmp.traps_receiver_ip",null);
    }

    @Override
    public String[]  getSnmpTrapsReceiversIps() {
        String ips =  getSnmpTrapsReceiversIpsStr();
        // Unlike getClusterIps, an unset value returns null rather than an empty array, so callers
        // must check for null.
        return org.apache.commons.lang3.StringUtils.isEmpty(ips) ? null : ips.split("[;,]");
    }

    @Override
    public int getSnmpTrapsPort() {
        return Integer.parseInt(properties.getProperty("snmp.port"));
    }

    @Override
    public String[] getRemoteReadOnlyLimitIps() {
        String ips =   properties.getProperty("remote.read.only.limit_IPS", null);
        // Returns null when unset; otherwise it splits on ';' or ',' in the same way as the other
        // address lists.
        return org.apache.commons.lang3.StringUtils.isEmpty(ips) ? null : ips.split("[;,]");
    }

    @Override
    public int getMinutes2WaitBeforeCloseConnection() {
        // Negative values are raised to 0, so zero means no wait.
        return fetchValueMin("connection.minutes.to.wait", 0);
    }

    @Override
    public long getMdmRequestTimeoutInMilliSeconds() throws ScaleIOException {
        // convertToLong throws when the key is missing or empty, so this method never silently
        // uses a default.
        long mdmRequestTimeoutInMilliseconds = convertToLong("mdm.request.timeout.in.milliseconds");
// if this is 0 or less
        if (mdmRequestTimeoutInMilliseconds < 1) {
            throw new ScaleIOException("mdm.request.timeout.in.milliseconds must be a positive number");
// else if this is very small, warn but still allow it
        } else if (mdmRequestTimeoutInMilliseconds < 1000) {
            logger.warn("Please note: mdm.request.timeout.in.milliseconds is set to {}", mdmRequestTimeoutInMilliseconds);
        }
        return mdmRequestTimeoutInMilliseconds;
    }

    @Override
    public long fetchSpecialRequestTimeoutInMilliSeconds(String requestName) {
        // The key is the prefix plus the request name, e.g. "request.in.milliseconds.foo". -1
        // signals that no override exists, while a key that is present but empty still throws in
        // convertToLong.
        if (properties.containsKey(SPECIAL_REQUEST_TIMEOUT_PREFIX + requestName)) {
            return convertToLong(SPECIAL_REQUEST_TIMEOUT_PREFIX + requestName);
        }
        return -1;
    }

    @Override
    public Properties fetchConfigurableProperties() throws ScaleIOException {
        String filePath;
        try {
            // getPath() gives the decoded path of the URI, so it can be passed straight to
            // FileInputStream.
            filePath = configurableProperties.getURI().getPath();
        } catch (IOException e) {
            String errStr = "Failed to load properties file";
            logger.error(errStr);
            throw new ScaleIOException(errStr);
        }
        return fetchConfigurableProperties(filePath);
    }

    public Properties fetchConfigurableProperties(String filePath) throws ScaleIOException {
        // Loads a fresh, independent Properties from disk each time; the in-memory settings are
        // not touched.
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            Properties props = new Properties();
            props.load(in);
            in.close();
            in = null;
            return props;
        } catch (Exception e) {
            String errStr = "Failed to load properties file";
            logger.error(errStr);
            throw new ScaleIOException(errStr);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.debug("Failed to close in stream");
                }
            }
        }
    }

    @Override
    public String updateConfigurableProperties(Map<String, String> newValues) throws ScaleIOException {
        // An empty update is rejected with NOT_SUPPORTED before any file access.
        if ((newValues == null) || newValues.isEmpty()) {
            logger.error("No properties to update");
            throw new ScaleIOServiceException("No properties to update", ScaleIOServiceException.ServiceStatus.NOT_SUPPORTED);
        }
        String updatedKeys = null;
        // A batch containing the system id holds the write lock across both the file and memory
        // updates, so readers of the id never see the file and memory disagree mid-update.
        if (newValues.containsKey(GeneralServiceImp.SYSTEM_ID)) {
            // If the user wants to update the system id, we have to block any other property update as well.
            rwLock.writeLock().lock();
            try {
                // Update the properties file
                if (!org.apache.commons.lang3.StringUtils.isEmpty(updatePropertiesFile(newValues))) {
                    updatedKeys = updateProperties(newValues);
                }
            } finally {
                rwLock.writeLock().unlock();
            }
        } else {
            // Update the properties file
            if (!org.apache.commons.lang3.StringUtils.isEmpty(updatePropertiesFile(newValues))) {
                updatedKeys = updateProperties(newValues);
            }

        }

        // The result lists keys changed in memory, not in the file, as ";key;" segments; an empty
        // string means nothing changed in memory.
        return updatedKeys == null ? "" : updatedKeys;
    }

    private String getAndValidateProperty(String propertyName) {
        String property = properties.getProperty(propertyName);
        if (property == null || property.isEmpty()) {
            // For example "api.version" yields the message "api.version is missing.".
            String errStr = ERROR_MISSING_PROPERTY_MESSAGE.replace("$", propertyName);
            logger.error(errStr);
            throw new ScaleIORemoteRuntimeException(ResultCode.ERROR, errStr);
        }
        return property;
    }

    private int convertToInt(String propertyName) {
        return (Integer)convertToNumber(propertyName, RequestMapUtils.NumberEnum.integerNum, null);
    }
    private long convertToLong(String propertyName) {
        return (Long)convertToNumber(propertyName, RequestMapUtils.NumberEnum.longNum, null);
    }

    /**
     * A non-null propertyName is looked up and validated; otherwise propertyVal is parsed
     * directly. Parse failures from RequestMapUtils become ScaleIORemoteRuntimeException, which
     * fetchMdmSuccessResultCodes catches per token.
     */
    private Object convertToNumber(String propertyName,  RequestMapUtils.NumberEnum numberEnum, String propertyVal) {
        try {
            return RequestMapUtils.getNumber((propertyName != null?getAndValidateProperty(propertyName):propertyVal),
                    propertyName,  numberEnum, false, false, null);
        } catch (ScaleIORequestValidationException e) {
            throw new ScaleIORemoteRuntimeException(ResultCode.ERROR, e.getMessage());
        }
    }


    /**
     * Removes from the caller's map, through the iterator, every entry whose value already matches
     * memory, so the map is changed as a side effect. Example: {a: new value, b: unchanged value}
     * returns ";a;" and leaves only a in the map.
     */
    private String updateProperties(Map<String, String> newValues) {
        StringBuilder sb = new StringBuilder();
        Iterator<Entry<String, String>> it =  newValues.entrySet().iterator();
        while(it.hasNext()){
            Entry<String, String> entry = it.next();
            // The system id goes through SysIdStatus rather than plain equality: WasEmpty stores
            // the id without reporting it, Diff stores and reports it, and Same does nothing.
            if (SYSTEM_ID.equals(entry.getKey())) {
                SysIdStatus sysIdStatus = getSysIdStatus(entry.getValue());
                if (sysIdStatus != SysIdStatus.Same) {
                    updateSysId(entry.getValue());
                    if (sysIdStatus == SysIdStatus.Diff) {
                        sb.append(";").append(SYSTEM_ID).append(";");
                    }
                }
                continue;
            }

            if (properties.containsKey(entry.getKey())) {
                // properties.get returns the raw stored object, so a value stored as a non-String
                // never counts as equal and is always rewritten.
                if (entry.getValue().equals(properties.get(entry.getKey()))) {
                    it.remove();
                    continue;
                }
                properties.setProperty(entry.getKey(), entry.getValue());
            } else {
                properties.setProperty(entry.getKey(), entry.getValue());
            }
            sb.append(";").append(entry.getKey()).append(";");
        }
        return sb.toString();
    }



    /**
     * Changes are gathered in a PropertiesConfiguration loaded from the file, and the file is
     * written once at the end, and only when some key changed.
     */
    private String updatePropertiesFile(Map<String, String> newValues) throws ScaleIOException {
        String updatedKeysStr = "";
        StringBuilder updatedKeys = new StringBuilder(updatedKeysStr);
        try {
            String filePath = configurableProperties.getURI().getPath();
            PropertiesConfiguration config = new PropertiesConfiguration(filePath);
            for (Entry<String, String> entry : newValues.entrySet()) {
                updateIfNeededPropertyEntry(config, entry.getKey(), entry.getValue(), "Update", updatedKeys);
            }
            // Skipping the save when nothing changed leaves an identical file untouched.
            if (!org.apache.commons.lang3.StringUtils.isEmpty(updatedKeys)) {
                config.save();
            }
        } catch (ConfigurationException ce) {
            String errStr = "Failed to load properties file";
            logger.error(errStr);
            throw new ScaleIOException(errStr);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to update properties: ");
        	for (Entry<String, String> entry : newValues.entrySet()) {
            	// Values of keys containing "password" are masked as "****" so secrets stay out of
            	// the log and the exception message.
            	sb.append("  key:").append(entry.getKey()).append(" value: ")
                        .append(entry.getKey() != null && entry.getKey().contains("password") ? "****" : entry.getValue());
            }
            String errorStr = sb.toString();
            logger.error(errorStr, e);
            throw new ScaleIOException(errorStr);
        }
        logger.debug("Gateway configuration file, the following keys {} were updated.", updatedKeys.toString());
        return updatedKeys.toString();
    }


    @Override
    public int fetchNumberConcurrentQueryRequests() {
        return fetchValueMin("number.concurrent.query.requests", 1);
    }

    private int fetchValueMin(String propertyName, int minVal) {
        // A missing key throws; only values that are present but too small are corrected. Example:
        // 30 for the no-activity timeout becomes 60.
        int intNum =  convertToInt(propertyName);
        if (intNum < minVal) {
            logger.warn("{} ({}) is less than the required minimum value - setting it to {}", propertyName, intNum, minVal);
            intNum = minVal;
        }
        return intNum;
    }
    @Override
    public int fetchNumberConcurrentActionRequests() {
        return fetchValueMin("number.concurrent.action.requests", 1);
    }

    @Override
    public String fetchGatewayAdminUser() {
        return properties.getProperty("gateway-admin.user");
    }

    @Override
    public Set<Integer> fetchMdmSuccessResultCodes() {
        // Tokens are split on ';' or ','; empty tokens are skipped and a token that cannot be
        // parsed is logged and dropped. Example: "0;1,,x" yields {0, 1}, and an unset property
        // yields an empty set.
        String property =  properties.getProperty("mdm.success.result.codes");
        Set<Integer> results = new HashSet<>();
        if (!org.apache.commons.lang3.StringUtils.isEmpty(property)) {
            String[] resultCodesStrArr  = property.split("[;,]");
            for (String resultCodeStr: resultCodesStrArr) {
                if (!org.apache.commons.lang3.StringUtils.isEmpty(resultCodeStr)) {
                    try {
                        results.add((Integer)convertToNumber(null,  RequestMapUtils.NumberEnum.integerNum, resultCodeStr));
                    } catch (ScaleIORemoteRuntimeException e) {
                        logger.error("mdm.success.result.codes is not well formatted - it should be  a list of integers separated by ; ");
                        continue;
                    }
                }
            }

        }
        return results;
    }

    @Override
    public int fetchGatewayTokenGlobalTimeoutInMinutes() {
        return fetchValueMin("gateway.token.global.timeout.in.minutes",1);
    }
    @Override
    public int fetchGatewayTokenNoActivityTimeoutInSeconds() {
        return fetchValueMin("gateway.token.no.activity.timeout.in.seconds", 60);
    }

    @Override
    public int fetchGatewayMaxTokenCacheSize() {
        return fetchValueMin("gateway.max.token.cache.size", 1);
    }

    @Override
    public boolean fetchGlobalZeroPaddingPolicyFlag() {
        // Missing means false; the value is trimmed and parsed without regard to case, so " TRUE "
        // gives true, unlike the flags above that need exactly "true".
        String str = properties.getProperty("global.zero_padding", "false");
        return Boolean.parseBoolean(str.trim());
    }

    @Override
    public String fetchPropertyByName(String name) {
        return properties.getProperty(name);
    }

    private boolean fetchDoNotUpdateUserProperties() {
        return "true".equals(properties.getProperty("do.not.update.user.properties.with.values.before.upgrade"));
    }

    /*
        If the entry value differs from the value currently in the loaded configuration,
        set it into the configuration and record the key in updatedKeys.
        Saving the configuration file is done by the caller.
        If the value is the same - Nothing to do.
     */
    private void updateIfNeededPropertyEntry(PropertiesConfiguration config, String entryKey, String entryVal, String logPrefix, StringBuilder updatedKeys) {
        // A key missing from the file is compared as "", but any missing key still goes through
        // the add branch.
        boolean hasKeyFlag = config.containsKey(entryKey);
        boolean updatePropFlag = false;
        String currentPropVal = hasKeyFlag ? config.getString(entryKey) : "";
        if (SYSTEM_ID.equals(entryKey)) {
            // For the system id the comparison is against the in-memory value, not the file, so
            // the file is rewritten whenever memory does not already hold the same id.
            if (getSysIdStatus(entryVal)  != SysIdStatus.Same) {
               updatePropFlag = true;
            }
        } else if (hasKeyFlag && entryVal.equals(currentPropVal)) {
            logger.debug("({}): {} is same in the configuration file - no need to update.", logPrefix,
                    entryKey + " (" + (entryKey != null && entryKey.contains("password") ? "****" : entryVal) + ")");
        } else if (hasKeyFlag) {
            // Password values are never written to the info log, whether the key is changing or
            // being added.
            if (entryKey != null && entryKey.contains("password")) {
                logger.info("({}): Property key: {} is changing.", logPrefix, entryKey);
            } else {
                logger.info("({}): Property key: {} is changing from value {} to value {}", logPrefix, entryKey, currentPropVal, entryVal);
            }
            updatePropFlag = true;
        } else {
            if (entryKey != null && entryKey.contains("password")) {
                logger.info("({}): Property key: {} doesn't appear in the properties file today. Adding it.", logPrefix, entryKey);
            } else {
                logger.info("({}): Property key: {} doesn't appear in the properties file today. Adding it with value: {}", logPrefix, entryKey, entryVal);
            }
            updatePropFlag = true;
        }
        if (updatePropFlag) {
            // The key is recorded with the same ";key;" framing that updateConfigurableProperties
            // checks for emptiness.
            config.setProperty(entryKey, entryVal);
            updatedKeys.append(";").append(entryKey).append(";");
        }
    }

    @Override
    public long fetchRebuildStuckMsecThreshold() {
        // The threshold is in minutes, and both a missing value and an out-of-range value fall
        // back to this default.
        final long DEFAULT_REBUILD_MINUTES_THRESH = 15;
        long minutesThreshold = 0;
        if (org.apache.commons.lang3.StringUtils.isEmpty(properties.getProperty("rebuild.minutes.stuck.thresh"))) {
            minutesThreshold= DEFAULT_REBUILD_MINUTES_THRESH;
            logger.warn("Could find rebuild threshold definition - using default of {} minutes ",DEFAULT_REBUILD_MINUTES_THRESH);
        } else {
            // A present but non-numeric value throws from convertToInt instead of falling back to
            // the default.
            minutesThreshold = convertToInt( "rebuild.minutes.stuck.thresh");
        }
        // Accepted range is 5 to 90 minutes inclusive. Example: 30 gives 1,800,000 ms, while 100
        // is replaced by 15 and gives 900,000 ms.
        if (minutesThreshold < 5 ||  minutesThreshold > 90) {
            logger.warn("invalid rebuild threshold value {}  minutes - override to default of {} minutes ", minutesThreshold, DEFAULT_REBUILD_MINUTES_THRESH);
            minutesThreshold = DEFAULT_REBUILD_MINUTES_THRESH;
        }

        // 1 minute == 60000 msec
        return 60 * minutesThreshold * 1000;
    }

    @Override
    public int getMockConnectionsFailureFrequency() {
        final String FAILURE_FREQUENCY_PROPERTY = "mock.failureFrequency";
        final int DEFAULT_FAILURE_FREQUENCY = 5;
        // An empty or missing value falls back to 5; anything else must parse as an integer or
        // convertToInt throws.
        if (org.apache.commons.lang3.StringUtils.isEmpty(properties.getProperty(FAILURE_FREQUENCY_PROPERTY))) {
            return DEFAULT_FAILURE_FREQUENCY;
        }
        return convertToInt(FAILURE_FREQUENCY_PROPERTY);
    }

}
