/*
 * Adds a ServiceStatus to the base exception, so callers can tell unsupported, unauthorized,
 * bad-parameter and different-system failures apart.
 */
package com.emc.s3g.scaleio.services;

public class ScaleIOServiceException extends ScaleIOException
{

    public enum ServiceStatus
    {
        NOT_SUPPORTED,
        UNAUTHORIZED,
        BAD_PARAMETERS,
        DIFF_SYSTEM;
    }
    /**
     * Holds the enum value, not a numeric HTTP code. It is package-private, so code in this
     * package can read it without the getter. Each constructor sets it, possibly to null.
     */
    ServiceStatus httpStatus;

    public ScaleIOServiceException(Throwable cause, ServiceStatus httpStatus)
    {
        super(cause);
        this.httpStatus = httpStatus;
    }

    public ScaleIOServiceException(String message, Throwable cause, ServiceStatus httpStatus)
    {
        super(message, cause);
        this.httpStatus = httpStatus;
    }

    public ScaleIOServiceException(String message, ServiceStatus httpStatus)
    {
        super(message);
        this.httpStatus = httpStatus;
    }

    public ServiceStatus getHttpStatus()
    {
        return httpStatus;
    }
}
