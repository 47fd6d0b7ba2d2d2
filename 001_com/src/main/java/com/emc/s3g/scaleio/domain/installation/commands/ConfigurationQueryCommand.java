/*
 * Queries the MDM for its current configuration and returns it, recording whether a failure was
 * caused by changed credentials. Through MdmCommand, executeCommand gets a connection from the
 * factory given to setMdmConnectionFactory, which must be called first or an IllegalStateException
 * is thrown, and passes it to executeMdmCommand here. The invalidCredentials flag is set during
 * that call and read afterwards through isInvalidCredentials. The start and end log methods report
 * the MDM IPs joined by commas.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;

import java.text.MessageFormat;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command that queries the MDM for the configuration.
 * <p/>
 * State: QUERY
 */

@XmlRootElement
public class ConfigurationQueryCommand extends MdmCommand<Configuration> {

    /**
     * Package-private and not final: executeMdmCommand resets it on every run and sets it only
     * when the MDM call fails with CREDENTIALS_CHANGED.
     */
    boolean invalidCredentials = false;

    /**
     * Instantiates a new configuration query command.
     *
     * @param dependencies the commands that this command depends on
     * @param mdmIPs       the IPs of the MDM of the configuration query
     * @param mdmPassword  the MDM password of the configuration query
     */
    @JsonCreator
    public ConfigurationQueryCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                     @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                     @JsonProperty("mdmPassword") @NotNull String mdmPassword) {
        super(dependencies, mdmIPs, mdmPassword);
    }

    /**
     * Kept out of the JSON form, so the flag is neither written nor expected when the command is
     * serialized.
     */
    @JsonIgnore
    public boolean isInvalidCredentials() {
        return invalidCredentials;
    }

    /**
     * Gets the allowed system state.
     *
     * @return system state
     */
    @Override
    public InstallationState getAllowedState() {
        // Overrides MdmCommand's default of configure, so this command belongs to the query state.
        return InstallationState.query;
    }

    @Override
    protected Configuration executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // Cleared first so that a credentials failure from an earlier run does not carry over into
        // a later run.
        invalidCredentials = false;
        Configuration retConfig = null;
        try {
            retConfig = mdmConnection.getConfiguration() ;
        }
        catch (InstallationRuntimeException e){
            // Only this error code sets the flag; any other InstallationRuntimeException leaves it
            // false, and the exception is rethrown either way so the caller still sees the
            // failure.
            invalidCredentials = (e.getErrorCode()==InstallationErrorCode.CREDENTIALS_CHANGED);
            throw e;
        }
        // The JSON form is used only for the info log; if serializing fails, the error is logged
        // with the object's toString and the configuration is still returned.
        try {
            ObjectMapper mapper = new ObjectMapper();
            logger.info("Configuration which retrieved from MDM :{}", mapper.writeValueAsString(retConfig));
        }
        catch(Exception e){
            logger.error("received invalid configuration from MDM - cannot make json out of it ({})",retConfig);
        }
        return retConfig;
    }

    /**
     * Write start command log.
     */
    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("configurationQueryStart"), StringUtils.join(getMdmIPs(), ",")));
        }
    }

    /**
     * Write end command log.
     */
    @Override
    protected void writeEndCommandLog() {
        // The failed and aborted messages take the command message as {1} after the joined IPs in
        // {0}; any state other than completed, failed or aborted throws IllegalStateException.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("configurationQueryEnd"), StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString("configurationQueryFailed"), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("configurationQueryAborted"), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Only the superclass fields are printed; MdmCommand adds mdmIPs there but not
        // mdmPassword.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .toString();
    }
}
