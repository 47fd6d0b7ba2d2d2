/*
 * Declares the gateway's configuration accessors: cluster addresses and ports, retry counts,
 * timeouts, concurrency limits, credentials, feature switches, SNMP and token settings, plus
 * system-id storage and bulk property updates. ConnectionServiceImpl reads most connection values
 * once at startup and re-reads only the cluster IPs and port when its configuration is updated.
 */
package com.emc.s3g.scaleio.services;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

public interface GeneralService {
	/**
	 * Returned by compareSysId.
	 */
	public static enum SysIdStatus {WasEmpty, Same, Diff};

	public static final String SYSTEM_ID = "system.id";
	public static final String DO_NOT_UPDATE_USER_PROPERTIES_WITH_VALUES_BEFORE_UPGRADE = "do.not.update.user.properties.with.values.before.upgrade";
	/**
	 * A regex character class matching one semicolon or one comma.
	 */
	public static final String IP_ADDRESS_SEPARATOR = "[;,]";

	String readSysId();

	SysIdStatus compareSysId(String sysId);

	void updateSysId(String sysId);

	String getResourcePath();

	String getCurrentApiVersion();

	String getSupportedApiVersion();

	public String[] getClusterIps() throws ScaleIOException;

	public int getClusterPort();

	public int getDefaultActorPort();

	int getNumberOfRetries();

	String getError(String string);

	String getGatewayAdminPassword();

	boolean isVmwareMode();

	String getMdmUsername();

	String getMdmPassword();

	int getSamplingFrequency();

	int getResendFrequency();

	boolean enableGateway();

	boolean enableIM();

	boolean enableSnmp();

	boolean enableFixedMdmCredentials() throws ScaleIOException;

	String getSnmpTrapsReceiversIpsStr();

	String[] getSnmpTrapsReceiversIps();

	int getSnmpTrapsPort();

	String[] getRemoteReadOnlyLimitIps();

	String updateConfigurableProperties(Map<String, String> runtimeChanges) throws ScaleIOException;

	Properties fetchConfigurableProperties() throws ScaleIOException;

	int getMinutes2WaitBeforeCloseConnection();

	long getMdmRequestTimeoutInMilliSeconds() throws ScaleIOException;

	int getMockConnectionsFailureFrequency();

	/**
	 * ConnectionServiceImpl treats a negative result as meaning no per-command timeout and falls
	 * back to getMdmRequestTimeoutInMilliSeconds.
	 */
	long fetchSpecialRequestTimeoutInMilliSeconds(String requestTypeName);

	int fetchNumberConcurrentQueryRequests();

	int fetchNumberConcurrentActionRequests();

	String fetchGatewayAdminUser();

	/**
	 * Codes that ConnectionServiceImpl accepts as success in addition to ResultCode.SUCCESS.
	 */
	Set<Integer> fetchMdmSuccessResultCodes();

	int fetchGatewayTokenGlobalTimeoutInMinutes();

	int fetchGatewayTokenNoActivityTimeoutInSeconds();

	int fetchGatewayMaxTokenCacheSize();

	long fetchRebuildStuckMsecThreshold();

	boolean fetchGlobalZeroPaddingPolicyFlag();

	String fetchPropertyByName(String propName);

}
