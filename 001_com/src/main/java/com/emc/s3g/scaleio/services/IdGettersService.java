/*
 * Resolves names or addresses of storage objects to hex ids, and reads system capacity, cluster
 * state and bulk object lists, all through the injected connection service. Each public method
 * builds a request, sends it with invokeMethod and reshapes the typed response into a string id or
 * a map. Id lookups share getIdByTypeAndName, which sends a single-object query and then picks the
 * id field matching the requested object type. Capacity reads share a two-property system query
 * and getRow's counter-type check. Bulk reads share getAll, which builds one poll request from a
 * set of type names and copies only those entries out of the response.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.ObjectKey;
import com.emc.ecs.api.net.gen.ObjectType;
import com.emc.ecs.api.net.gen.PropertiesSetResponse;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesResponse;
import com.emc.ecs.api.net.gen.QuerySingleObjectRequest;
import com.emc.ecs.api.net.gen.QuerySingleObjectResponse;
import com.emc.ecs.api.net.gen.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@Lazy
public class IdGettersService {

    private final Logger            logger = LoggerFactory.getLogger(getClass());

    /**
     * Injected by Spring; every remote call in this class goes through it, so no method here works
     * before injection.
     */
    @Autowired
    ConnectionService connectionService;

    enum Type {
        Volume,
        Sdc,
        ProtectionDomain,
        StoragePool,
        FaultSet
    }

    public String getVolumeIdFromName(String name) throws ScaleIOException {
        return getIdByTypeAndName(name, ObjectType.VOLUME_TYPE, null, "name");
    }

    /**
     * The ip is sent in the key's name slot, the same slot the name lookups use; the "ip" text
     * only shapes the not-found message.
     */
    public String getClientIdFromIp(String ip) throws ScaleIOException {
        return getIdByTypeAndName(ip, ObjectType.SDC_TYPE, null, "ip");
    }

    public String getDomainIdFromName(String name) throws ScaleIOException {
        return getIdByTypeAndName(name, ObjectType.PROTECTION_DOMAIN_TYPE, null, "name");
    }

    /**
     * The hex domain id becomes a parent key typed as a protection domain, scoping the name lookup
     * to that domain; fault sets use the same parent type.
     */
    public String getPoolIdFromName(String domainId, String name) throws ScaleIOException {
        return getIdByTypeAndName(name, ObjectType.STORAGE_POOL_TYPE, domainId, "name and protection domain id");
    }

    public String getFaultSetIdFromName(String domainId, String name) throws ScaleIOException {
        return getIdByTypeAndName(name, ObjectType.FAULT_SET_TYPE, domainId, "name and protection domain id");
    }

    /**
     * errorMsg only describes the lookup criteria in the not-found message, e.g. a pool lookup
     * reports "Did not find id by name and protection domain id (pool1, <domainId>) for" followed
     * by the object type.
     */
    private String getIdByTypeAndName(String name, ObjectType objectType, String parentId, String errorMsg) throws ScaleIOException {
        ObjectKey objectKey = new ObjectKey().setName(name).setObjectType(objectType);
        // Without a parentId the key holds only the name and type; with one, the same key object
        // gets a parent key before being sent.
        QuerySingleObjectRequest querySingleObjectRequest = new QuerySingleObjectRequest().setSystemID(RequestMapUtils.QUERY_SYSTEM_ID_EMPTY_VAL)
                .setKey(parentId == null ? objectKey : objectKey.setParentKey(new ObjectKey().setId(RequestMapUtils.hexString2Long(parentId, "")).setObjectType(ObjectType.PROTECTION_DOMAIN_TYPE)));
        QuerySingleObjectResponse querySingleObjectResponse = (QuerySingleObjectResponse) connectionService.invokeMethod(QuerySingleObjectResponse.class, Command.QuerySingleObject, querySingleObjectRequest);
        Long id = getId(objectType, querySingleObjectResponse);
        // Spring's isEmpty(Object) is true for null, so this fires only when no id came back, and
        // it throws a runtime NOT_FOUND exception instead of returning null.
        if(StringUtils.isEmpty(id)){
            String errorMessage = "Did not find id by " + errorMsg + " (" + (parentId != null ? name + ", " + parentId : name) + ") for " + objectType;
            logger.error(errorMessage);
            throw new ScaleIORemoteRuntimeException(ResultCode.NOT_FOUND, errorMessage);
        }
        // Converts the numeric id to the hex string form that every public id getter returns.
        return RequestMapUtils.long2HexString(id);

    }

    /**
     * Reads the id from whichever response field matches objectType; a missing field or a type not
     * listed here, such as SYSTEM_TYPE, yields null, which the caller turns into NOT_FOUND.
     */
    private Long getId(ObjectType objectType, QuerySingleObjectResponse querySingleObjectResponse) {
        Long id;
        switch (objectType){
            case VOLUME_TYPE :
                id = querySingleObjectResponse.getVolume() != null ? querySingleObjectResponse.getVolume().getId() : null;
                break;
            case SDC_TYPE:
                id = querySingleObjectResponse.getSdc() != null ? querySingleObjectResponse.getSdc().getId() : null;
                break;
            case PROTECTION_DOMAIN_TYPE:
                id = querySingleObjectResponse.getProtectionDomain() != null ? querySingleObjectResponse.getProtectionDomain().getId() : null;
                break;
            case STORAGE_POOL_TYPE:
                id = querySingleObjectResponse.getStoragePool() != null ? querySingleObjectResponse.getStoragePool().getId() : null;
                break;
            case FAULT_SET_TYPE:
                id = querySingleObjectResponse.getFaultSet() != null ? querySingleObjectResponse.getFaultSet().getId() : null;
                break;
            default:
                id = null;
        }
        return id;
    }

    /**
     * Returns whole-GB totals keyed TotalCapacityInGB and FreeCapacityInGB; free is total minus
     * used, each truncated to GB before subtracting.
     */
    public Map getCapacityCounters() throws ScaleIOException {
        PropertiesSetResponse propertiesSetResponse = RequestMapUtils.getPropertiesSetResponse(
                ((QueryPropertiesResponse)connectionService.invokeMethod(QueryPropertiesResponse.class, Command.QueryProperties, getQueryPropertiesRequest(true))).getPropSetRspsList(),
                2, "capacity counters", 1, true);
        Row row = getRow(propertiesSetResponse, "capacity counters");
        long totalCapacity;
        long usedCapacity;
        // Column order in the response is not assumed: the first column's property decides which
        // value index holds the limit and which the amount in use.
        if (Property.CAPACITY_LIMIT_IN_KB.equals(propertiesSetResponse.getColumnsList().get(0))) {
            totalCapacity = getCounterInGB(0, row);
            usedCapacity = getCounterInGB(1, row);
        } else {
            totalCapacity = getCounterInGB(1, row);
            usedCapacity = getCounterInGB(0, row);
        }
        Map<String, Long> res = new HashMap<>();
        res.put("TotalCapacityInGB", totalCapacity);
        // Example: a limit of 3145728 KB gives 3 GB and 1572864 KB used gives 1 GB after
        // truncating 1.5, so free is reported as 2 GB.
        res.put("FreeCapacityInGB", totalCapacity - usedCapacity);
        return res;
    }

    /**
     * true asks for the limit and in-use counters, false for the two degraded counters; both
     * queries target the system object.
     */
    private QueryPropertiesRequest getQueryPropertiesRequest(boolean isCapacity) {
        List<Property> propList = new ArrayList<>();
        if (isCapacity) {
            propList.add(Property.CAPACITY_LIMIT_IN_KB);
            propList.add(Property.CAPACITY_IN_USE_IN_KB);
        } else {
            propList.add(Property.DEGRADED_HEALTHY_CAPACITY_IN_KB);
            propList.add(Property.DEGRADED_FAILED_CAPACITY_IN_KB);
        }
        return RequestMapUtils.getQueryPropertiesRequest(ObjectType.SYSTEM_TYPE, RequestMapUtils.QUERY_SYSTEM_ID_EMPTY_VAL, propList);
    }

    // counters are in KB, so divide by 1024 * 1024 to get GB
    private long getCounterInGB(int index, Row row) {
        // Integer division truncates, so 1572864 KB gives 1 and anything below 1048576 KB gives 0.
        return row.getValue(index).getCounter() / 1048576L;
    }

    /**
     * Queries the system object itself; a response without it throws a checked ScaleIOException,
     * unlike the runtime NOT_FOUND thrown by id lookups.
     */
    public Map<String, Object> getClusterState() throws ScaleIOException {
        QuerySingleObjectResponse querySingleObjectResponse = (QuerySingleObjectResponse) connectionService.invokeMethod(QuerySingleObjectResponse.class, Command.QuerySingleObject,
                new QuerySingleObjectRequest().setSystemID(RequestMapUtils.QUERY_SYSTEM_ID_EMPTY_VAL).setKey(new ObjectKey().setObjectType(ObjectType.SYSTEM_TYPE)));
        com.emc.ecs.api.model.gen.System system = querySingleObjectResponse.getSystem();
        if (system == null) {
            String errStr = "Failed to get System";
            logger.error(errStr);
            throw new ScaleIOException(errStr);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("ClusterMode", system.getMdmMode());
        result.put("ClusterState", system.getMdmClusterState());
        return result;
    }

    /**
     * Unlike getCapacityCounters, the counters are returned raw in KB, with the same column-order
     * check deciding which index is healthy and which is failed.
     */
    public Map<String, Long> getDegradedCapacity() throws ScaleIOException {
        PropertiesSetResponse propertiesSetResponse = RequestMapUtils.getPropertiesSetResponse(
                ((QueryPropertiesResponse)connectionService.invokeMethod(QueryPropertiesResponse.class, Command.QueryProperties, getQueryPropertiesRequest(false))).getPropSetRspsList(),
                2, "degraded capacity", 1, true);
        Row row = getRow(propertiesSetResponse, "degraded capacity");
        Map<String, Long> res = new HashMap<>();
        if(Property.DEGRADED_HEALTHY_CAPACITY_IN_KB.equals(propertiesSetResponse.getColumnsList().get(0))){
            res.put("degradedHealthyCapacityInKb",row.getValue(0).getCounter());
            res.put("degradedFailedCapacityInKb",row.getValue(1).getCounter());
        } else {
            res.put("degradedHealthyCapacityInKb",row.getValue(1).getCounter());
            res.put("degradedFailedCapacityInKb",row.getValue(0).getCounter());
        }
        return res;
    }

    /**
     * Takes the first row and requires its first two values to be counters, so callers can read
     * getCounter at indices 0 and 1; otherwise it logs both column names with their actual value
     * types and throws.
     */
    private Row getRow(PropertiesSetResponse propertiesSetResponse, String errMsg) throws ScaleIOException {
        Row row = propertiesSetResponse.getRowsList().get(0);
        if (!RequestMapUtils.isGetCounter(row.getValue(0).getValType()) || !RequestMapUtils.isGetCounter(row.getValue(1).getValType())) {
            ScaleIOException exception = new ScaleIOException("Failed to get " + errMsg);
            logger.error(propertiesSetResponse.getColumnsList().get(0) + "(type: " + row.getValue(0).getValType() + ") should be from type " + PropertyValType.COUNT +  "  and " +
                    propertiesSetResponse.getColumnsList().get(1) + "(type: " + row.getValue(1).getValType() + ") should be from type " + PropertyValType.COUNT, exception);
            throw exception;
        }
        return row;
    }

    /**
     *
     * @return  map with keys: System , Sds, Sdc
     * 			in each key there is list of objects with the name of the key.
     * @throws ScaleIORemoteRuntimeException
     */
    public Map<String, Object> getAllSystemSdsSdc() throws ScaleIORemoteRuntimeException {
        return getAll(new HashSet<>(Arrays.asList("System", "Sds", "Sdc")));
    }

    /**
     *
     * @return  map with keys: System , ProtectionDomain, StoragePool.
     * 			in each key there is list of objects with the name of the key.
     * @throws ScaleIORemoteRuntimeException
     */
    public Map<String, Object> getAllSystemSpPd() throws ScaleIORemoteRuntimeException {
        return getAll(new HashSet<>(Arrays.asList("System", "StoragePool", "ProtectionDomain")));
    }

    /**
     *
     * @return  map with keys: FaultSet, Device, Sds, StoragePool.
     * 			in each key there is list of objects with the name of the key.
     * @throws ScaleIORemoteRuntimeException
     */
    public Map<String, Object> getAllFcDevSdsSP() throws ScaleIORemoteRuntimeException {
        return getAll(new HashSet<>(Arrays.asList("FaultSet", "Device", "Sds", "StoragePool")));
    }

    /**
     * Sends the default poll request without marking any type as retrieve-all and ignores the
     * response, so only whether the call returns or throws matters to the caller.
     */
    public void emptyQuery() throws ScaleIORemoteRuntimeException {
        connectionService.invokeMethod(QueryPollResponse.class, Command.QueryPoll, RequestMapUtils.createDefaultQueryPollRequest());
    }

    /**
     * The same set drives both the request and the response extraction, so map keys are exactly
     * the requested names this class knows; any other name is silently dropped.
     */
    private Map<String, Object> getAll(Set<String> types) throws ScaleIORemoteRuntimeException {
        return populateMapForTypes(types, (QueryPollResponse) connectionService.invokeMethod(QueryPollResponse.class, Command.QueryPoll, getQueryPollReqForTypes(types)));
    }

    /**
     *
     * @param types
     * @return  Generate QueryPollRequest from types set. all the object that exist in types will be requested.
     * 			API call with this request will return all the objects of the given types.
     */
    private QueryPollRequest getQueryPollReqForTypes(Set<String> types) {
        // Each requested type's version is set to the retrieve-all marker; types not in the set
        // keep the default request's version.
        QueryPollRequest queryPollRequest = RequestMapUtils.createDefaultQueryPollRequest();
        if (types.contains("System")) {
            queryPollRequest.setSystemVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        if (types.contains("Sds")) {
            queryPollRequest.setSdsVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        if (types.contains("Sdc")) {
            queryPollRequest.setSdcVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        if (types.contains("FaultSet")) {
            queryPollRequest.setFaultSetVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        if (types.contains("Device")) {
            queryPollRequest.setDeviceVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        if (types.contains("StoragePool")) {
            queryPollRequest.setStoragePoolVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        if (types.contains("ProtectionDomain")) {
            queryPollRequest.setProtectionDomainVersion(RequestMapUtils.QUERY_POLL_RETRIVE_ALL);
        }
        return queryPollRequest;
    }

    /**
     *
     * @param queryPollResponse
     * @return  populate the given QueryPollResponse that contains detailed information,
     * 			to a map that its values are lists according to the map key.
     */
    private Map<String, Object> populateMapForTypes(Set<String> types, QueryPollResponse queryPollResponse) {
        // System maps to a single object and the other keys to lists; a type missing from the set
        // gets no key at all rather than an empty list.
        Map<String, Object> map = new HashMap<>();
        if (types.contains("System")) {
            map.put("System", queryPollResponse.getSystem());
        }
        if (types.contains("Sds")) {
            map.put("Sds", queryPollResponse.getSdsesList());
        }
        if (types.contains("Sdc")) {
            map.put("Sdc", queryPollResponse.getSdcsList());
        }
        if (types.contains("FaultSet")) {
            map.put("FaultSet", queryPollResponse.getFaultSetList());
        }
        if (types.contains("Device")) {
            map.put("Device", queryPollResponse.getDevicesList());
        }
        if (types.contains("StoragePool")) {
            map.put("StoragePool", queryPollResponse.getStoragePoolsList());
        }
        if (types.contains("ProtectionDomain")) {
            map.put("ProtectionDomain", queryPollResponse.getProtectionDomainsList());
        }
        return map;
    }

}
