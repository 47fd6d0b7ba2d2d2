package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.ResultCode;

/**
 * Unchecked failure of a call to the MDM, with the result code it gave; both may be null.
 */
public class ScaleIORemoteRuntimeException extends RuntimeException {
    private final ResultCode resultCode;

    public ScaleIORemoteRuntimeException(ResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    /**
     * Keeps the result code beside the cause; super(cause) takes the cause's toString as the
     * message.
     */
    public ScaleIORemoteRuntimeException(ResultCode resultCode, Exception cause) {
        super(cause);
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        // Appends the result code in parentheses, which prints "(null)" when none was given.
        return super.toString() + " (" + resultCode + ")";
    }
}
