/*
 * Reads up to four comma-separated configuration resources at startup and builds three lookup maps
 * from them: request mappings and validation rules keyed by RequestMapKey, and response mappings
 * keyed by Command. The setters must supply the resources before the @PostConstruct methods run.
 * The three request files load together only when all three are set, and the response file loads
 * on its own. loadFile reads every file through one scanner loop and passes each row to the parser
 * chosen by its index, which fills either a temporary map or a shared field. The request rows are
 * then joined: each key's '#'-separated numbers are resolved through the setter and objects maps
 * into RequestMapObject trees.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.Command;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class RequestMapperBuilder
{
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Descriptions used in log messages, indexed by the fileDescNum passed to loadFile. The same
     * index picks the parser in loadFile's switch, so both must keep the order 0 to 3.
     */
    private static final String[] File_DESC = {"type Method Action", "class setter objects","object maps"
            ,"response map"};
    /**
     * Validation types in the order of the type-method-action columns from index 4: column 4 is
     * requiredAnd, 5 requiredAndOr, 6 requiredOr and 7 regularOr.
     */
    private static final RequestMapUtils.RequestValidationType[] VALIDATION_ENUMS =
            {RequestMapUtils.RequestValidationType.requiredAnd, RequestMapUtils.RequestValidationType.requiredAndOr,
            RequestMapUtils.RequestValidationType.requiredOr, RequestMapUtils.RequestValidationType.regularOr};
    /**
     * Splits a list held inside one column, such as the request numbers of a key or the names in a
     * validation column.
     */
    private static final String SEPARATOR      = "#";
    private Resource typeMethodActionObjConfigurationFile;
    private Resource setterObjConfigurationFile;
    private Resource objMapperConfigurationFile;
    private Resource responseConfigurationFile;
    /**
     * These maps are filled once at startup, and the getters return the same live instances, so
     * callers see them and can change them directly.
     */
    private Map<RequestMapKey, List<RequestMapObject>> requestMappingMap = new HashMap<>();
    private Map<Command,List<ResponseMapObject>> responseMappingMap = new HashMap<>();
    private Map<RequestMapKey, Map<RequestMapUtils.RequestValidationType,String[]>> validationMap = new HashMap<>();

    /**
     * Each missing resource is logged. If any of the three is missing, the request and validation
     * maps stay empty.
     */
    @PostConstruct
    private void updateRequestMap()
    {
        boolean runLoadFiles = true;
        if (this.typeMethodActionObjConfigurationFile==null)
        {
            logger.error("Missing type Method Action configuration file");
            runLoadFiles = false;
        }
        if (this.setterObjConfigurationFile==null)
        {
            logger.error("Missing class setter objects configuration file");
            runLoadFiles = false;
        }
        if (this.objMapperConfigurationFile==null)
        {
            logger.error("Missing object maps configuration file");
            runLoadFiles = false;
        }
        if (runLoadFiles)
            this.loadconfigFiles();
    }

    /**
     * Fills responseMappingMap from the response file, independently of the request files.
     */
    @PostConstruct
    private void updateResponseMap()
    {
        if (this.responseConfigurationFile==null)
        {
            logger.error("Missing response configuration file");
        }
        else
        {
            this.populateResponseMappingMap();
        }
    }

    private void populateResponseMappingMap()
    {
        this.loadFile(null,this.responseConfigurationFile,3);
    }

    /**
     * Parses the three request files into temporary maps, then resolves each type-method-action
     * row. For example, a row whose fourth column is 3#7 yields a list of the RequestMapObjects
     * built for numbers 3 and 7. A number missing from the setter file is dropped, and a key left
     * with no objects gets no entry.
     */
    private void loadconfigFiles()
    {
        Map<RequestMapKey, String> typeMethodActionMap = new HashMap<>();
        Map<String,Map< String, Map<String, String>>> objectsMap = new HashMap<>();
        Map<String, String> classSetterMap = new HashMap<>();

        this.loadFile(typeMethodActionMap,this.typeMethodActionObjConfigurationFile,0);
        this.loadFile(classSetterMap,this.setterObjConfigurationFile,1);
        this.loadFile(objectsMap,this.objMapperConfigurationFile,2);

        // Create request map objects for each request and save in
        // variable requestMappingMap
        if (classSetterMap.isEmpty() && objectsMap.isEmpty())
            return;

         for (Map.Entry<RequestMapKey, String> entry : typeMethodActionMap.entrySet())
         {

            String[] nums = entry.getValue().split(SEPARATOR);
            List<RequestMapObject> list = new ArrayList<>();

            for (String num : nums)
            {
                RequestMapObject requestMapObject = createRequestMapObject(num, classSetterMap, objectsMap);
                if (requestMapObject!=null)
                    list.add(requestMapObject);
            }
            if (list.size()>0)
                requestMappingMap.put(entry.getKey(), list);
           }
    }

    /**
     * Builds the object for one number from its setter-file columns: 0 class name, 1 setter
     * method, 2 '#'-separated child numbers built recursively by this same method, 3 enum value
     * for the constructor string, 4 required body parameter. Empty columns are skipped, and split
     * drops trailing empty columns, so the length checks guard each index. For example,
     * Foo,setBar,7#8,,x gives class Foo, setter setBar, children built from 7 and 8, and required
     * body parameter x.
     */
    private RequestMapObject createRequestMapObject(String num, Map<String, String> classSetterMap,
                                                    Map<String, Map< String, Map<String, String>>> objectsMap)
    {

        String value = classSetterMap.get(num);
        if (value==null)
            return null;
        RequestMapObject requestMapObject;
        final int i = 0;
        String[] valArr = value.split(",");
        // Only a value made entirely of commas splits to a zero-length array.
        if (valArr.length<1)
        {
            logger.error("Missing columns for num: "+num+" in class setter file: "+ setterObjConfigurationFile);
            return null;
        }

        requestMapObject = new RequestMapObject(valArr[i]);
        // Parameters come from the objects map under the same number and are added before the
        // setter-file columns are applied.
        this.populateParametersAndRequestParameters(objectsMap, num, requestMapObject);
        if (valArr.length>1 && !StringUtils.isEmpty(valArr[1]))
            requestMapObject.setSetterMethod(valArr[1]);
        if (valArr.length>3 && !StringUtils.isEmpty(valArr[3]))
            requestMapObject.setEnumValForCtorStr(valArr[3]);
        if (valArr.length>4 && !StringUtils.isEmpty(valArr[4]))
            requestMapObject.setRequiredBodyParam(valArr[4]);
        if (valArr.length>2 && !StringUtils.isEmpty(valArr[2]))
        {

            String[] requestMapObjectNumbers = valArr[2].split(SEPARATOR);

            for (String requestMapObjectNum : requestMapObjectNumbers)
            {
                RequestMapObject rmObj = createRequestMapObject(requestMapObjectNum,classSetterMap,objectsMap);
                if (rmObj!=null)
                    requestMapObject.addToRequestMapObjectList(rmObj);
            }
        }
        return requestMapObject;
    }

    /**
     * Key "0" of a number's objects-map entry holds plain parameters and key "1" holds request
     * parameters. Both are added, parameters first.
     */
    private void populateParametersAndRequestParameters(Map<String, Map< String, Map<String, String>>> objectsMap,
                                                        String num, RequestMapObject requestMapObject)
    {
        Map<String, Map<String, String>> parametersM = objectsMap.get(num);
        if (parametersM == null || parametersM.isEmpty())
            return;
        updateParamsReqParamsMap(requestMapObject, parametersM, true);
        updateParamsReqParamsMap(requestMapObject, parametersM, false);
    }

    /**
     * Each entry maps a setter name to name,classPath[,converter]; the name keys a ValueClassPath
     * built from the setter and the class path. For example, setName -> name,java.lang.String,conv
     * adds parameter name with converter conv. A value with fewer than two columns stops the rest
     * of this map but not the other one.
     */
    private void updateParamsReqParamsMap(RequestMapObject requestMapObject, Map<String, Map<String, String>> parametersM,
                                          boolean isDefParams)
    {
        Map<String, String> mapToParse;
        if (isDefParams)
            mapToParse = parametersM.get("0");
        else
            mapToParse = parametersM.get("1");
        if (mapToParse == null || mapToParse.isEmpty())
            return;

        for(Map.Entry<String, String> paramsEntry: mapToParse.entrySet())
        {

            String[] valueClassPathArr = paramsEntry.getValue().split(",");
            if (valueClassPathArr.length < 2)
            {
                logger.error("Missing columns in objects map file: " + objMapperConfigurationFile);
                return;
            }
            RequestMapObject.ValueClassPath valueClassPath;
            if (isDefParams)
            {
                valueClassPath = requestMapObject.new ValueClassPath(paramsEntry.getKey(), valueClassPathArr[1]);
                requestMapObject.addToParameters(valueClassPathArr[0], valueClassPath);
            }
            else
            {
                valueClassPath = requestMapObject.new ValueClassPath(paramsEntry.getKey(), valueClassPathArr[1]);
                requestMapObject.addToRequestParameters(valueClassPathArr[0], valueClassPath);
            }

            // The third column is optional, and any further columns are ignored.
            if (valueClassPathArr.length>2)
                valueClassPath.setConverterType(valueClassPathArr[2]);
        }
    }

    /**
     * Reads the resource as whitespace-separated tokens, not lines, so a field containing a space
     * splits a row. The first token is treated as a header and skipped, so data rows are numbered
     * from 2. Any exception, including a resource that cannot be opened as a file or an invalid
     * enum name, is logged and ends the read; rows parsed before it stay in the maps. Returns the
     * count of accepted rows, which the callers here do not use.
     */
    private int loadFile(Map typeMethodActionMap, Resource filePath, int fileDescNum)
    {
        String fileDesc = File_DESC[fileDescNum];
        int counter = 0;
        logger.debug("Scanning "+ fileDesc +" configuration file ="+filePath+";");
        Scanner scanner = null;
        int rowNum = 1;
        try
        {
            File file = filePath.getFile();
            scanner = new Scanner(file);
            if (scanner.hasNext())
            {
                String str = scanner.next();
                logger.debug("Scanned first line " + str+ " in " + fileDesc+ " configuration file");
            }
            while (scanner.hasNext())
            {
                String str = scanner.next();
                rowNum++;
                logger.debug("Scanning "+ fileDesc +" configuration file line number "+rowNum+"     "+str);
                switch (fileDescNum)
                {
                    case 0:
                        counter += updateTypeMethodActionMap(typeMethodActionMap, file.getAbsolutePath(), fileDesc, str, rowNum);
                        break;
                    case 1:
                        counter += updateClassSetterMap(typeMethodActionMap, file.getAbsolutePath(), fileDesc, str, rowNum);
                        break;
                    case 2:
                        counter += updateObjectsMap(typeMethodActionMap, file.getAbsolutePath(), fileDesc, str, rowNum);
                        break;
                    case 3:
                        counter += updateResponseMap(str,rowNum,file.getAbsolutePath() );
                        break;
                }
            }
        }
        catch (FileNotFoundException e)
        {
            logger.error("Could not find "+ fileDesc +" configuration file, file path="+filePath+";" , e);
        }
        catch(Exception e)
        {
            logger.error("Could not find "+ fileDesc +" configuration file, file path="+filePath+";" , e);
        }
        finally
        {
            if(scanner!=null)
            {
                scanner.close();
            }
        }
        logger.debug(counter + " rows were updated from "+ fileDesc);
        return counter;
    }

    /**
     * Row format is command,paramName,getter[,converter], and extra columns are ignored. Unlike in
     * the request file, an unknown command skips only this row. Rows for one command are appended
     * in file order.
     */
    private int updateResponseMap(String str, int rowNum,String filePath)
    {
        String[] strArr = str.split(",");
        if (strArr.length<3)
        {
            logger.error("Missing columns in line: "+rowNum+" in scanning response configuration file "+ filePath);
            return 0;
        }
        ResponseMapObject responseMapObject;
        if (strArr.length>3)
            responseMapObject = new ResponseMapObject(strArr[1],strArr[2],strArr[3]);
        else
            responseMapObject = new ResponseMapObject(strArr[1],strArr[2]);

        Command command;
        try
        {
            command = Command.valueOf(strArr[0]);
        }
        catch (IllegalArgumentException e)
        {
            logger.error("Wrong command value: "+strArr[0]+" in line: "+rowNum+" in scanning response " +
                    "configuration file "+ filePath);
            return 0;
        }
        List<ResponseMapObject> list = responseMappingMap.get(command);
        if (list==null)
        {
            list = new ArrayList<>();
            responseMappingMap.put(command,list);
        }
        list.add(responseMapObject);
        return 1;
    }

    /**
     * Splits off the first four comma-separated columns one by one: number, map selector, name and
     * setter. The setter's value is stored as the name followed by the rest of the row, comma
     * included. For example, 5,0,name,setName,java.lang.String gives objects[5][0][setName] =
     * name,java.lang.String. Each column must be non-empty and followed by a comma, so a row needs
     * at least five columns. A later duplicate setter replaces the earlier one.
     */
    private int updateObjectsMap(Map objectMap,String filePath, String fileDesc, String str, int rowNum)
    {
        int index = str.indexOf(",");
        // index is -1 when no comma remains and 0 when the column is empty; either value rejects
        // the row.
        if (index<1 || index+1>str.length())
        {
            logger.error("Missing columns in line: "+rowNum+" scanning " + fileDesc +" configuration file "+ filePath);
            return 0;
        }
        String key = str.substring(0,index);
        String partialStr = str.substring(index+1);
        Map<String, Map<String, String>> paramsReqMap =(Map<String, Map<String, String>>)objectMap.get(key);
        // Inner maps are created before the later columns are checked, so a rejected row can leave
        // an empty map; the isEmpty checks in populateParametersAndRequestParameters and
        // updateParamsReqParamsMap skip it.
        if (paramsReqMap==null)
        {
            paramsReqMap = new HashMap<>();
            objectMap.put(key, paramsReqMap);
        }
        index = partialStr.indexOf(",");
        if (index<1 || index+1>partialStr.length())
        {
            logger.error("Missing columns in line: " + rowNum + " scanning " + fileDesc + " configuration file " + filePath);
            return 0;
        }
        String paramsOrRequest = partialStr.substring(0,index);
        partialStr = partialStr.substring(index + 1);

        Map<String, String> map = paramsReqMap.get(paramsOrRequest);
        if (map==null)
        {
            map = new HashMap<>();
            paramsReqMap.put(paramsOrRequest, map);
        }

        index = partialStr.indexOf(",");
        if (index<1 || index+1>partialStr.length())
        {
            logger.error("Missing columns in line: "+rowNum+" scanning " + fileDesc +" configuration file "+ filePath);
            return 0;
        }
        String innerKey = partialStr.substring(0,index);

        partialStr = partialStr.substring(index+1);
        index = partialStr.indexOf(",");
        if (index<1 || index+1>partialStr.length())
        {
            logger.error("Missing columns in line: "+rowNum+" scanning " + fileDesc +" configuration file "+ filePath);
            return 0;
        }
        String setter = partialStr.substring(0,index);
        map.put(setter, innerKey+partialStr.substring(index));
        return 1;
    }

    /**
     * Splits at the first comma only, so the value keeps all remaining columns for
     * createRequestMapObject. A repeated number replaces the earlier row.
     */
    private int updateClassSetterMap(Map classSetterMap, String filePath,String fileDesc, String str, int rowNum)
    {
        int index = str.indexOf(",");
        if (index<1 || index+1>str.length())
        {
            logger.error("Missing columns in line: "+rowNum+" scanning " + fileDesc +" configuration file "+ filePath);
            return 0;
        }
        String key = str.substring(0,index);
        String val = str.substring(index+1);
        classSetterMap.put(key, val);
        return 1;
    }

    /**
     * Columns: 0 type, 1 RequestActions name, 2 optional action, 3 '#'-separated object numbers,
     * and 4 onward validation lists.
     */
    private int updateTypeMethodActionMap(Map typeMethodActionMap, String filePath, String fileDesc, String str, int rowNum)
    {
        String[] strArray = str.split(",");
        if (strArray.length<4)
        {
            logger.error("Missing columns in line: "+rowNum+" scanning " + fileDesc +" configuration file "+ filePath);
            return 0;
        }
        // An unknown action name throws IllegalArgumentException, which ends the whole file load
        // in loadFile.
        // An empty action column gives a null action name, as the callers without an action look it up.
        RequestMapKey requestMapKey = new RequestMapKey(strArray[0],RequestActions.valueOf(strArray[1]),StringUtils.isEmpty(strArray[2]) ? null : strArray[2]);
        typeMethodActionMap.put(requestMapKey, strArray[3]);
        updateValidationMap(requestMapKey, strArray);
        return 1;
    }

    /**
     * For example, columns 4 to 7 reading name#size, empty, empty and x give requiredAnd [name,
     * size] and regularOr [x]. A ninth column indexes past VALIDATION_ENUMS, and the resulting
     * exception ends the file load in loadFile. If a later row has no validation columns, any
     * entry an earlier row stored under an equal key stays in place.
     */
    private void updateValidationMap(RequestMapKey requestMapKey, String[] strArray)
    {
        final int startIndex = 4;
        Map<RequestMapUtils.RequestValidationType,String[]> map = new HashMap<>();
        int size = strArray.length;
        for (int i =startIndex; i<size; i++)
        {
            if (!StringUtils.isEmpty(strArray[i]))
                map.put(VALIDATION_ENUMS[i-startIndex],strArray[i].split(SEPARATOR));
        }
        if (!map.isEmpty())
            validationMap.put(requestMapKey,map);
    }

    public void setTypeMethodActionObjConfigurationFile(Resource typeMethodActionObjConfigurationFile)
    {
        this.typeMethodActionObjConfigurationFile = typeMethodActionObjConfigurationFile;
    }

    public void setSetterObjConfigurationFile(Resource setterObjConfigurationFile)
    {
        this.setterObjConfigurationFile = setterObjConfigurationFile;
    }

    public void setObjMapperConfigurationFile(Resource objMapperConfigurationFile)
    {
        this.objMapperConfigurationFile = objMapperConfigurationFile;
    }

    public Map<RequestMapKey, List<RequestMapObject>> getRequestMappingMap()
    {
        return requestMappingMap;
    }

    public void setResponseConfigurationFile(Resource responseConfigurationFile)
    {
        this.responseConfigurationFile = responseConfigurationFile;
    }

    public Map<Command, List<ResponseMapObject>> getResponseMappingMap()
    {
        return responseMappingMap;
    }

    public Map<RequestMapKey, Map<RequestMapUtils.RequestValidationType, String[]>> getValidationMap()
    {
        return validationMap;
    }
}
