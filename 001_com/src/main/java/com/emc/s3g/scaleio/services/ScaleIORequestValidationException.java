/*
 * A service exception whose status is always BAD_PARAMETERS, carrying a list of validation error
 * messages alongside the usual message and cause.
 */
package com.emc.s3g.scaleio.services;

import java.util.ArrayList;
import java.util.List;

public class ScaleIORequestValidationException extends ScaleIOServiceException
{

    private List<String> errorMsgList;

    public ScaleIORequestValidationException(Throwable cause, List<String> errorMsgList)
    {
        super(cause, ServiceStatus.BAD_PARAMETERS);
        this.errorMsgList = errorMsgList;
    }

    public ScaleIORequestValidationException(String message, Throwable cause, List<String> errorMsgList)
    {
        super(message, cause, ServiceStatus.BAD_PARAMETERS);
        this.errorMsgList = errorMsgList;
    }

    public ScaleIORequestValidationException(String message, List<String> errorMsgList)
    {
        super(message, ServiceStatus.BAD_PARAMETERS);
        this.errorMsgList = errorMsgList;
    }
    /**
     * Never returns null: a null list yields a new empty list on each call, so adding to that list
     * does not affect the exception. A non-null list is the same instance that was passed in.
     */
    public List<String> getErrorMsgList()
    {
        return errorMsgList==null?new ArrayList<>():errorMsgList;
    }

}
