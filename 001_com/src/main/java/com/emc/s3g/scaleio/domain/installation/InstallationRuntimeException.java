/*
 * Runtime exception for installation failures whose text comes from resource bundles keyed by
 * error code, not from a passed message. Constructors record an error code, an optional cause,
 * format parameters and a retry flag; the node-based ones put the node's IPs first. getMessage and
 * getLocalizedMessage both resolve the template for the default locale, translate a trailing
 * ResultCode through a second bundle, and fill the template with MessageFormat.
 */
package com.emc.s3g.scaleio.domain.installation;

import com.emc.ecs.api.net.ResultCode;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

public class InstallationRuntimeException extends RuntimeException {
    /**
     * Base name of the bundle whose keys are InstallationErrorCode constant names.
     */
    private final static String BUNDLE_NAME = "installationExceptionMessages";
    private final static String CODES_BUNDLE_NAME = "com.emc.ecs.api.net.codes";

    private InstallationErrorCode errorCode = InstallationErrorCode.NO_CODE;
    /**
     * Defaults to true; only the two constructors that take a boolean first argument can set it to
     * false.
     */
    private boolean shouldRetry = true;
    protected Object[] parameters = null;

    /**
     * The message is kept in the superclass, but getMessage never returns it. Lookup goes by error
     * code, which stays NO_CODE here and therefore resolves to the UNEXPECTED_ERROR text.
     */
    public InstallationRuntimeException(String message) {
        super(message);
    }

    public InstallationRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public InstallationRuntimeException(InstallationErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public InstallationRuntimeException(InstallationErrorCode errorCode, Object... parameters) {
        this.errorCode = errorCode;
        this.parameters = parameters;
    }

    public InstallationRuntimeException(InstallationErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public InstallationRuntimeException(InstallationErrorCode errorCode, Throwable cause, Object... parameters) {
        super(cause);
        this.errorCode = errorCode;
        // An empty varargs array is stored as null, so getLocalizedMessage returns the raw
        // template without formatting.
        this.parameters = ((parameters != null) && (parameters.length > 0)) ? parameters : null;
    }

    /**
     * The node's IPs, joined with commas, become parameter {0} and the given parameters follow.
     * For example, IPs a and b plus one argument give {0} = "a,b" (in the set's iteration order)
     * and {1} = that argument.
     */
    public InstallationRuntimeException(InstallationErrorCode errorCode, SystemNode node, Object... parameters) {
        this.errorCode = errorCode;
        List<Object> parametersList = new LinkedList<>();
        parametersList.add(StringUtils.join(node.getNodeIPs(), ","));
        parametersList.addAll(Arrays.asList(parameters));
        this.parameters = parametersList.toArray();
    }

    public InstallationRuntimeException(boolean shouldRetry, InstallationErrorCode errorCode, SystemNode node, Object... parameters) {
        this.shouldRetry = shouldRetry;
        this.errorCode = errorCode;
        List<Object> parametersList = new LinkedList<>();
        parametersList.add(StringUtils.join(node.getNodeIPs(), ","));
        parametersList.addAll(Arrays.asList(parameters));
        this.parameters = parametersList.toArray();
    }

    public InstallationRuntimeException(boolean shouldRetry, InstallationErrorCode errorCode, Object... parameters) {
        this.shouldRetry = shouldRetry;
        this.errorCode = errorCode;
        this.parameters = ((parameters != null) && (parameters.length > 0)) ? parameters : null;
    }

    public InstallationRuntimeException(InstallationErrorCode errorCode, Throwable cause, SystemNode node, Object... parameters) {
        super(cause);
        this.errorCode = errorCode;
        List<Object> parametersList = new LinkedList<>();
        parametersList.add(StringUtils.join(node.getNodeIPs(), ","));
        parametersList.addAll(Arrays.asList(parameters));
        this.parameters = parametersList.toArray();
    }

    public InstallationErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return getLocalizedMessage(Locale.getDefault());
    }

    @Override
    public String getLocalizedMessage() {
        return getLocalizedMessage(Locale.getDefault());
    }

    public String getLocalizedMessage(Locale locale) {
        Object[] parameters = this.parameters;

        // We do not allow for not setting error code, so default to UNEXPECTED_ERROR
        if (InstallationErrorCode.NO_CODE.equals(errorCode)) {
            // The replacement is written to the field, so getErrorCode also reports
            // UNEXPECTED_ERROR once any message has been built.
            errorCode = InstallationErrorCode.UNEXPECTED_ERROR;
        }

        // ResourceBundle.getString throws MissingResourceException when the bundle has no entry
        // for the code's name.
        String msg = ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(errorCode.name());
        if (parameters == null) {
            return msg;
        }
        int size = parameters.length;
        // Only the last parameter is checked; a ResultCode there is replaced by its text from the
        // codes bundle, looked up by name. The local variable aliases the field, so the stored
        // array is changed and later calls find a String there instead.
        if (parameters[size - 1] instanceof ResultCode) {
            ResultCode rc = (ResultCode) parameters[size - 1];
            parameters[size - 1] = ResourceBundle.getBundle(CODES_BUNDLE_NAME, locale).getString(rc.name());
        }

        // MessageFormat fills {0}, {1}, … in array order.
        return MessageFormat.format(msg, parameters);
    }

    public boolean isShouldRetry() {
        return shouldRetry;
    }

}
