/*
 * Checked base exception for the service layer; each constructor passes its message and cause
 * unchanged to Exception.
 */
package com.emc.s3g.scaleio.services;

public class ScaleIOException extends Exception {
    public ScaleIOException(Throwable cause) {
        super(cause);
    }

    public ScaleIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public ScaleIOException(String message) {
        super(message);
    }
}
