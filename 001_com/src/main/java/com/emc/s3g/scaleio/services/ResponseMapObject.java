/*
 * Holds one row of the response configuration: the parameter name, the getter method name and an
 * optional converter. The two-argument constructor, used for three-column rows, leaves the
 * converter null. All fields remain changeable through setters.
 */
package com.emc.s3g.scaleio.services;

public class ResponseMapObject
{
    private String paramName;
    private String getterMethodName;
    private String converter;


    public ResponseMapObject(String paramName, String getterMethodName)
    {
        this.paramName = paramName;
        this.getterMethodName = getterMethodName;
    }

    public ResponseMapObject(String paramName, String getterMethodName, String converter)
    {
        this.paramName = paramName;
        this.getterMethodName = getterMethodName;
        this.converter = converter;
    }

    public String getParamName()
    {
        return paramName;
    }

    public void setParamName(String paramName)
    {
        this.paramName = paramName;
    }

    public String getGetterMethodName()
    {
        return getterMethodName;
    }

    public void setGetterMethodName(String getterMethodName)
    {
        this.getterMethodName = getterMethodName;
    }

    public String getConverter()
    {
        return converter;
    }

    public void setConverter(String converter)
    {
        this.converter = converter;
    }
}
