/*
 * Converts string-valued request-body parameters from plain maps into the generated protocol types
 * and numbers that requests carry, and validates which parameters a request body contains. The
 * central dispatcher, converter, picks a conversion from a converter name. It relies on getNumber,
 * getRole and the enum lookups, and every rejection goes through throwValidationError, which
 * raises ScaleIORequestValidationException with the message in a list. Other helpers build
 * query-poll and property-query requests, check property responses, and turn ids into padded hex
 * strings and back. The only shared mutable state is a static Authentication: setSecurityContext
 * fills it, and getAuthentication returns it ahead of the Spring security context.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.model.gen.DataIntegrityScannerMode;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.net.gen.DevTestPatternType;
import com.emc.ecs.api.net.gen.EncryptionState;
import com.emc.ecs.api.net.gen.FDKey;
import com.emc.ecs.api.net.gen.ObjectType;
import com.emc.ecs.api.net.gen.PropertiesSetRequest;
import com.emc.ecs.api.net.gen.PropertiesSetResponse;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.SPKey;
import com.emc.ecs.api.net.gen.SnapRevertMode;
import com.emc.ecs.api.net.gen.SnapshotDef;
import com.emc.ecs.api.net.gen.TgtDevInfo;
import com.emc.ecs.api.net.gen.TgtDeviceTestMode;
import com.emc.ecs.api.net.gen.TgtHostName;
import com.emc.ecs.api.net.gen.TypeVersionValue;
import com.emc.ecs.api.net.gen.TypedKey;
import com.emc.ecs.api.net.gen.VolRemoveMode;
import com.emc.ecs.api.net.gen.VolumeKey;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.s3g.scaleio.domain.enums.CacheHandlingMode;
import com.emc.s3g.scaleio.domain.enums.DataIntegrityScannerModeEnum;
import com.emc.s3g.scaleio.domain.enums.DrlMode;
import com.emc.s3g.scaleio.domain.enums.IoPriorityPolicy;
import com.emc.s3g.scaleio.domain.enums.UserRole;
import com.emc.s3g.scaleio.domain.enums.VolumeType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Holds only static members, so callers never create an instance; the fixed Authentication below
 * is shared by every caller in the process.
 */
public class RequestMapUtils {
    private static final Logger logger = LoggerFactory.getLogger(RequestMapUtils.class);

    /**
     * Templates with a single "$" are filled with replace("$", names), which swaps every "$" in
     * the text; the numbered templates further down are filled with one replace call per "$1",
     * "$2" and so on.
     */
    public static final String VALIDATION_AND_ERROR_MESSAGE = "The following parameter(s) must be part of the request body: $.";

    public static final String VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE= "The following parameter(s) must be part of the request body with value (not empty): $.";

    public static final String VALIDATION_REQUIRED_OR_MISSING_ERROR_MESSAGE = "One of the parameter(s) must be part of the request body: $.";

    public static final String VALIDATION_REQUIRED_NON_EMPTY_OR_MISSING_ERROR_MESSAGE = "One of the parameter(s) must part of the request body with value (not empty): $.";

    public static final String VALIDATION_OR_ERROR_MESSAGE = "Only one of the parameter(s) should be part of the request body: $.";

    /**
     * "$2" receives the comma-joined enum constant names from getValues and "$3" the rejected
     * text, so "x" for deviceTestMode lists noTest, testOnly, testAndActivate.
     */
    public static final String VALIDATION_WRONG_VALUE_ERROR_MESSAGE = "$1 should get one of the following values: $2, but its value is $3.";

    public static final String VALIDATION_WRONG_VALUES_ERROR_MESSAGE = "$1 should contain only following values: $2.";

    public static final String VALIDATION_MISSING_VALUE_ERROR_MESSAGE = "Illegal Body parameter - $1 must contain $2.";

    /**
     * Filled by numberValidationErrorStr; "$3" becomes "0" whenever negative numbers are refused,
     * otherwise the type's minimum.
     */
    public static final String VALIDATION_VALUE_SHOULD_BE_NUMBER_IN_RANGE_ERROR_MESSAGE = "$1 ($2) must be a number between $3, $4.";

    public static final String VALIDATION_VALUE_SHOULD_BE_NUMBER_ERROR_MESSAGE = "$1 ($2) must be a number.";

    public static final String VALIDATION_VALUE_SHOULD_BE_HEX_NUMBER_ERROR_MESSAGE = "$1 ($2) must be a hexadecimal number (unsigned long).";

    public static final String VALIDATION_VALUE_SHOULD_BE_ERROR_MESSAGE = "$1 ($2) must be a $3.";

    /**
     * Also used by the 1024 Kbps check in converter; "$3" carries the granularity together with
     * its unit text.
     */
    public static final String VALIDATION_VALUE_SHOULD_BE_IN_GRANULARITY_OF_8_ERROR_MESSAGE = "$1 ($2) must be a positive number in granularity of $3.";

    public static final String VALIDATION_VALUE_SHOULD_BE_LARGER_THAN_ERROR_MESSAGE = "$1 ($2) must be a number larger than $3.";

    /**
     * Version numbers come from TypeVersionValue; the RETRIEVE_NONE number fills every field in
     * createDefaultQueryPollRequest and RETRIEVE_ALL fills createDefaultGetAllQueryPollRequest.
     */
    private static Long QUERY_POLL_RETRIVE_NOTING = Long.valueOf(TypeVersionValue.RETRIEVE_NONE.number);
    public static Long QUERY_POLL_RETRIVE_ALL = Long.valueOf(TypeVersionValue.RETRIEVE_ALL.number);
    /**
     * Passed as the system ID by getQueryPropertiesRequest.
     */
    public static Long QUERY_SYSTEM_ID_EMPTY_VAL = 0L;


    /**
     * Upper bound in KB for the volSizeIntKb2Mb converter; getIntKB2MB rejects larger values and
     * also shows this number as the maximum in the range message.
     */
    public static final long MAX_VOLUME_SIZE_IN_KB = 1099511627776L;

    /**
     * Stays null until setSecurityContext runs; once it is set, getAuthentication returns it and
     * never consults the Spring security context again.
     */
    private static Authentication fixedCredentialsAuthentication = null;

    /**
     * Builds a username/password token carrying the single authority ROLE_USER and stores it in
     * the static field; a later call replaces the earlier token for every caller.
     */
    public static void setSecurityContext(String user, String password){
        Collection<? extends GrantedAuthority> authorities = Arrays.asList(new SimpleGrantedAuthority[]{new SimpleGrantedAuthority("ROLE_USER")});

        fixedCredentialsAuthentication = new UsernamePasswordAuthenticationToken(user, password, authorities);
    }

    /**
     * Sets each listed object-type version field to the RETRIEVE_NONE number; the builder setters
     * return the request, which is why they can be chained.
     */
    public static QueryPollRequest createDefaultQueryPollRequest(){
        return new QueryPollRequest()
                .setSdsVersion(QUERY_POLL_RETRIVE_NOTING)
                .setVolumeVersion(QUERY_POLL_RETRIVE_NOTING)
                .setStoragePoolVersion(QUERY_POLL_RETRIVE_NOTING)
                .setProtectionDomainVersion(QUERY_POLL_RETRIVE_NOTING)
                .setDeviceVersion(QUERY_POLL_RETRIVE_NOTING)
                .setSdsVersion(QUERY_POLL_RETRIVE_NOTING)
                .setScsiInitiatorVersion(QUERY_POLL_RETRIVE_NOTING)
                .setSdcVersion(QUERY_POLL_RETRIVE_NOTING)
                .setVtreeVersion(QUERY_POLL_RETRIVE_NOTING)
                .setFaultSetVersion(QUERY_POLL_RETRIVE_NOTING);
    }

    /**
     * Same chain as the default request, but every listed version, including the system version,
     * is set to the RETRIEVE_ALL number.
     */
    public static QueryPollRequest createDefaultGetAllQueryPollRequest(){
        return new QueryPollRequest()
                .setSystemVersion(QUERY_POLL_RETRIVE_ALL)
                .setSdsVersion(QUERY_POLL_RETRIVE_ALL)
                .setVolumeVersion(QUERY_POLL_RETRIVE_ALL)
                .setStoragePoolVersion(QUERY_POLL_RETRIVE_ALL)
                .setProtectionDomainVersion(QUERY_POLL_RETRIVE_ALL)
                .setDeviceVersion(QUERY_POLL_RETRIVE_ALL)
                .setSdsVersion(QUERY_POLL_RETRIVE_ALL)
                .setScsiInitiatorVersion(QUERY_POLL_RETRIVE_ALL)
                .setSdcVersion(QUERY_POLL_RETRIVE_ALL)
                .setVtreeVersion(QUERY_POLL_RETRIVE_ALL)
                .setFaultSetVersion(QUERY_POLL_RETRIVE_ALL);
    }


    /**
     * Selects the check in requestValidate: requiredAnd needs every name present, requiredAndOr at
     * least one, requiredOr exactly one, and regularOr at most one.
     */
    public static enum RequestValidationType {
        requiredAnd,
        requiredAndOr,
        requiredOr,
        regularOr
    }

    /**
     * Constant names are looked up by the type string given to converter, so a constant's spelling
     * is part of the contract with callers; renaming one breaks the callers that pass its name.
     */
    public static enum SupportedTypeConverters {
        Integer,
        IntegerNotNegative,
        IntegerLargerThan10,
        Long,
        LongNotNegative,
        HexString2Long,
        Long2HexString,
        LongList2HexStringList,
        Double,
        DoubleNotNegative,
        Boolean,
        NotEmpty,
        Exist,
        List2SnapshotDefList,
        ToEncryptionState,
        ipRoleListToHostNamesList,
        deviceInfoListToDevInfoList,
        deviceTestMode,
        patternToDevTestPatternType,
        drlModeConverter,
        sdsIpRole,
        userRoleConverter,
        string2ProtostuffByteString,
        volumeRemoveMode,
        IntGb2Mb,
        IntGb8granularity2Mb,
        PossitiveIntKB1024Granularity,
        IntKbps2Lb,
        IntKb2Mb,
        volSizeIntKb2Mb,
        volType2ThinProvisioned,
        emptyString,
        ioPriorityPolicyConverter,
        cacheHandlingModeConverter,
        toNonEmptyStringConverter,
        toNonEmptyIPAddressesStringConverter,
        SnapRevertModeConverter,
        DataIntegrityScannerModeConverter
    }

    /**
     * Names accepted for an SDS IP role; getRole maps each one onto the generated SdsIpRole.
     */
    public static enum SdsIpRoles {
        invalid,
        all,
        onlySDC,
        onlySDS
    }

    /**
     * Request names for the device test mode, mapped one to one onto TgtDeviceTestMode in
     * converter.
     */
    public static enum DeviceTestMode {
        noTest,
        testOnly,
        testAndActivate
    }


    /**
     * Request names for the device test pattern, mapped one to one onto DevTestPatternType in
     * converter.
     */
    public static enum DevTestPattern {
        writeSeq,
        writeRand,
        readSeq,
        readRand,
        last
    }


    /**
     * Chooses the parser in getNumber; hex2longNum reads base-16 text into a long.
     */
    public static enum NumberEnum {
        integerNum,
        doubleNum,
        longNum,
        hex2longNum
    }

    /**
     * Request names for the snapshot revert mode, mapped onto SnapRevertMode in converter.
     */
    public static enum SnapRevertModeEnum
    {
        move,
        copy,
        toggle
    }


    /**
     * Dispatches on the converter name and returns the converted value, or throws
     * ScaleIORequestValidationException with a message naming valParamName; externalVal is read
     * only by deviceInfoListToDevInfoList, as the protection domain id.
     */
    public static Object converter(Object val, String type, String valParamName, Object externalVal) throws ScaleIOException {
        Object obj = null;
        // Enum valueOf throws IllegalArgumentException for a type name that is not a
        // SupportedTypeConverters constant, before any value is read.
        switch(SupportedTypeConverters.valueOf(type)) {
            case emptyString:
                obj = "";
                break;
            case Double:
                // The NotEmpty variants below pass nonNegative=true, so text starting with "-" is
                // rejected after a successful parse.
                obj = (Double) getNumber(val, valParamName, NumberEnum.doubleNum);
                break;
            case DoubleNotNegative:
                obj = (Double) getNumber(val, valParamName, NumberEnum.doubleNum, true, true, null);
                break;
            case Integer:
                obj = (Integer) getNumber(val, valParamName, NumberEnum.integerNum);
                break;
            case IntegerNotNegative:
                obj = (Integer) getNumber(val, valParamName, NumberEnum.integerNum, true, true, null);
                break;
            case IntegerLargerThan10:
                // Example: "10" parses to 10 and is rejected as not larger than 10, while "11" is
                // accepted.
                int num = (Integer) getNumber(val, valParamName, NumberEnum.integerNum);
                if(num < 11) {
                    throwValidationError(VALIDATION_VALUE_SHOULD_BE_LARGER_THAN_ERROR_MESSAGE.

                            replace("$1", valParamName).
                            replace("$2", val.toString()).
                            replace("$3", "10"));
                }
                obj = num;
                break;
            case Long:
                obj = (Long) getNumber(val, valParamName, NumberEnum.longNum);
                break;
            case LongNotNegative:
                obj = (Long) getNumber(val, valParamName, NumberEnum.longNum, true, true, null);
                break;
            case HexString2Long:
                obj = (Long) getNumber(val, valParamName, NumberEnum.hex2longNum);
                break;
            case Long2HexString:
                // Example: 255L becomes "00000000000000ff"; 0L becomes null (see long2HexString).
                obj = RequestMapUtils.long2HexString((Long)val);
                break;
            case LongList2HexStringList:
                // A non-list or empty list leaves obj null, so the caller gets null instead of an
                // empty list.
                if(val instanceof List && !CollectionUtils.isEmpty((List)val)){
                    List<String> list = new ArrayList<>();
                    for(Object idNum: (List)val){
                        list.add(RequestMapUtils.long2HexString((Long)idNum));
                    }
                    obj = list;
                }
                break;
            case Boolean:
                // parseBoolean ignores case, so "True" gives TRUE and any other text, such as
                // "yes", gives FALSE; null stays null.
                obj = val == null ? null : Boolean.valueOf(Boolean.parseBoolean(((String)val).toUpperCase())); //can be null (optional parameter)
                break;
            case NotEmpty:
                // Yields a flag instead of the text: null, "" and "   " all give FALSE.
                obj = (val == null || ((String)val).trim().equals("")) ? Boolean.FALSE : Boolean.TRUE; //can be null (optional parameter)
                break;
            case Exist:
                // Ignores val entirely and always yields TRUE.
                obj = Boolean.TRUE;
                break;
            case List2SnapshotDefList:
                String str;
                List<SnapshotDef> list = new ArrayList<>();
                // Each element is expected to be a map; null or empty elements are skipped, so an
                // input of only empty maps yields an empty list.
                for(Object snpDef: (List)val){
                    if(snpDef == null || ((Map)snpDef).isEmpty()){
                        continue;
                    }
                    str = (String)((Map)snpDef).get("volumeId");
                    SnapshotDef sd = new SnapshotDef();
                    VolumeKey vk = new VolumeKey();
                    // volumeId must be hex text; getNumber is called with checkEmpty on, so a
                    // missing volumeId fails with a message naming "volumeId".
                    vk.setId((Long)getNumber(str, "volumeId", NumberEnum.hex2longNum));
                    sd.setSrcVolKey(vk);
                    str = (String)((Map)snpDef).get("snapshotName");
                    // The snapshot name is optional and is set only when non-empty.
                    if(!StringUtils.isEmpty(str)){
                        sd.setSnapName(str);
                    }
                    list.add(sd);
                }
                obj = list;
                break;
            case ToEncryptionState:
                if(Boolean.parseBoolean(((String)val).toUpperCase())) {
                    obj = EncryptionState.ENCRYPTION_ON.getNumber();
                }else{
                    obj = EncryptionState.ENCRYPTION_OFF.getNumber();
                }
                break;
            case ipRoleListToHostNamesList: //request parameter is called ipRoleList, but it should be converted to hostNameList
                //for example: [{SdsIp:{ip:127.0.0.1, role:onlySDS}}]
                List<TgtHostName> hostNamelist = new ArrayList<>();
                for(Object ipRole: (List)val){
                    //sds object
                    if(ipRole == null || ((Map)ipRole).isEmpty() || ((Map)ipRole).get("SdsIp") == null || ((Map)((Map)ipRole).get("SdsIp")).isEmpty()){
                        continue;
                    }
                    ipRole = ((Map)ipRole).get("SdsIp");
                    str = (String)((Map)ipRole).get("ip");
                    if(StringUtils.isEmpty(str)){
                        // The ip text goes into the host name as given; it is not parsed or
                        // checked as an address.
                        throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "ip"));
                    }
                    TgtHostName tgtHostName = new TgtHostName();
                    tgtHostName.setHostName(str);
                    str = (String)((Map)ipRole).get("role");
                    // getRole rejects an empty or unknown role, so every kept entry has both a
                    // host name and a role.
                    tgtHostName.setRole(getRole(str));
                    hostNamelist.add(tgtHostName);
                }
                obj = hostNamelist;
                break;
            case deviceInfoListToDevInfoList:
                List<TgtDevInfo> devInfoList = new ArrayList<TgtDevInfo>();
                // A null list yields an empty TgtDevInfo list instead of a validation error.
                if( val != null) {
                    for (Object deviceInfo : (List) val) {
                        if (deviceInfo == null || ((Map) deviceInfo).isEmpty()) {
                            continue;
                        }
                        String string = (String) ((Map) deviceInfo).get("devicePath");
                        if (StringUtils.isEmpty(string)) {
                            throwValidationError(VALIDATION_MISSING_VALUE_ERROR_MESSAGE.replace("$1", "deviceInfoList").replace("$2", "devicePath"));
                        }
                        TgtDevInfo tgtDevInfo = new TgtDevInfo();
                        // The object is added to the list before it is filled; the list holds the
                        // same reference, so the setters below still show up in the result.
                        devInfoList.add(tgtDevInfo);
                        tgtDevInfo.setPath(string);
                        string = (String) ((Map) deviceInfo).get("deviceName");
                        if (!StringUtils.isEmpty(string)) {
                            tgtDevInfo.setName(string);
                        }
                        SPKey spKey = new SPKey();
                        tgtDevInfo.setSpKey(spKey);
                        // The protection domain id comes from externalVal, not from the entry, and
                        // is parsed again for every device; a null externalVal fails as a missing
                        // "protectionDomainId".
                        spKey.setFdKey(new FDKey().setId((Long) getNumber(externalVal, "protectionDomainId", NumberEnum.hex2longNum)));
                        // storagePoolId is optional; when it is absent the SPKey carries only the
                        // protection domain key.
                        string = (String) ((Map) deviceInfo).get("storagePoolId");
                        if (!StringUtils.isEmpty(string)) {
                            spKey.setId((Long) getNumber(string, "storagePoolId", NumberEnum.hex2longNum));
                        }
                    }
                }
                obj = devInfoList;
                break;
            case deviceTestMode:{
                String deviceTestModeStr = (String) val;
                if(StringUtils.isEmpty(deviceTestModeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "deviceTestMode"));
                }
                try {
                    // valueOf is case-sensitive, so "NoTest" reaches the catch below and yields
                    // the wrong-value message listing the accepted names.
                    switch (DeviceTestMode.valueOf(deviceTestModeStr)){
                        case noTest: obj = (TgtDeviceTestMode.DEV_TEST_MODE_NO_TEST);
                        break;
                        case testOnly:obj = (TgtDeviceTestMode.DEV_TEST_MODE_TEST_ONLY);
                            break;
                        case testAndActivate:obj = (TgtDeviceTestMode.DEV_TEST_MODE_TEST_AND_ACTIVATE);
                            break;
                        default:
                            throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "deviceTestMode").
                                    replace("$2", getValues(DeviceTestMode.values())).replace("$3", deviceTestModeStr));
                    }
                }catch(IllegalArgumentException e){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "deviceTestMode").
                            replace("$2", getValues(DeviceTestMode.values())).replace("$3", deviceTestModeStr));
                }
                break;
            }
            case patternToDevTestPatternType:{
                String devTestPatternTypeStr = (String) val;
                if(StringUtils.isEmpty(devTestPatternTypeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "pattern"));
                }
                try {
                    // Same pattern as deviceTestMode: an unknown name raises
                    // IllegalArgumentException and is reported with the list of DevTestPattern
                    // names.
                    switch (DevTestPattern.valueOf(devTestPatternTypeStr)){
                        case writeSeq: obj = (DevTestPatternType.PATTERN_WRITE_SEQ);
                            break;
                        case writeRand:obj = (DevTestPatternType.PATTERN_WRITE_RAND);
                            break;
                        case readSeq:obj = (DevTestPatternType.PATTERN_READ_SEQ);
                            break;
                        case readRand:obj = (DevTestPatternType.PATTERN_READ_RAND);
                            break;
                        case last:obj = (DevTestPatternType.PATTERN_LAST);
                            break;
                        default:
                            throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "pattern").
                                    replace("$2", getValues(DevTestPattern.values())).replace("$3", devTestPatternTypeStr));
                    }
                }catch(IllegalArgumentException e){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "pattern").
                            replace("$2", getValues(DevTestPattern.values())).replace("$3", devTestPatternTypeStr));
                }
                break;
            }
            case drlModeConverter:{
                String drlModeStr = (String) val;
                if(StringUtils.isEmpty(drlModeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "drlMode"));
                }
                try {
                    // Names follow the local DrlMode enum, Volatile or NonVolatile, and map onto
                    // the generated DrlMode constants.
                    switch (DrlMode.valueOf(drlModeStr)){
                        case Volatile: obj = (com.emc.ecs.api.model.gen.DrlMode.DRL_VOLATILE);
                            break;
                        case NonVolatile:obj = (com.emc.ecs.api.model.gen.DrlMode.DRL_NON_VOLATILE);
                            break;
                        default:
                            throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "drlMode").
                                    replace("$2", getValues(DrlMode.values())).replace("$3", drlModeStr));
                    }
                }catch(IllegalArgumentException e){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "drlMode").
                            replace("$2", getValues(DrlMode.values())).replace("$3", drlModeStr));
                }
                break;
            }
            case userRoleConverter:{
                String userRoleStr = (String) val;
                if(StringUtils.isEmpty(userRoleStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "userRole"));
                }
                try {
                    // Maps by number: the local UserRole constant's getNumber is looked up in the
                    // generated UserRole; any exception or a null result leads to the wrong-value
                    // error below.
                    com.emc.ecs.api.model.gen.UserRole userRole = com.emc.ecs.api.model.gen.UserRole.valueOf(
                            UserRole.valueOf(userRoleStr).getNumber());
                    obj = userRole;
                }catch(Exception e){
                    obj = null;
                }
                // One check covers both a failed lookup and a null result, since the catch also
                // sets obj to null.
                if(obj == null){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "userRole").
                            replace("$2", getValues(UserRole.values())).replace("$3", userRoleStr));
                }
                break;
            }
            case sdsIpRole:
                // Shares getRole with ipRoleListToHostNamesList, so the empty and unknown-name
                // messages name "role" rather than valParamName.
                obj = getRole((String)val);
                break;
            case string2ProtostuffByteString:
                // Passes the string's characters to LayeredProtocolConnection and returns what
                // that call yields.
                obj = LayeredProtocolConnection.obfuscatePassword(((String)val).toCharArray());
                break;
            case volumeRemoveMode: {
                String volumeRemoveModeStr = (String) val;
                if(StringUtils.isEmpty(volumeRemoveModeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "removeMode"));
                }
                try {
                    // The request text must match a VolRemoveMode constant name exactly; the error
                    // lists every constant through getValues.
                    VolRemoveMode volRemoveMode = VolRemoveMode.valueOf(volumeRemoveModeStr);
                    obj = volRemoveMode;
                }catch(Exception e){
                    obj = null;
                }
                if(obj == null){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "removeMode").
                            replace("$2", getValues(VolRemoveMode.values())).replace("$3", volumeRemoveModeStr));
                }
                break;
            }

            case IntGb2Mb:
                // Example: "3" GB becomes 3 * 1024 = 3072 MB.
                obj = (Integer)getNumber(val, valParamName, NumberEnum.integerNum) * 1024;
                break;
            case IntGb8granularity2Mb:
                Integer gbNum = (Integer)getNumber(val, valParamName, NumberEnum.integerNum);
                // Example: "16" becomes 16384 MB, while "12" (not a multiple of 8) and "-8" are
                // rejected; "0" passes.
                if(gbNum < 0 || gbNum % 8 != 0){
                    throwValidationError(VALIDATION_VALUE_SHOULD_BE_IN_GRANULARITY_OF_8_ERROR_MESSAGE.
                            replace("$1", valParamName).
                            replace("$2", val.toString()).
                            replace("$3", "8 GB"));
                }
                obj = gbNum * 1024;
                break;
            case PossitiveIntKB1024Granularity:
                Integer intNum = (Integer)getNumber(val, valParamName, NumberEnum.integerNum);
                // Example: "2048" is returned unchanged as 2048, while "1500" is rejected; the
                // value is not converted, only checked.
                if(intNum < 0 || intNum % 1024 != 0){
                    throwValidationError(VALIDATION_VALUE_SHOULD_BE_IN_GRANULARITY_OF_8_ERROR_MESSAGE.
                            replace("$1", valParamName).
                            replace("$2", val.toString()).
                            replace("$3", "1024 Kbps"));
                }
                obj = intNum;
                break;
            case IntKbps2Lb:
                // Example: "100" becomes 200.
                obj = (Integer)getNumber(val, valParamName, NumberEnum.integerNum) * 2;
                break;
            case volSizeIntKb2Mb:
                // Both KB-to-MB converters share getIntKB2MB and differ only in the upper bound
                // passed in.
                obj = getIntKB2MB(val, valParamName, MAX_VOLUME_SIZE_IN_KB);
                break;
            case IntKb2Mb:
                obj = getIntKB2MB(val, valParamName, 2199023254528L);
                break;
            case volType2ThinProvisioned: {
                // Compares against the VolumeType names: ThickProvisioned gives FALSE,
                // ThinProvisioned gives TRUE, and any other text is rejected.
                if(VolumeType.ThickProvisioned.toString().equals(val.toString())){
                    obj = Boolean.FALSE;
                }else if(VolumeType.ThinProvisioned.toString().equals(val.toString())){
                    obj = Boolean.TRUE;
                }else{
                    throwValidationError(VALIDATION_MISSING_VALUE_ERROR_MESSAGE.replace("$1", valParamName).
                            replace("$2", VolumeType.ThickProvisioned.toString() + " or " + VolumeType.ThinProvisioned.toString()));
                }
                break;
            }
            case ioPriorityPolicyConverter:{
                String ioPriorityString = (String) val;
                if(StringUtils.isEmpty(ioPriorityString)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "policy"));
                }
                try {
                    // Same number-based mapping as userRoleConverter, from the local
                    // IoPriorityPolicy name to the generated enum.
                    com.emc.ecs.api.model.gen.IoPriorityPolicy ioPriorityPolicy =
                            com.emc.ecs.api.model.gen.IoPriorityPolicy.valueOf(IoPriorityPolicy.valueOf(ioPriorityString).getNumber());
                    obj = ioPriorityPolicy;
                }catch(Exception e){
                    obj = null;
                }
                if(obj == null){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "policy").
                            replace("$2", getValues(IoPriorityPolicy.values())).replace("$3", ioPriorityString));
                }
                break;
            }
            case cacheHandlingModeConverter: {
                String cacheHandlingModeStr = (String) val;
                if(StringUtils.isEmpty(cacheHandlingModeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "rmcacheWriteHandlingMode"));
                }
                try {
                    // Same number-based mapping, from the local CacheHandlingMode name; messages
                    // name the parameter "rmcacheWriteHandlingMode".
                    com.emc.ecs.api.model.gen.CacheHandlingMode cacheHandlingMode =
                            com.emc.ecs.api.model.gen.CacheHandlingMode.valueOf(CacheHandlingMode.valueOf(cacheHandlingModeStr).getNumber());
                    obj = cacheHandlingMode;
                }catch(Exception e){
                    obj = null;
                }
                if(obj == null){
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "rmcacheWriteHandlingMode").
                            replace("$2", getValues(CacheHandlingMode.values())).replace("$3", cacheHandlingModeStr));
                }
                break;
            }
            case toNonEmptyStringConverter: {
                String nonEmptyStr = (String) val;
                // Unlike NotEmpty, this fails on empty text; whitespace-only text passes, because
                // StringUtils.isEmpty does not trim.
                if(StringUtils.isEmpty(nonEmptyStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", valParamName));
                }
                obj = val;
                break;
            }
            case toNonEmptyIPAddressesStringConverter: {
                String nonEmptyIpStr = (String) val;
                // Returns the text unchanged after the emptiness check; the address format itself
                // is not validated.
                if(StringUtils.isEmpty(nonEmptyIpStr)){
                    throwValidationError(VALIDATION_MISSING_VALUE_ERROR_MESSAGE.replace("$1", valParamName).
                            replace("$2", "ip address"));
                }
                obj = val;
                break;
            }
            case SnapRevertModeConverter:{
                String revertModeStr = (String) val;
                if(StringUtils.isEmpty(revertModeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "revertMode"));
                }
                try {

                    // Case-sensitive names move, copy and toggle map onto the three SnapRevertMode
                    // constants.
                    switch(SnapRevertModeEnum.valueOf(revertModeStr))
                    {
                        case move:
                            obj = (SnapRevertMode.SnapRevertMove);
                            break;
                        case copy:
                            obj = (SnapRevertMode.SnapRevertCopy);
                            break;
                        case toggle:
                            obj = (SnapRevertMode.SnapRevertToggle);
                            break;
                        default:
                            throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "revertMode").
                                    replace("$2", getValues(SnapRevertModeEnum.values())).replace("$3",revertModeStr));

                    }
                }catch(IllegalArgumentException e)
                {
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "revertMode").
                            replace("$2", getValues(SnapRevertModeEnum.values())).replace("$3",revertModeStr));
                }
                break;
            }
            case DataIntegrityScannerModeConverter:{
                String scannerModeStr = (String) val;
                if(StringUtils.isEmpty(scannerModeStr)){
                    throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "scannerMode"));
                }
                try {

                    // Only DeviceOnly and DataComparison are mapped; the accepted values in the
                    // message come from legitimateScannerModeRequestVals instead of values().
                    switch(DataIntegrityScannerModeEnum.valueOf(scannerModeStr))
                    {
                        case DeviceOnly:
                            obj = (DataIntegrityScannerMode.DEVICE_ONLY);
                            break;
                        case DataComparison:
                            obj = (DataIntegrityScannerMode.DATA_COMPARISON);
                            break;
                        default:
                            throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "scannerMode").
                                    replace("$2", legitimateScannerModeRequestVals()).replace("$3",scannerModeStr));

                    }
                }catch(IllegalArgumentException e)
                {
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "scannerMode").
                            replace("$2", legitimateScannerModeRequestVals()).replace("$3",scannerModeStr));
                }
                break;
            }
            default:
                // Reached only by a converter name that has no case above, which returns null.
                obj = null;
        }
        return obj;
    }

    /**
     * Builds the accepted scanner modes as "DeviceOnly, DataComparison" from the two enum
     * constants.
     */
    private static String legitimateScannerModeRequestVals(){
        return DataIntegrityScannerModeEnum.DeviceOnly.toString() + ", " +
                DataIntegrityScannerModeEnum.DataComparison.toString();
    }

    /**
     * Parses val as a non-negative long in KB, rejects values above maxVal, then divides by 1024
     * with integer truncation; example: "1500" becomes 1 and "2048" becomes 2.
     */
    private static Object getIntKB2MB(Object val, String valParamName, long maxVal) throws ScaleIORequestValidationException {
        long sizeInKB = (Long)getNumber(val, valParamName, NumberEnum.longNum, true, true, String.valueOf(maxVal));
        Object obj;
        // The range message reuses numberValidationErrorStr with nonNegative on, so it reads
        // "between 0, maxVal".
        if(sizeInKB > maxVal){
            throwValidationError(numberValidationErrorStr(String.valueOf(maxVal),null, valParamName, val, true, null));
        }
        //convert from KB value long to integer in MB
        obj = (int)(sizeInKB/1024);
        return obj;
    }

    /**
     * Short form with the null check on, negatives allowed and the type's own maximum in messages.
     */
    public static Object getNumber(Object val, String valParamName, NumberEnum numberEnum) throws ScaleIORequestValidationException{
        return getNumber(val, valParamName, numberEnum, true, false, null);
    }

    /**
     *
     * @param val                - value to convert to number
     * @param valParamName - name of the parameter, in case of an exception
     * @param numberEnum - (enum) number type: integer, long etc
     * @param checkEmpty - check not null
     * @param nonNegative - check non negative
     * @param maxVal - max value shown in the error message
     */
    public static Object getNumber(Object val, String valParamName, NumberEnum numberEnum, boolean checkEmpty, boolean nonNegative, String maxVal) throws ScaleIORequestValidationException{
        Object intNum = null;
        // A null val is reported as a missing parameter before any parse is attempted.
        if(checkEmpty && val == null){
            throwValidationError(VALIDATION_AND_ERROR_MESSAGE.replace("$", valParamName));
        }
        try {
            // Each parser takes val as a String, so a non-String val fails in the cast and is
            // reported like unparseable text.
            switch (numberEnum){
                case integerNum:
                    intNum = Integer.parseInt((String)val);
                    break;
                case doubleNum:
                    intNum = Double.parseDouble((String)val);
                    break;
                case longNum:
                    intNum = Long.parseLong((String)val);
                    break;
                case hex2longNum:
                    // BigInteger accepts hex of any length, and longValue keeps only the low 64
                    // bits; example: "ffffffffffffffff" becomes -1.
                    intNum = new BigInteger((String)val,16).longValue();
                    break;
            }
        }catch (Exception e){
            // Always throws, so intNum is never returned when parsing fails.
            handleWrongNumberException(val, valParamName, numberEnum, e, nonNegative, maxVal);
        }
        // Runs after a successful parse; it tests the text, so "-0" is also rejected.
        if(nonNegative && ((String)val).startsWith("-")){
            handleWrongNumberException(val, valParamName, numberEnum, null, nonNegative, maxVal);
        }
        return intNum;
    }


    /**
     * Logs the bad value with the cause, then always throws; hex values get the hex message and
     * the other types get a range message with the type's limits.
     */
    private static void handleWrongNumberException(Object val, String valParamName, NumberEnum numberEnum, Exception e, boolean nonNegative, String maxVal) throws ScaleIORequestValidationException {
        logger.error("Wrong {} number {} ", numberEnum.toString(), val, e);
        throwValidationError(
                numberEnum == NumberEnum.hex2longNum ? VALIDATION_VALUE_SHOULD_BE_HEX_NUMBER_ERROR_MESSAGE.replace("$1", valParamName).replace("$2", val.toString()):
                        numberEnum == NumberEnum.integerNum ? numberValidationErrorStr(Integer.toString(Integer.MAX_VALUE), Integer.toString(Integer.MIN_VALUE), valParamName, val, nonNegative, maxVal):
                                numberEnum == NumberEnum.doubleNum ? numberValidationErrorStr(Double.toString(Double.MAX_VALUE), Double.toString(Double.MIN_VALUE), valParamName, val, nonNegative, maxVal):
                                        numberValidationErrorStr(Long.toString(Long.MAX_VALUE), Long.toString(Long.MIN_VALUE), valParamName, val, nonNegative, maxVal));
    }

    /**
     * Example: integer, nonNegative, maxValStr null, name "size", val "abc" gives "size (abc) must
     * be a number between 0, 2147483647."
     */
    private static String numberValidationErrorStr(String maxVal, String minVal, String valParamName, Object val, boolean nonNegative, String maxValStr) {
        return VALIDATION_VALUE_SHOULD_BE_NUMBER_IN_RANGE_ERROR_MESSAGE.
                replace("$1", valParamName).
                replace("$2", val.toString()).
                replace("$4", maxValStr == null ? maxVal : maxValStr).
                replace("$3", nonNegative ? "0" : minVal);
    }

    /**
     * Maps a role name onto SdsIpRole; empty text fails with a not-empty message and an unknown
     * name fails with the list of SdsIpRoles names.
     */
    private static SdsIpRole getRole(String str) throws ScaleIORequestValidationException {
        if(StringUtils.isEmpty(str)) {
            throwValidationError(VALIDATION_NOT_EMPTY_AND_ERROR_MESSAGE.replace("$", "role"));
        }
        SdsIpRole serverIpRole = null;
        try {
            // The names are case-sensitive, so "ALL" is rejected while "all" gives
            // SDS_AND_SDC_COMMUNICATION.
            switch(RequestMapUtils.SdsIpRoles.valueOf(str)){
                case all:
                    serverIpRole = SdsIpRole.SDS_AND_SDC_COMMUNICATION;
                    break;
                case invalid:
                    serverIpRole = SdsIpRole.SDS_IP_ROLE_INVALID;
                    break;
                case onlySDC:
                    serverIpRole = SdsIpRole.SDC_COMMUNICATION_ONLY;
                    break;
                case onlySDS:
                    serverIpRole = SdsIpRole.SDS_COMMUNICATION_ONLY;
                    break;
                default:
                    throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "role").replace("$2", getValues(RequestMapUtils.SdsIpRoles.values())).replace("$3", str));
            }
        }catch(IllegalArgumentException e){
            throwValidationError(VALIDATION_WRONG_VALUE_ERROR_MESSAGE.replace("$1", "role").replace("$2", getValues(RequestMapUtils.SdsIpRoles.values())).replace("$3", str));
        }
        return serverIpRole;
    }

    /**
     * Joins the elements' toString with ", "; example: SnapRevertModeEnum.values() gives "move,
     * copy, toggle".
     */
    private static String getValues(Object[] objArr){
        StringBuilder sb =  new StringBuilder();
        for(Object obj: objArr){
            if(sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(obj);
        }
        return sb.toString();
    }

    /**
     * Logs the text, then throws it as both the exception message and the single entry of the
     * error list.
     */
    private static void throwValidationError(String error) throws ScaleIORequestValidationException {
        logger.error(error);
        List errorList = new ArrayList();
        errorList.add(error);
        throw new ScaleIORequestValidationException(error, errorList);
    }

    /**
     * creating query
     */
    public static QueryPropertiesRequest getQueryPropertiesRequest(ObjectType objectType, Long id, List<Property> propList) {
        // Builds one PropertiesSetRequest that selects the single object by type and id and asks
        // for the given properties.
        List<TypedKey> typedKeyList = new ArrayList();
        TypedKey typedKey = new TypedKey().setObjType(objectType).setId(id);
        typedKeyList.add(typedKey);
        List<PropertiesSetRequest> propertiesSetRequestList = new ArrayList<PropertiesSetRequest>();
        propertiesSetRequestList.add(new PropertiesSetRequest().
                setOutputPropertiesList(propList).
                setSelectionKeyList(typedKeyList));

        // The system ID is QUERY_SYSTEM_ID_EMPTY_VAL, set through the chained setters.
        return new QueryPropertiesRequest().setSystemID(RequestMapUtils.QUERY_SYSTEM_ID_EMPTY_VAL).setPropSetReqsList(propertiesSetRequestList);
    }








    /**
     * Request Body validation to all parameters as list: required AND/OR and non-required (possible) OR
     *
     * @throws ScaleIORequestValidationException
     */
    public static void requestValidate(Map<RequestValidationType, String[]> validationRulesMap, Map<String, Object> requestMap) throws ScaleIORequestValidationException {
        // Collects every rule's message before throwing, so one response reports all problems;
        // only the keys of requestMap are checked, and a key mapped to null counts as present.
        StringBuilder errorMsgBuilder = new StringBuilder("");
        List<String> errorMsgList = new ArrayList<>();
        String str;
        // Rules run in the map's iteration order, which sets the order of messages in the text and
        // in the list.
        for(Map.Entry<RequestValidationType, String[]> validationRule: validationRulesMap.entrySet()){
             switch(validationRule.getKey()){
                 case requiredAnd :
                     str = validateAnd(validationRule.getValue(), requestMap);
                     break;
                 case requiredAndOr:
                     str = validateOr(validationRule.getValue(), requestMap, true, true);
                     break;
                 case requiredOr:
                     str = validateOr(validationRule.getValue(), requestMap, true, false);
                     break;
                 case regularOr:
                     str = validateOr(validationRule.getValue(), requestMap, false, false);
                     break;
                 default:
                     str = null;

             }
             // A null result means the rule passed.
             if(str != null){
                 errorMsgList.add(str);
                 errorMsgBuilder.append(" ").append(str);

             }
        }
        str = errorMsgBuilder.toString();
        // Each message was appended with a leading space, so non-empty text always means at least
        // one rule failed; an empty rule map never throws.
        if(!"".equals(str)){
            String errMsg = "Request message is not valid:" + str;
            ScaleIORequestValidationException e = new ScaleIORequestValidationException(errMsg, errorMsgList);
            logger.error(errMsg, e);
            throw e;
        }
    }

    /**
     * All values should be in the request body
     */
    private static String validateAnd(String[] valuesList, Map<String, Object> requestMap){
        // Example: names {"name","size"} with only "name" present gives "The following
        // parameter(s) must be part of the request body: size."
        StringBuilder msg =  new StringBuilder();
        boolean valid = true;
        int counter = 0;
        for(String requiredVal: valuesList){
            // Every missing name is gathered, not just the first, so the message lists all of
            // them.
            if(!requestMap.containsKey(requiredVal)){
                valid = false;
                counter = addVal(msg, counter, requiredVal);
            }
        }
        return valid ? null : VALIDATION_AND_ERROR_MESSAGE.replace("$", msg.toString());
    }

    /**
     * Only one value should be in the request body
     * @param isRequired - if true, means this is a required parameter
     * @param isAndOr - if true, means this is a required parameter, and more than one can be in the request body
     */
    private static String validateOr(String[] valuesList, Map<String, Object> requestMap, boolean isRequired, boolean isAndOr){
        // Counts how many of the listed names are present, collecting the present names and,
        // separately, all the names for the messages.
        String msg = null;
        StringBuilder inRequestMsg =  new StringBuilder();
        StringBuilder allOrParametersMsg =  new StringBuilder();

        int counter = 0;
        int allParamsCounter = 0;
        for(String val: valuesList){
            allParamsCounter = addVal(allOrParametersMsg, allParamsCounter, val);
            if(requestMap.containsKey(val)){
                counter = addVal(inRequestMsg, counter, val);
            }
        }
        // More than one present fails unless isAndOr is set, and none present fails only when
        // isRequired is set; example: {"a","b"} with both present under requiredOr gives "Only one
        // ... : a, b."
        if(!isAndOr && counter > 1){
            msg = VALIDATION_OR_ERROR_MESSAGE.replace("$", inRequestMsg.toString());
        }else if(isRequired && counter == 0){
            msg = VALIDATION_REQUIRED_OR_MISSING_ERROR_MESSAGE.replace("$", allOrParametersMsg.toString());
        }
        return msg;
    }

    /**
     * Appends val to the builder with a ", " separator after the first entry and returns the
     * incremented count, which the caller must store back.
     */
    private static int addVal(StringBuilder inRequestMsg, int counter, String val) {
        if(counter > 0) {
            inRequestMsg.append(", ");
        }
        inRequestMsg.append(val);
        counter++;
        return counter;
    }

    /**
     * True only for the COUNT, CAPACITY and VAC value types.
     */
    public static boolean isGetCounter(PropertyValType propertyValType) {
        return  PropertyValType.COUNT == propertyValType ||
                PropertyValType.CAPACITY == propertyValType ||
                PropertyValType.VAC == propertyValType;
    }


    /**
     * handling collections case when there could be NullPointerException of IndexOutOfBoundsException
     */
    public static PropertiesSetResponse getPropertiesSetResponse(List<PropertiesSetResponse> list, int numOfStatistics,
                                                                  String errMsg, int numOfIds, boolean check1Val) throws ScaleIOException {
        // An empty or null list throws before get(0) is reached.
        if(CollectionUtils.isEmpty(list)) {
            handleGetCapacityCountersError(errMsg);
        }
        // Only the first response is checked and returned; any later ones are ignored.
        PropertiesSetResponse propertiesSetResponse = list.get(0);

        // Columns present but no rows is treated as "no match" and returns null rather than an
        // error, so callers must handle a null result.
        if(propertiesSetResponse != null && !CollectionUtils.isEmpty(propertiesSetResponse.getColumnsList())
                &&
                CollectionUtils.isEmpty(propertiesSetResponse.getRowsList())) {
            logger.info("There are no results matching to the request");
            return null;
        }
        // numOfIds of -1 skips the row-count check and numOfStatistics of 0 skips the value-count
        // check; check1Val requires the first row to carry values.
        if(propertiesSetResponse == null || CollectionUtils.isEmpty(propertiesSetResponse.getColumnsList())
                ||
                CollectionUtils.isEmpty(propertiesSetResponse.getRowsList()) ||
                (numOfIds > -1 && propertiesSetResponse.getRowsList().size() != numOfIds)
                ||
                (check1Val && CollectionUtils.isEmpty(propertiesSetResponse.getRowsList().get(0).getValueList()))
                ||
                (numOfStatistics > 0 && propertiesSetResponse.getRowsList().get(0).getValueList().size() < numOfStatistics)
                ) {
            handleGetCapacityCountersError(errMsg);
        }
        return propertiesSetResponse;
    }

    /**
     * Always throws a ScaleIOException whose message starts with "Error in get ".
     */
    private static void handleGetCapacityCountersError(String errMsg) throws ScaleIOException {
        ScaleIOException e = new ScaleIOException("Error in get " + errMsg);
        logger.error("Error in get {} from MDM - bad result", errMsg, e);
        throw e;
    }

    /**
     * Reads the index-th type argument of c's direct generic superclass; example: for class A
     * extends B<V>, index 0 gives V, and a superclass without type arguments fails the cast.
     */
    public static Type getParamType(Class c, int index){
        return ((ParameterizedType)c.getGenericSuperclass()).getActualTypeArguments()[index];
    }

    /**
     * Strips the domain package prefix from the first type argument's class name; example:
     * com.emc.s3g.scaleio.domain.Volume becomes "Volume", while a subpackage keeps its segment, as
     * in "enums.X".
     */
    public static String getRestTypeName(Class c) {
        return ((Class)RequestMapUtils.getParamType(c, 0)).getName().replace("com.emc.s3g.scaleio.domain.", "");
    }

    /**
     * The Spring context check guards against a null context, returning null in that case.
     */
    public static Authentication getAuthentication() {
        if(fixedCredentialsAuthentication != null){
            return fixedCredentialsAuthentication;
        }
        return SecurityContextHolder.getContext() == null ? null : SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * id(long) - hex string padded with zeros to 16 chars, null for 0
     */
    public static String long2HexString(Long id){
        // Returns null for a null id as well as for zero.
        String hexStr = null;
        if(id != null) {

            // A zero id gives null rather than a string of zeros.
            if(id == 0L) { // In case the id is an int with 0 value
                return null;
            }

            // Long.toHexString treats the value as unsigned, so negative ids already have 16
            // digits and get no padding; example: 255 gives "ff", which is padded to
            // "00000000000000ff".
            hexStr = Long.toHexString(id);
            if (hexStr.length() < 16) {
                for (int i = hexStr.length(); i < 16; i++) {
                    hexStr = "0" + hexStr;
                }
            }
        }


        return hexStr;
    }

    /**
     * Wraps hexStringToLong, turning a NumberFormatException into a validation error that names
     * fieldName; a null idStr returns null.
     */
    public static Long hexString2Long(String idStr, String fieldName) throws ScaleIORequestValidationException {
        Long id = null;
        try {
            // Null is checked first because hexStringToLong would otherwise fail on it.
            id = idStr == null ? null : hexStringToLong(idStr);
        }catch(NumberFormatException e){
            throwValidationError(VALIDATION_VALUE_SHOULD_BE_HEX_NUMBER_ERROR_MESSAGE.replace("$1", fieldName).replace("$2", idStr));
        }
        return id;
    }

    /**
     * Parses base-16 text and keeps the low 64 bits, so it reverses long2HexString:
     * "ffffffffffffffff" gives -1 and "00000000000000ff" gives 255.
     */
    public static Long hexStringToLong(String idStr) {
        return new BigInteger(idStr, 16).longValue();
    }



}
