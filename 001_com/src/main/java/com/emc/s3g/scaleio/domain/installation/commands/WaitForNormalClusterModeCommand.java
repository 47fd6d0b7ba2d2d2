package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;

import java.text.MessageFormat;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Command to wait for the MDM cluster to reach normal cluster mode.
 */
public class WaitForNormalClusterModeCommand extends MdmCommand<Void> {

    /**
     * A value of zero or below, the default -1 included, means no delay; only setDelay turns the
     * pre-command pause on.
     */
    private long delayMillis = -1;
    /**
     * Passed as the debug message with delayMillis as its one argument, so a placeholder in it
     * shows the delay.
     */
    private String delayDecription = "";

    /**
     * WaitForNormalClusterModeCommand is a Command containing MdmPassword and MdmIPs for the master nodes, dependencies can be defined (also Nullable)
     * @param dependencies  optional (null allowed) dependencies for the current command
     * @param mdmIPs  master nodes to wait for NORMAL cluster and running mode
     * @param mdmPassword    mdm password
     */
	@JsonCreator
    public WaitForNormalClusterModeCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                           @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                           @JsonProperty("mdmPassword") @NotNull String mdmPassword) {
        super(dependencies, mdmIPs, mdmPassword);
    }

    /**
     * Runs the optional delay first, then blocks until the cluster is in normal mode; there is no
     * timeout or retry here beyond what the connection call itself does.
     */
    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {

    	
    	// if defined - wait for the configured delay before starting
     	if(delayMillis > 0)
    	{
    		if (operationsLog.isDebugEnabled())
    			operationsLog.debug(delayDecription, delayMillis);
    		
    		// Any exception, an interrupt included, is swallowed and the command goes on to the
    		// wait as if the delay had finished; the thread's interrupt status is not restored.
    		try{Thread.sleep(delayMillis);}catch(Exception e){}
    		
    	}
        // Wait for the master nodes to become running & normal.
     	mdmConnection.waitForNormalClusterMode();

        // Nothing to return; the command succeeds when the wait call returns without throwing.
        return null;
    }

    @Override
    public InstallationState getAllowedState() {
        return InstallationState.install;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("waitForNormalClusterModeStart"),
                    StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Only the three finished states are valid here; reaching any other state means this was
        // called too early and is treated as a programming error.
        switch(getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("waitForNormalClusterModeEnd"),
                            StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString("waitForNormalClusterModeFailed"),
                            StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("waitForNormalClusterModeAborted"),
                            StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .toString();
    }

    /**
     * sets the optional pre-command delay
     * @param delayMillis	
     * 		milliseconds to wait before starting this command
     * @param delayDescrption
     * 	  descrption to decribe this optional delay to the user (for instance - please allow x msec to complete processes)    
     */
	public void setDelay(long delayMillis, String delayDescrption) {
		
		// Not validated: zero or a negative value disables the delay instead of failing.
		this.delayMillis = delayMillis;
		delayDecription = delayDescrption;
		
	}
}
