package com.emc.s3g.scaleio.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes how to build one request object by reflection-style class paths and setter names, with
 * nested objects held in requestMapObjectList.
 */
public class RequestMapObject {

    private String objectClassPath;

    //name of the setter method setting this object, if null then need to add objectClassPath to requestParameters map
    private String setterMethod;

    //integer value that sent to the constructor to get some value like uri or property
    private int enumValForCtor = -1;

    //name of parameter that should sent as the body in case of action_pos
    private String requiredBodyParam;

    //key is the setter method name, value is the value
    protected Map<String, ValueClassPath> parameters = new HashMap<>();

    //key is the set method name, value is the list of values
    protected Map<String, List<ValueClassPath>> requestParameters = new HashMap<>();

    //for each object in requestParameters we need to check if there are more values in the map the
    //set there values.
    protected List<RequestMapObject> requestMapObjectList = new ArrayList<>();

    public RequestMapObject() {
        super();
    }

    public RequestMapObject(String objectClassPath) {
        this.objectClassPath = objectClassPath;
    }

    public RequestMapObject(String objectClassPath, String setterMethod) {
        this.objectClassPath = objectClassPath;
        this.setterMethod = setterMethod;
    }

    /**
     * A second value for the same setter key replaces the earlier one, unlike
     * addToRequestParameters.
     */
    public void addToParameters(String key, ValueClassPath valueClassPath){
        parameters.put(key, valueClassPath);
    }

    public void addToRequestMapObjectList(RequestMapObject obj){
        requestMapObjectList.add(obj);
    }

    /**
     * Appends to the list for this setter, creating it on first use, so repeated keys accumulate
     * values in insertion order instead of replacing them.
     */
    public void addToRequestParameters(String key, ValueClassPath value) {
        List<ValueClassPath> list = requestParameters.get(key);
        if (list == null) {
            list = new ArrayList<>();
            requestParameters.put(key, list);
        }
        list.add(value);
    }

    public String getObjectClassPath() {
        return objectClassPath;
    }

    public void setObjectClassPath(String objectClassPath) {
        this.objectClassPath = objectClassPath;
    }

    public Map<String, List<ValueClassPath>> getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(Map<String, List<ValueClassPath>> requestParameters) {
        this.requestParameters = requestParameters;
    }

    public Map<String, ValueClassPath> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, ValueClassPath> parameters) {
        this.parameters = parameters;
    }

    public List<RequestMapObject> getRequestMapObjectList() {
        return requestMapObjectList;
    }

    public void setRequestMapObjectList(List<RequestMapObject> requestMapObjectList) {
        this.requestMapObjectList = requestMapObjectList;
    }

    public String getSetterMethod() {
        return setterMethod;
    }

    public void setSetterMethod(String setterMethod) {
        this.setterMethod = setterMethod;
    }

    public int getEnumValForCtor() {
        return enumValForCtor;
    }

    public void setEnumValForCtor(int enumValForCtor) {
        this.enumValForCtor = enumValForCtor;
    }

    public void setEnumValForCtorStr(String enumValForCtor) {
        this.enumValForCtor = Integer.parseInt(enumValForCtor);
    }

    public String getRequiredBodyParam() {
        return requiredBodyParam;
    }

    public void setRequiredBodyParam(String requiredBodyParam) {
        this.requiredBodyParam = requiredBodyParam;
    }

    /**
     * Inner non-static class, so each instance is bound to an enclosing RequestMapObject and must
     * be created through one.
     */
    public class ValueClassPath{

        String value;
        String classPass;
        //name of the class that in charge of conversion the value
        String converterType;

        public ValueClassPath() {
        }

        public ValueClassPath(String value, String classPass) {
            this.value = value;
            this.classPass = classPass;
        }

        public ValueClassPath(String value, String classPass, String converterType) {
            this.value = value;
            this.classPass = classPass;
            this.converterType = converterType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getClassPass() {
            return classPass;
        }

        public void setClassPass(String classPass) {
            this.classPass = classPass;
        }

        public String getConverterType() {
            return converterType;
        }

        public void setConverterType(String converterType) {
            this.converterType = converterType;
        }
    }
}
