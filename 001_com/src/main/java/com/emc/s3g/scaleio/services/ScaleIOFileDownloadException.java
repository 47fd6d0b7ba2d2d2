/*
 * Subtype of ScaleIOException thrown by RestService's log zip and log listing methods, so a catch
 * of the base type also catches it; its constructors mirror the parent's.
 */
package com.emc.s3g.scaleio.services;

public class ScaleIOFileDownloadException extends ScaleIOException {
    public ScaleIOFileDownloadException(Throwable cause) {
        super(cause);
    }

    public ScaleIOFileDownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    public ScaleIOFileDownloadException(String message) {
        super(message);
    }
}
