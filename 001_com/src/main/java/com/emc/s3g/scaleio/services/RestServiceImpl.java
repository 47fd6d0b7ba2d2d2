/*
 * Turns REST-style calls into MDM command objects, sends them through the connection service and
 * maps the replies back into plain maps. At startup the request, response and validation tables
 * are copied from the mapper builder. A call is keyed by type, HTTP action and optional action
 * name, validated, and turned into one or more request objects by reflection. Each object is
 * resolved to a Command, sent, and read back through the response getters. The class also reads
 * and updates gateway configuration through the general service, and lists, resolves or zips the
 * backend logs directory.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.gen.LoginRequest;
import com.emc.ecs.api.net.gen.QueryRemoteSyslogResponse;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.tools.hash.PasswordHasher;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
@Lazy
public class RestServiceImpl implements RestService {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Splits composite ids: "type::hexId" or "type::key::value", for example "Volume::1a".
	 */
	private static final String SEPARATOR = "::";
	/**
	 * Separates several id segments inside one id string, each segment parsed on its own.
	 */
	private final static String FIELD_SEPARATOR = ",";
	private static final String IP_REG_EXP = "\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b";
    /**
     * Marker searched for in the resource path to find the gateway root; the capitalised variant
     * below has the same length, so one substring length serves both.
     */
    private static final String PROJECT_DIR = "/gateway/";
	private static final String PROJECT_DIR_WIN = "/Gateway/";
	/**
	 * Appended to the gateway root to reach the logs directory, so the root must end with a slash.
	 */
	private static final String LOG_DIR = "logs/";

	@Autowired
	private RequestMapperBuilder requestMapperBuilder;
	@Autowired
	private ConnectionService connectionService;
    @Autowired
	private GeneralService generalService;

	/**
	 * Assigned once in updateMappingMaps; buildRequestProto looks up the ordered request templates
	 * for a key.
	 */
	private Map<RequestMapKey, List<RequestMapObject>> requestMappingMap;
	/**
	 * Per Command, the response getters to read and the names under which their values go in the
	 * result map.
	 */
	private Map<Command, List<ResponseMapObject>> responseMappingMap;
	/**
	 * Optional validation rules per request key; keys with no entry skip validation.
	 */
	private Map<RequestMapKey, Map<RequestMapUtils.RequestValidationType, String[]>> validationMap;

	/**
	 * Chooses the dispatch in sendRequest: the first two both use connectionService.invokeMethod,
	 * while actorNoAuthentication uses invokeAddPrimaryMDM and needs the original
	 * AddPrimaryMdmRestRequest.
	 */
	enum MethodServiceType {
		invokeMethod, actorMethod, actorNoAuthentication; 
	}

    /**
     * Each constant links a REST field name (the constant name) to a stored property key and to a
     * public no-arg getter on GeneralService that is called by reflection. An empty getter name
     * means the property is read directly by key.
     */
    public enum ConfigurationNameMapping{
            /**
             * mdmAddresses has no getter, so getConfiguration reads it by property key and splits
             * it into an array.
             */
            mdmAddresses("mdm.ip.addresses","", true), systemId("system.id", "readSysId", true),
            mdmPort("mdm.port","getClusterPort", true),
            mdmUsername("mdm.username","getMdmUsername", false),
            gatewayAdminPassword("gateway-admin.password","getGatewayAdminPassword", true),
            /**
             * Constants built with false are still returned by getConfiguration but left out of
             * updatableValues.
             */
            featuresEnableIM("features.enable_IM","enableIM", false),

			/* new configuration keys for snmp must be added here */
			featuresEnableSnmp("features.enable_snmp", "enableSnmp", false),
			snmpSamplingFrequency("snmp.sampling_frequency", "getSamplingFrequency", true),
			snmpResendFrequency("snmp.resend_frequency", "getResendFrequency", true),
			snmpTrapsReceiverIps("snmp.traps_receiver_ip", "getSnmpTrapsReceiversIpsStr", true),
			snmpPort("snmp.port", "getSnmpTrapsPort", true);

            private String propertyKey;
            private String fetchMethod;
            private boolean isUpdatable;

            ConfigurationNameMapping(String propertyKey, String fetchMethod, boolean isUpdatable){
                this.propertyKey = propertyKey;
                this.fetchMethod = fetchMethod;
                this.isUpdatable = isUpdatable;
            }

            public String getPropertyKey() {
                return propertyKey;
            }

            public String getFetchMethod() {
                return fetchMethod;
            }

            /**
             * Collects the constants flagged updatable, in declaration order; their names are used
             * in the "no valid properties" error message.
             */
            public static List<ConfigurationNameMapping> updatableValues(){
                List<ConfigurationNameMapping> updatableValues = new ArrayList<>();
                for(ConfigurationNameMapping mapping : values()){
                    if(mapping.isUpdatable){
                        updatableValues.add(mapping);
                    }
                }
                return updatableValues;
            }
        }

	/**
	 * Runs once after injection and before any request handling; the maps are used as the builder
	 * returns them.
	 */
	@PostConstruct
	private void updateMappingMaps() {
		requestMappingMap = requestMapperBuilder.getRequestMappingMap();
		responseMappingMap = requestMapperBuilder.getResponseMappingMap();
		validationMap = requestMapperBuilder.getValidationMap();
	}


    /*** SYSTEM class implementation ***/

    @Override
    public Object getConfiguration() throws ScaleIOException {
        // Keys in the result are the enum constant names, not the property keys.
        Map<String, Object> configMap = new HashMap<>();
        for(ConfigurationNameMapping configurationNameMapping : ConfigurationNameMapping.values()) {
			String propStr = configurationNameMapping.getPropertyKey();
			// Any key containing "password" is skipped, so gateway-admin.password is never
			// returned.
			if(propStr.contains("password")){
				continue;
			}
			String fetchMethodName = configurationNameMapping.getFetchMethod();
			// An empty fetch method name means a direct property lookup; otherwise the reflective
			// getter result is turned into text.
			String propVal = StringUtils.isEmpty(fetchMethodName) ? generalService.fetchPropertyByName(ConfigurationNameMapping.mdmAddresses.getPropertyKey()) : getPropValue(fetchMethodName).toString();
			if(propStr.contains("address") || propStr.contains("traps_receiver_ip")){
				configMap.put(configurationNameMapping.toString(), StringUtils.isEmpty(propVal) ? null : propVal.split("[;,]"));
			}else{
				configMap.put(configurationNameMapping.toString(), propVal);
			}

        }

        return configMap;
    }

	@Override
	public Object getConfigurationWithRsyslog() throws ScaleIOException {
		// Reuses the plain configuration map and adds the remote syslog writers to it.
		Map<String, Object> configMap = (Map<String, Object>)getConfiguration();
		//  To get Remote syslog configuration
		if(configMap.get(RestServiceImpl.ConfigurationNameMapping.mdmAddresses.toString())!=null &&	((String[])configMap.get(RestServiceImpl.ConfigurationNameMapping.mdmAddresses.toString())).length > 0 ) {
			//connect only if there are ip
			QueryRemoteSyslogResponse queryRemoteSyslogResponse;
			// The MDM is queried only when addresses are configured. A remote failure is logged
			// and the syslog entry left out, so configuration can still be read while the MDM is
			// unreachable.
			try {
				queryRemoteSyslogResponse = (QueryRemoteSyslogResponse)connectionService.invokeMethod(QueryRemoteSyslogResponse.class, Command.QueryRemoteSyslog, null);
			}catch(ScaleIORemoteRuntimeException e){
				logger.warn("couldn't connect to mdm");
				queryRemoteSyslogResponse = null;
			}
			// "remoteSyslog" is added only when at least one writer is returned.
			if(queryRemoteSyslogResponse != null && !queryRemoteSyslogResponse.getWritersList().isEmpty())
				configMap.put("remoteSyslog", queryRemoteSyslogResponse.getWritersList());

		}


		return configMap;
	}

    /**
     * Looks up a public no-arg method on the runtime class of generalService and invokes it. Any
     * failure becomes an unchecked exception whose fillInStackTrace returns itself, so it carries
     * no stack trace.
     */
    private Object getPropValue(String fetchMethodName) {
        try{
            Method method = generalService.getClass().getMethod(fetchMethodName);
			return method.invoke(generalService);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get configuration") {
                @Override
                public Throwable fillInStackTrace() {
                    return this;
                }
            };
        }
    }

    /**
     * The general service returns the updated property keys, each wrapped in ';'. The connection
     * is reconfigured unless nothing changed or only the admin password changed; for example
     * ";gateway-admin.password;" reduces to empty and skips the reconnect.
     */
    @Override
    public boolean updateConfiguration(Map<String, Object> requestMap) throws ScaleIOException {
		String updatedKeys = generalService.updateConfigurableProperties(createNewPropertiesMap(requestMap));
		if(!StringUtils.isEmpty(updatedKeys) && !StringUtils.isEmpty(updatedKeys.replace(";" +ConfigurationNameMapping.gatewayAdminPassword.getPropertyKey() + ";",""))){
			connectionService.updateConfiguration();
		}
		//if we updated sysId property, need to re-login to mdm to get a new token to use instead of the one that 'was' cached under the old systemId.
		return updatedKeys.contains(";"+ConfigurationNameMapping.systemId.getPropertyKey()+";");
    }

    /**
     * Validation errors are collected across all fields and reported together in one exception. An
     * input with no recognised keys is rejected with the list of updatable names.
     */
    private HashMap<String, String> createNewPropertiesMap(Map<String, Object> requestMap) throws ScaleIOException {
        StringBuilder sb = new StringBuilder();
        List<String> errorList = new ArrayList<>();
        HashMap<String, String> newPropertiesMap = new HashMap<>();

        normalizeAndValidate(requestMap, sb, errorList, newPropertiesMap);
        if(!errorList.isEmpty()) {
            String errorStr = sb.toString();
            logger.error(errorStr);
            throw new ScaleIORequestValidationException(errorStr, errorList);
        }
        if(newPropertiesMap.isEmpty()) {
            String errStr = "No valid properties to update. Valid properties are: " + org.apache.commons.lang3.StringUtils.join(ConfigurationNameMapping.updatableValues(), ", ");
            logger.error(errStr);
            throw new ScaleIORequestValidationException(errStr, Arrays.asList(errStr));
        }

        return newPropertiesMap;
    }

    /**
     * Each field is checked only when its constant name is present in the request; valid values
     * are stored under the property key, and invalid ones add to both the message and the list.
     */
    private void normalizeAndValidate(Map<String, Object> requestMap, StringBuilder sb, List<String> errorList, Map<String, String> newPropertiesMap) throws ScaleIOException {
        //mdmAddresses
		validateIpList(requestMap, sb, errorList, ConfigurationNameMapping.mdmAddresses, newPropertiesMap);
		//mdmPort
		validateNumbers(requestMap, sb, errorList, ConfigurationNameMapping.mdmPort, newPropertiesMap);
         //gatewayAdminPassword
        if(requestMap.containsKey(ConfigurationNameMapping.gatewayAdminPassword.toString())) {
            try {
				// A null or blank password is stored as the empty string; any other value is
				// stored only as a PasswordHasher hash. Any failure gives a generic error that
				// does not include the value.
				if(requestMap.get(ConfigurationNameMapping.gatewayAdminPassword.toString()) == null || "".equals(((String) requestMap.get(ConfigurationNameMapping.gatewayAdminPassword.toString())).trim())){
					newPropertiesMap.put(ConfigurationNameMapping.gatewayAdminPassword.getPropertyKey(), "");
				}else {
					newPropertiesMap.put(ConfigurationNameMapping.gatewayAdminPassword.getPropertyKey(), PasswordHasher.createHash((String) requestMap.get(ConfigurationNameMapping.gatewayAdminPassword.toString())));
				}

            }catch (Exception e){
                logger.error("Error converting users gatewayAdminPassword to hashed one", e);
                throw new ScaleIOException("Error saving gatewayAdminPassword");
            }
        }
        //systemId
		if(requestMap.containsKey(ConfigurationNameMapping.systemId.toString())) {
			// The value must parse as hex through RequestMapUtils.hexStringToLong but is stored as
			// given, for example "1a2b". An empty string clears the property.
			String val = requestMap.get(ConfigurationNameMapping.systemId.toString()).toString();
            if(StringUtils.isEmpty(val)){
                newPropertiesMap.put(ConfigurationNameMapping.systemId.getPropertyKey(), "");
            }else {
				try {
					RequestMapUtils.hexStringToLong(val);
					newPropertiesMap.put(ConfigurationNameMapping.systemId.getPropertyKey(), val);
				} catch (Exception e) {
					String errStr = "Illegal Body parameter - $1 must contain $2.".replace("$1", ConfigurationNameMapping.systemId.toString())
							.replace("$2", "an hexadecimal value");
					errorList.add(errStr);
					sb.append(" ").append(errStr);
				}
			}
        }


		//snmpSamplingFrequency, snmpResendFrequency, snmpPort
		validateNumbers(requestMap, sb, errorList, ConfigurationNameMapping.snmpSamplingFrequency, newPropertiesMap);
		// Order matters only for the order of error messages.
		validateNumbers(requestMap, sb, errorList, ConfigurationNameMapping.snmpResendFrequency, newPropertiesMap);
		//snmpTrapsReceiverIps
		validateIpList(requestMap, sb, errorList, ConfigurationNameMapping.snmpTrapsReceiverIps, newPropertiesMap);
		validateNumbers(requestMap, sb, errorList, ConfigurationNameMapping.snmpPort, newPropertiesMap);

    }

	/**
	 * Absent or null keys are ignored. The value's text must parse as an int and is stored in
	 * canonical form, so "080" is stored as "80". For "abc" the error is "mdmPort (abc) must be a
	 * number.", and a leading space also fails.
	 */
	private void validateNumbers(Map<String, Object> requestMap, StringBuilder sb, List<String> errorList, ConfigurationNameMapping configurationNameMapping, Map<String, String> newPropertiesMap) {
		String keyName = configurationNameMapping.toString();
		if(requestMap.containsKey(keyName) && requestMap.get(keyName) != null){
			try {
				int intNum = Integer.parseInt(requestMap.get(keyName).toString());
				newPropertiesMap.put(configurationNameMapping.getPropertyKey(), String.valueOf(intNum));
			}catch (Exception e){
				String errStr = "$1 ($2) must be a number.".replace("$1", keyName).replace("$2", requestMap.get(keyName).toString());
				errorList.add(errStr);
				sb.append(" ").append(errStr);
			}
		}
	}

	/**
	 * Absent or null keys are ignored. A value that is not a List is reported as an error; for a
	 * List, the normalised text is stored only when normalizeIpList reports no error.
	 */
	private void validateIpList(Map<String, Object> requestMap, StringBuilder sb, List<String> errorList, ConfigurationNameMapping configurationNameMapping, Map<String, String> newPropertiesMap) {

		String key = configurationNameMapping.toString();
		if(requestMap.containsKey(key) && requestMap.get(key) != null) {
			if(requestMap.get(key) instanceof List) {
				StringBuilder ipListSb = new StringBuilder();
				String errorStr = normalizeIpList((List) requestMap.get(key), ipListSb);
				if (StringUtils.isEmpty(errorStr)) {
					newPropertiesMap.put(configurationNameMapping.getPropertyKey(), ipListSb.toString());
				} else {
					errorList.add(errorStr);
					sb.append(" ").append(errorStr);
				}
			}
			else{
				String errorStr = "$1 ($2) must be a $3.".replace("$1", key).replace("$2", requestMap.get(key).toString()).replace("$3", "List");
				errorList.add(errorStr);
				sb.append(" ").append(errorStr);
			}
		}
	}

	private String normalizeIpList(List ipList, StringBuilder ipListSb) {
		if(CollectionUtils.isEmpty(ipList)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for(Object ip : ipList){
			if(StringUtils.isEmpty(ip.toString())) {
				sb.append("Can't contain empty ip addresses");
				continue;
			}
			if(!ip.toString().matches(IP_REG_EXP)){
				sb.append(ip).append(" is not a valid ip address");
				continue;
			}
			if(!isFirst) {
				ipListSb.append(";");
			}else{
				isFirst = false;
			}
			ipListSb.append(ip);
		}
		return sb.toString();
	}

	/**
	 * The type and any id parameters come from the composite id; only the first built request is
	 * sent.
	 */
	@Override
	public void deleteObject(String id) throws ScaleIOException{
		Map<String, Object> requestMap = new HashMap<>();
		String type = handleId(id, requestMap);
		List requestProtoList = buildRequestProto(type, RequestActions.DELETE, null, requestMap);
		if(!CollectionUtils.isEmpty(requestProtoList)){
			sendRequest(requestProtoList.get(0));
		}else{
			// ErrorNotFound always throws, so an unmapped type/action pair ends here with a
			// not-supported error.
			ErrorNotFound(RequestActions.DELETE.toString(), type, null);
		}
	}

	@Override
	public Object deleteObjectWithAns(String id) throws ScaleIOException{
		Map<String, Object> requestMap = new HashMap<>();
		String type = handleId(id, requestMap);
		List requestProtoList = buildRequestProto(type, RequestActions.DELETE, null, requestMap);
		Object response = null;
		if(!CollectionUtils.isEmpty(requestProtoList)){
			response = sendRequest(requestProtoList.get(0));
		}else{
			ErrorNotFound(RequestActions.DELETE.toString(), type, null);
		}
		return response;
	}
	/**
	 * Uses the ACTION_DELETE table keyed by the action name, but reports the error as DELETE.
	 */
	@Override
	public void specialDeleteObject(String id, String action) throws ScaleIOException{
		Map<String, Object> requestMap = new HashMap<>();
		String type = handleId(id, requestMap);
		List requestProtoList = buildRequestProto(type, RequestActions.ACTION_DELETE, action, requestMap);
		if(!CollectionUtils.isEmpty(requestProtoList)){
			sendRequest(requestProtoList.get(0));
		}else{
			ErrorNotFound(RequestActions.DELETE.toString(), type, action);
		}

	}

	/**
	 * Fixed to type "System". The actorNoAuthentication path casts the built object to
	 * AddPrimaryMdmRestRequest, so the mapping for this action must produce one.
	 */
	@Override
	public void actorUpdateClusterWithoutUserPasswordMdmValidation(String action, HashMap<String, Object> requestMap) throws ScaleIOException{
		String type = "System";
		List requestProtoList = buildRequestProto(type, RequestActions.ACTION_POST, action, requestMap);
		if (!CollectionUtils.isEmpty(requestProtoList)) {
			sendRequest(requestProtoList.get(0), MethodServiceType.actorNoAuthentication);
		}else{
			ErrorNotFound(RequestActions.POST.toString(), type, action);
		}
	}

	@Override
	public void actorUpdateCluster(String action, HashMap<String, Object> requestMap) throws ScaleIOException{
		String type = "System";
		List requestProtoList = buildRequestProto(type, RequestActions.ACTION_POST, action, requestMap);
		if (!CollectionUtils.isEmpty(requestProtoList)) {
			sendRequest(requestProtoList.get(0), MethodServiceType.actorMethod);
		}else{
			ErrorNotFound(RequestActions.POST.toString(), type, action);
		}
	}

	/**
	 * All built requests are sent in order; the error message uses the raw id, not the parsed
	 * type.
	 */
	@Override
	public void updateObject(String id, HashMap<String, Object> requestMap) throws ScaleIOException{
		String type = handleId(id, requestMap);
		List requestProtoList = buildRequestProto(type, RequestActions.PUT, null, requestMap);
		if(!CollectionUtils.isEmpty(requestProtoList)){
			sendRequests(requestProtoList);
		}else{
			ErrorNotFound(RequestActions.PUT.toString(), id, null);
		}
	}

	@Override
	public Object specialUpdateObject(String id, String action, HashMap<String, Object> requestMap) throws ScaleIOException{
		String type = handleId(id, requestMap);
		List requestProtoList = buildRequestProto(type, RequestActions.ACTION_PUT, action, requestMap);
		Map<String, Object> res = null;
		if(!CollectionUtils.isEmpty(requestProtoList)){
			res = sendRequests(requestProtoList);
		}else{
			ErrorNotFound(RequestActions.PUT.toString(), id, action);
		}
		return res;
	}

	/**
	 * The method text must exactly match a RequestActions constant name, or valueOf throws
	 * IllegalArgumentException before anything is sent.
	 */
	@Override
	public void specialActionWithNoResponse(String type, String method, HashMap<String, Object> requestMap) throws ScaleIOException{
		List requestProtoList = buildRequestProto(type, RequestActions.valueOf(method), null, requestMap);
		if(!CollectionUtils.isEmpty(requestProtoList)){
			sendRequests(requestProtoList);
		}else{
			ErrorNotFound(method, type, method);
		}
	}

	/**
	 * The first mapped request creates the object; any further templates modify the created
	 * object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object createObject(String type, HashMap<String, Object> requestMap) throws ScaleIOException{

		//in case we have more than one request id for the same endpoint, we do a loop to send all requests.
		List requestProtoList = buildRequestProto(type, RequestActions.POST, null, requestMap);
		Map<String, Object> res = null;
		if(requestProtoList == null || requestProtoList.size() == 0){
			ErrorNotFound(RequestActions.POST.toString(), type, null);
		}else {
			// The creation result must contain "id", which later steps need.
			res = sendRequest(requestProtoList.get(0));
			//further requests update the remaining fields of the newly created object
			if(requestProtoList.size() > 1){
				boolean allUpdatedCorrectly = true;
				try {
					// The returned hex id is converted to decimal text, matching what
					// addParametersToMap puts under "id", and the list is rebuilt with skipFirst
					// so the creation is not sent again.
					requestMap.put("id", RequestMapUtils.getNumber(res.get("id").toString(), "id", RequestMapUtils.NumberEnum.hex2longNum).toString());
					requestProtoList = buildRequestProto(type, RequestActions.POST, null, requestMap, true);
					for (Object modifyReq : requestProtoList) {
						try {
							// A failed modify is logged and the loop continues, so every remaining
							// field is still attempted.
							sendRequest(modifyReq);
						} catch (Exception e) {
							allUpdatedCorrectly = false;
							logger.error("A new {} was created with id {}. There was an error: {} updating other fields in it.", type, res.get("id"), e.getMessage(), e);
						}
					}
				}catch (Exception e){
					// Service exceptions pass through unchanged; other failures are wrapped with a
					// message stating the object exists with partial updates.
					if(e instanceof ScaleIOException){
						throw (ScaleIOException)e;
					}
					logger.error("A new {} was created with id {}. There was an error: {} updating other fields in it.", type, res.get("id"), e.getMessage(), e);
					throw new ScaleIOException("A new " +type+" was created with id "+res.get("id")+". Its properties were partially updated.", e);
				}
				if(!allUpdatedCorrectly){
					// Raised only after all modifies ran, so the caller learns the object was
					// created even though some updates failed.
					throw new ScaleIOException("A new " + type + " was created with id "+res.get("id")+". Its properties were partially updated.");
				}
			}

		}
		return res;
	}

	/**
	 * Returns the last non-empty response. If every later one is empty, the first response is
	 * kept; an empty list returns null.
	 */
	private Map<String, Object> sendRequests(List requestObjList) throws ScaleIOException{
		Map<String, Object> res = null;
		for(Object requestObj : requestObjList){
			Map<String, Object> tempRes = sendRequest(requestObj);
			if(tempRes.isEmpty() && res != null){
				continue;
			}
			res = tempRes;
		}
		return res;
	}

	/**
	 * Default path for authenticated requests.
	 */
	protected Map<String, Object> sendRequest(Object requestObj) throws ScaleIOException {
		return sendRequest(requestObj, MethodServiceType.invokeMethod);
	}
	
	protected Map<String, Object> sendRequest(Object requestObj, MethodServiceType methodServiceType) throws ScaleIOException {
		Command requestEnum;
		Request request;
		Object responseObj = null;
		Object actualReq = requestObj;
		// The wrapper is unwrapped to its protocol request for command lookup, while actualReq
		// keeps the wrapper for the no-authentication branch.
		if(requestObj instanceof AddPrimaryMdmRestRequest){
			requestObj = ((AddPrimaryMdmRestRequest)requestObj).getAddPrimaryMdmRequest();
		}

		if(requestObj instanceof Request){
			request = (Request)requestObj;
			// The Command name comes from the class name: every "Request" is removed and then the
			// generated package prefix is stripped, so QueryRemoteSyslogRequest maps to
			// QueryRemoteSyslog.
			String cmdName = requestObj.getClass().getName().replace("Request", "").replace("com.emc.ecs.api.net.gen.", "");
			try {
				requestEnum = Command.valueOf(cmdName);
			} catch (IllegalArgumentException ex) {
				logger.error("Unable to serve a command request: {}. No mapping in Command list.", requestObj.getClass().getSimpleName());
				throw new RuntimeException("Unable to serve a command request: " + requestObj.getClass().getSimpleName() + ". No mapping in Command list.");
			}
			if (requestEnum == null) {
				logger.error("Unable to serve a command request: {}. No mapping in Command list.", requestObj.getClass().getSimpleName());
				throw new RuntimeException("Unable to serve a command request: " + requestObj.getClass().getSimpleName() + ". No mapping in Command list.");
			}
		}else if(requestObj instanceof Command){
			// A bare Command, produced for the enum case in populateObject, is sent with no
			// request body.
			requestEnum = (Command)requestObj;
			request = null;
		}else{
			logger.error("Unable to serve a command request: {}. Wrong mapping.", requestObj.getClass().getSimpleName());
			throw new RuntimeException("Unable to serve a command request: " + requestObj.getClass().getSimpleName() + ". No mapping in Command list.");
		}
		
		// Response type declared by the Command.
		Class responseClass = requestEnum.getResponseType();
		//fall back to the generic response when the command declares no response type
		if(responseClass == null) {
			responseClass = Response.class;
		}
		switch(methodServiceType) {
			case invokeMethod:
				responseObj = connectionService.invokeMethod(responseClass, requestEnum, request);
				break;
			case actorMethod:
				responseObj = connectionService.invokeMethod(responseClass, requestEnum, request);
				break;
			case actorNoAuthentication:
				// After the primary MDM is added, when requested, its management IPs are saved as
				// mdmAddresses, or its control IPs if the management list is null. This goes
				// through updateConfiguration, so they are validated and the connection is
				// reconfigured.
				responseObj = connectionService.invokeAddPrimaryMDM(responseClass, requestEnum, (AddPrimaryMdmRestRequest)actualReq);
				if(((AddPrimaryMdmRestRequest)actualReq).isUpdateConfigurationIfNotConfig()){
					List<String> ipsList = new ArrayList<>();
					if(((AddPrimaryMdmRestRequest)actualReq).getAddPrimaryMdmRequest().getManagementIPsList() != null){
						ipsList.addAll(((AddPrimaryMdmRestRequest)actualReq).getAddPrimaryMdmRequest().getManagementIPsList());
					}else if(((AddPrimaryMdmRestRequest)actualReq).getAddPrimaryMdmRequest().getControlIPsList() != null){
						ipsList.addAll(((AddPrimaryMdmRestRequest)actualReq).getAddPrimaryMdmRequest().getControlIPsList());
					}

					if(!ipsList.isEmpty()){
						HashMap<String, Object> requestMap = new HashMap<>();
						requestMap.put(ConfigurationNameMapping.mdmAddresses.toString(), ipsList);
						updateConfiguration(requestMap);

					}
				}
				break;
		}
		
		return handleResponse(responseObj, requestEnum);
	}

	/**
	 * For each mapped field, calls a no-arg getter declared on the response's own class
	 * (getDeclaredMethod does not see inherited methods) and converts the value when a converter
	 * is named. No mapping or a null response gives an empty map, which sendRequests treats as no
	 * result.
	 */
	private Map<String, Object> handleResponse(Object responseObj, Command requestEnum) throws ScaleIOException{
		Map<String, Object> resMap = new HashMap<>();
		List<ResponseMapObject> list = responseMappingMap.get(requestEnum);
		if(list != null && responseObj != null) {
			for(ResponseMapObject responseMapObject : list) {
				try {
					Method method = responseObj.getClass().getDeclaredMethod(responseMapObject.getGetterMethodName());
					Object val = method.invoke(responseObj);
					resMap.put(responseMapObject.getParamName(), StringUtils.isEmpty(responseMapObject.getConverter()) ? val : RequestMapUtils.converter(val, responseMapObject.getConverter(),null, null));
				} catch (Exception e) {
					logger.error("Error populating response pojo", e);
					throw new ScaleIOException("Error in response", e);
				}
			}
		}

		return resMap;
	}

	/**
	 * Like createObject but keyed by action name, sending every built request.
	 */
	@Override
	public Object createSpecialObject(String id, String action, HashMap<String, Object> requestMap) throws ScaleIOException {
		String type = handleId(id, requestMap);
		List requestProtoList = buildRequestProto(type, RequestActions.ACTION_POST, action, requestMap);
		if(!CollectionUtils.isEmpty(requestProtoList)){
			Map<String, Object> res = sendRequests(requestProtoList);
			return res;
		}else {
			// ErrorNotFound never returns normally; the return only satisfies the compiler's flow
			// checks.
			return ErrorNotFound(RequestActions.POST.toString(), id, action);
		}
	}

	/**
	 * Logs and throws a not-supported service exception, for example "POST action: foo Volume is
	 * not supported".
	 */
	private Object ErrorNotFound(String httpMethod, String idType, String action) throws ScaleIOException{
		String errorMsg = httpMethod + (action != null ? " action: " + action : "") + " " +  idType + " is not supported";
		ScaleIOException e = new ScaleIOServiceException(errorMsg, ScaleIOServiceException.ServiceStatus.NOT_SUPPORTED);
		logger.error(errorMsg, e);
		throw e;
	}

	/**
	 * Builds every mapped request, including the first.
	 */
	private List buildRequestProto(String type, RequestActions requestActions, String action, Map<String, Object> requestMap) throws ScaleIOException{
		return  buildRequestProto(type, requestActions, action, requestMap, false);
	}

	/**
	 * Validation runs before the table lookup, so bad input fails even for an unmapped key.
	 */
	private List buildRequestProto(String type, RequestActions requestActions, String action, Map<String, Object> requestMap, boolean skipFirst) throws ScaleIOException{

		RequestMapKey requestMapKey = action == null ? new RequestMapKey(type, requestActions) : new RequestMapKey(type, requestActions, action);

		validateRequestParameters(requestMapKey, requestMap);

		List<RequestMapObject> requestMapObjectList = requestMappingMap.get(requestMapKey);
		// A missing mapping is only logged here; the null result makes callers raise the
		// not-supported error.
		if(requestMapObjectList == null || requestMapObjectList.size() == 0){
			StringBuilder sb = new StringBuilder();
			// Removes the prefix up to the underscore for the message, so ACTION_POST is shown as
			// POST.
			int index = requestMapKey.getAction().toString().indexOf("_");
			sb.append("Type ").append(requestMapKey.getType()).append("   with http method ").append(index > -1 ? requestMapKey.getAction().toString().substring(index + 1) : requestMapKey.getAction());
			if(action != null){
				sb.append(" with action ").append(action);
			}
			sb.append(" is not supported.");
			String errMsg = sb.toString();
			logger.error(errMsg);
			return null;
		}
		List l = new ArrayList<>();

		// skipFirst starts at index 1, leaving out the creation template when createObject sends
		// the follow-up modifies.
		for(int i = skipFirst ? 1 : 0; i < requestMapObjectList.size(); i++) {
			RequestMapObject requestMapObject = requestMapObjectList.get(i);
			// Templates filtered by their required body parameter, and enum entries that populate
			// to null, are dropped, so the list can be empty even when a mapping exists.
			if(!checkSkipIteration(requestMap, requestMapObject)) {
				Object obj = populateObject(requestMapObject, requestMap);
				if(obj != null) {
					l.add(obj);
				}
			}
		}
		return l;
	}

	/**
	 * A requirement "name=value" skips the template unless the request holds exactly that String
	 * (equals against the map value, so non-String values never match). A bare "name" skips it
	 * when the key is absent. Enum entries (-2) are left to populateObject.
	 */
	private boolean checkSkipIteration(Map<String, Object> requestMap, RequestMapObject requestMapObject) {

		if(!StringUtils.isEmpty(requestMapObject.getRequiredBodyParam()) && requestMapObject.getEnumValForCtor() != -2) {
			if(requestMapObject.getRequiredBodyParam().contains("=")) {
				String[] strArr = requestMapObject.getRequiredBodyParam().split("=");
				if(strArr.length > 1) {
					String parameterName = strArr[0];
					String requiredVal = strArr[1];
					if(!requiredVal.equals(requestMap.get(parameterName))){
						return true;
					}
				}
			} else if(requestMapObject.getRequiredBodyParam() != null && !requestMap.containsKey(requestMapObject.getRequiredBodyParam())) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Applies the rules registered for this key; validation errors propagate as their own
	 * exception type.
	 */
	private void validateRequestParameters(RequestMapKey requestMapKey, Map<String, Object> requestMap) throws ScaleIORequestValidationException{
		Map<RequestMapUtils.RequestValidationType, String[]> requestValidationMap = validationMap.get(requestMapKey);
		if(requestValidationMap != null){
			RequestMapUtils.requestValidate(requestValidationMap, requestMap);
		}
	}

	/**
	 * Builds one request object by reflection. -2 means a Command constant named by the class
	 * path. Values above -1 call the class's static valueOf(int); otherwise the no-arg constructor
	 * is used. Then come fixed setter values, request-map values and nested objects, built
	 * recursively.
	 */
	private Object populateObject(RequestMapObject requestMapObject, Map<String, Object> requestMap) throws ScaleIOException{
		Object requestProto = null;
		try {
			if(requestMapObject.getEnumValForCtor() == -2) {		//enum case
				if(!StringUtils.isEmpty(requestMapObject.getRequiredBodyParam())) {
					String[] strArr = requestMapObject.getRequiredBodyParam().split("=");
					if(strArr.length > 1){
						requestProto = populateEnumForRequestProto(requestMapObject, requestMap, requestProto, strArr[0], strArr[1]);
					}else{
						requestProto = populateEnumForRequestProto(requestMapObject, requestMap, requestProto, strArr[0], null);
					}
				}else {
					// With no requirement, the Command constant is always produced.
					requestProto = Command.valueOf(requestMapObject.getObjectClassPath());
				}
			}else {
				Class cls = Class.forName(requestMapObject.getObjectClassPath());
				if (requestMapObject.getEnumValForCtor() > -1) {
					Method method = cls.getDeclaredMethod("valueOf", int.class);
					requestProto = method.invoke(cls, requestMapObject.getEnumValForCtor());
				} else {
					requestProto = cls.newInstance();
				}
				if (requestMapObject.getParameters() != null && requestMapObject.getParameters().size() > 0) {
					for (Map.Entry<String, RequestMapObject.ValueClassPath> entry : requestMapObject.getParameters().entrySet()
							) {
						RequestMapObject.ValueClassPath valueClassPath = entry.getValue();
						Method method = cls.getDeclaredMethod(valueClassPath.getValue(), Class.forName(valueClassPath.getClassPass()));
						// For fixed parameters the map key itself is the value passed to the
						// setter, optionally through a converter.
						method.invoke(requestProto, valueClassPath.getConverterType() == null ? entry.getKey() : RequestMapUtils.converter(entry.getKey(), valueClassPath.getConverterType(), null, null));
					}
				}
				if(requestMapObject.getRequestParameters() != null && requestMapObject.getRequestParameters().size() > 0){
					for(Map.Entry<String, List<RequestMapObject.ValueClassPath>> entry : requestMapObject.getRequestParameters().entrySet()){
						for(RequestMapObject.ValueClassPath valueClassPath : entry.getValue()){
							// The setter is called when the request value is present, or when it
							// is null and the converter is "NotEmpty", so that converter can
							// reject a missing value.
							if ((requestMap.get(entry.getKey()) == null && "NotEmpty".equals(valueClassPath.getConverterType()))|| requestMap.get(entry.getKey()) != null){
								Method method = cls.getDeclaredMethod(valueClassPath.getValue(), Class.forName(valueClassPath.getClassPass()));
								if(valueClassPath.getConverterType() == null) {
									method.invoke(requestProto, requestMap.get(entry.getKey()));
								}else{
									// A converter spec of the form A##B calls converter A and
									// passes the request value under key B as an extra argument.
									String[] convArr = valueClassPath.getConverterType().split("##");
									String parameterKey = convArr.length > 1 ? convArr[1] : null;
									method.invoke(requestProto, RequestMapUtils.converter(requestMap.get(entry.getKey()),convArr[0],entry.getKey(), requestMap.get(parameterKey)));
								}
							}
						}
					}
				}
				// Nested objects whose required body parameter is null or absent are skipped; each
				// is set through a setter whose parameter type is the nested class.
				for (RequestMapObject innerRequestMapObject : requestMapObject.getRequestMapObjectList()) {
					if(innerRequestMapObject.getRequiredBodyParam() != null && !"".equals(innerRequestMapObject.getRequiredBodyParam())){
						if(requestMap.get(innerRequestMapObject.getRequiredBodyParam()) == null){
							continue;
						}
					}
					Method method = cls.getDeclaredMethod(innerRequestMapObject.getSetterMethod(), Class.forName(innerRequestMapObject.getObjectClassPath()));
					method.invoke(requestProto, populateObject(innerRequestMapObject, requestMap));
				}
			}
		} catch (Exception e) {
			// Validation exceptions keep their type so the client sees the validation message;
			// anything else is logged and wrapped.
			if(e instanceof ScaleIORequestValidationException){
				throw (ScaleIORequestValidationException)e;
			}else{
				logger.error("Error populating request pojo", e);
				throw new ScaleIOException("Error populating request pojo", e);
			}
		}
		return requestProto;
	}

	/**
	 * Returns the Command constant only when the parameter is present and, if a value is required,
	 * equal to it; otherwise it returns the incoming value, null here, and buildRequestProto drops
	 * it.
	 */
	private Object populateEnumForRequestProto(RequestMapObject requestMapObject, Map<String, Object> requestMap, Object requestProto, String parameterName, String requiedVal) {
		Object parameterVal = requestMap.get(parameterName);
		if(parameterVal != null && (requiedVal == null || parameterVal.equals(requiedVal))) {
			requestProto = Command.valueOf(requestMapObject.getObjectClassPath());
		}
		return requestProto;
	}

	/**
	 * The type must be read before parameters, since addParametersToMap uses its length to detect
	 * a missing id.
	 */
	private String handleId(String id, Map<String, Object> requestMap) throws ScaleIOException{
		String type = getType(id);
		addParametersToMap(type, id, requestMap);
		return type;
	}

	private void addParametersToMap(String type, String id, Map<String, Object> requestMap) throws ScaleIOException {
		int index = id.indexOf(SEPARATOR);
		if(index > 0){
			String[] args = id.split(FIELD_SEPARATOR);
			for(String str : args){
				index = str.indexOf(SEPARATOR);
				// A segment no longer than "type::", such as "Volume::", has no id and is rejected
				// as a bad parameter.
				if (index > 0 && str.length() <= (type + SEPARATOR).length()){
					String errMsg = "Not supported id. Please change the id and try again.";
					logger.error(errMsg);
					throw new ScaleIOServiceException("{type}" + SEPARATOR + "{id} - id is missing", ScaleIOServiceException.ServiceStatus.BAD_PARAMETERS);
				}
				String str1 = str.substring(index + SEPARATOR.length());
				index = str1.indexOf(SEPARATOR);
				if(index > 0){
					 String key = str1.substring(0, index);
					 String val = str1.substring(index + SEPARATOR.length());
					requestMap.put(key, val);
				}else{
					requestMap.put("id", RequestMapUtils.hexString2Long(str1, "id").toString());
				}
			}
		}
	}

	/**
	 * The text before the first "::", or the whole string when there is none.
	 */
	private String getType(String str){
		String type;
		int index = str.indexOf(SEPARATOR);
		if(index > 0){
			type = str.substring(0, index);
		}else {
			type = str;
		}
		return type;
	}

	// backend logs download
	@Override
	public void addZipLogsDirToOutputStream(OutputStream outputStream, boolean validate) throws ScaleIOFileDownloadException {
		File logsDir = getLogsDirectory(validate);
		ZipOutputStream zos = null;
		FileInputStream fis = null;
		try {
			zos = new ZipOutputStream(outputStream);
			for(File file: logsDir.listFiles()){
				// entry name is the filename only!
				ZipEntry zipEntry = new ZipEntry(file.getName());
				zos.putNextEntry(zipEntry);
				fis = new FileInputStream(file);
				IOUtils.copy(fis, zos);
				// Each file stream is closed before the next entry opens; the finally block covers
				// a stream left open by a failure.
				IOUtils.closeQuietly(fis);
				zos.closeEntry();
			}
		} catch (IOException e) {
			logger.error("Failed to write zip file to outputStream", e);
			throw new ScaleIOFileDownloadException("Failed to get logs director", e);
		}finally {
			IOUtils.closeQuietly(zos);
			IOUtils.closeQuietly(fis);
		}
	}

	/**
	 * Fails when the path cannot be built or is not an existing directory.
	 */
	private File getLogsDirectory(boolean validate) throws ScaleIOFileDownloadException {
		File logsDir;
		String fileUri;
		try {
			logsDir = new File(getLogsDirPath(validate) + LOG_DIR);
			fileUri =logsDir.getPath();
		} catch (Exception e) {
			logger.error("Failed to get logs directory");
			throw new ScaleIOFileDownloadException("Failed to get logs director", e);
		}

		if (!logsDir.exists() || (! logsDir.isDirectory())){
			logger.error("Failed to get logs director {} - doesn't exist", fileUri);
			throw new ScaleIOFileDownloadException("Failed to get logs director");
		}
		return logsDir;
	}

	/**
	 * The root is the resource path cut just after its first "/gateway/" (or "/Gateway/"). For
	 * example "/opt/x/gateway/conf/a.properties" gives "/opt/x/gateway/"; a path with neither
	 * marker fails.
	 */
	@Override
	public String getLogsDirPath(boolean validate) throws ScaleIOException {
		//the logs directory is derived from the configuration resource path
		String configFilePath = generalService.getResourcePath();
		if(configFilePath != null) {
			int index = configFilePath.indexOf(PROJECT_DIR);
			if(index < 0){
				index = configFilePath.indexOf(PROJECT_DIR_WIN);
			}
			if (index > -1) {
				configFilePath = configFilePath.substring(0, index + PROJECT_DIR.length());
				logger.debug("Configuration file path: " + configFilePath);
				return configFilePath;
			}
		}
		String errMsg = "Failed to get logs directory";
		logger.error(errMsg);
		throw new ScaleIOException(errMsg);
	}

	/**
	 * Accepts only a file directly inside the logs directory. getAbsolutePath does not collapse
	 * "..", so "../x" has parent ".../logs/.." and "sub/a.log" has parent ".../logs/sub", and both
	 * are refused.
	 */
	@Override
	public String getLogFilePath(String fileName, boolean validate) throws ScaleIOException {
		String logDirPath = getLogsDirPath(validate) + LOG_DIR;
		String configFilePath = logDirPath + fileName;
		String absolutePath = new File(configFilePath).getAbsolutePath();
		String parent = new File(absolutePath).getParent();
		if(!parent.equals(new File(logDirPath).getAbsolutePath())){
			String errMsg = "illegal path for log file, use relative path";
			throw new ScaleIOServiceException(errMsg, ScaleIOServiceException.ServiceStatus.UNAUTHORIZED);
		}
		logger.debug("Configuration file path: " + configFilePath);
		return configFilePath;
	}


	/**
	 * Sizes are text such as "1024 bytes", keyed by file name.
	 */
	@Override
	public Map<String, String> getLogsFilesNamesAndSizes(boolean validate) throws ScaleIOFileDownloadException{
		File logsDir = getLogsDirectory(validate);
		Map<String, String> filesMap = new HashMap<>();
		for(File file: logsDir.listFiles()){
			filesMap.put(file.getName(), file.length() + " bytes");
		}
		return filesMap;
	}

	@Override
	public Object getNumberOfReqSent2MDMWaitingForRes(boolean isQuery) throws ScaleIOException{
		return connectionService.getNumberOfReqSent2MDMWaitingForRes(isQuery);
	}

	/**
	 * Logs in to the MDM with the current caller's credentials and checks the returned system id
	 * against the stored one. A different id is rejected. If none was stored, it is saved, and the
	 * result of that update says whether cached login tokens must be cleared.
	 */
	@Override
	public Map<String, Object> mdmLogin() throws ScaleIOException {

		Authentication authentication = RequestMapUtils.getAuthentication();
		if(authentication == null){
			String errMsg = "Authentication credentials are missing.";
			logger.error(errMsg);
			throw new IllegalStateException(errMsg);
		}
		// The password passes through the connection layer's helper before it goes into the login
		// request.
		LoginRequest loginRequest =
				new LoginRequest()
						.setUsername((String)authentication.getPrincipal())
						.setPassword(LayeredProtocolConnection.obfuscatePassword(authentication.getCredentials().toString().toCharArray()));
		Map<String, Object> loginRes = sendRequest(loginRequest, MethodServiceType.invokeMethod);
		// A missing systemId is compared as the empty string.
		String systemIdStr = loginRes.get("systemId") == null ? "" : loginRes.get("systemId").toString();
		GeneralService.SysIdStatus sysIdStatus = generalService.compareSysId(systemIdStr);
		logger.trace("Got SystemId: " + systemIdStr);

		if (sysIdStatus == GeneralService.SysIdStatus.Diff) {
			String errorMsg = "System id " + systemIdStr + " is different from gateway SystemId (" +
					"mdmAddresses points to a cluster and system id belongs to a different cluster)).";
			logger.error(errorMsg);
			throw new ScaleIOServiceException(errorMsg, ScaleIOServiceException.ServiceStatus.DIFF_SYSTEM);
		}

		boolean emptyTokenCache = false;
		//We finished with the systemId validation, but in case our stored 'systemId' is empty - update it here
		if (sysIdStatus == GeneralService.SysIdStatus.WasEmpty) {
			//save the new systemId we got....
			emptyTokenCache = updateConfiguration(new ImmutableMap.Builder<String, Object>().put(ConfigurationNameMapping.systemId.toString(), systemIdStr).build());
		}
		// True only when the saved system id changed during this login.
		loginRes.put("EmptyLoginTokenCache", emptyTokenCache);
		return loginRes;
	}
}
