package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Command to wait until all rebuild operations of the MDM cluster are completed.
 */
public class WaitUntilRebuildCompletion extends MdmCommand<Void> {

    /**
     * Also the step by which the timeout window and the stuck timer advance.
     */
    private static final int REBUILD_SAMPLE_PERIOD_MSEC = 1000; // 1 sec

    
    @JsonProperty("RebuildCounters")
    @Nullable
    public Map<String, Long> countersMap = null;


    /**
     * Required in practice: executeMdmCommand fails at once when it is null.
     */
    @JsonProperty("rebuildStuckMsecThreshold")
    @Nullable
    public final Long rebuildStuckThreshMsec;

    /**
     * -1 marks "not sampled yet"; because a real pending value is never negative, the first sample
     * can never look stuck.
     */
    private long prevBkwdRebuildPending = -1; // Backward rebuild prev counter value
    /**
     * -1 means the counter is not stuck now; otherwise it holds the time it was first seen
     * unchanged.
     */
    private long bkwdStuckCounterTS = -1; // the ts when backward counter seemed to stuck

    private long prevFwdRebuildPending = -1;
    private long fwdStuckCounterTS = -1;

    /**
     * WaitUntilRebuildCompletion is a Command for waiting for no rebuild is pending, dependencies can be defined (also Nullable)
     * @param dependencies  optional (null allowed) dependencies for the current command
     * @param mdmIPs      IPs list of the MDM clusters to query for rebuild counters
     * @param mdmPassword        MDM password for the Master user
     * @param rebuildStuckThreshMsec  a threshold in milliSec from which on, when connterMap does not progress
     *                                (i.e. the sampled value of bkwd/frwd has not figure), a rebuild 'stuck' is indicated.
     */
    @JsonCreator
    public WaitUntilRebuildCompletion(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                      @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                      @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                                      @JsonProperty("rebuildStuckMsecThreshold") @Nullable Long rebuildStuckThreshMsec) {
        super(dependencies, mdmIPs, mdmPassword);
        this.rebuildStuckThreshMsec = rebuildStuckThreshMsec;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {

        final long REBUILD_TIMEOUT_WINDOW = 1000*60*5; // 5 minutes
        final Set<String> REBUILD_KEYS = new HashSet<String>(Arrays.asList(MdmConnection.REBUILD_PROPERTIES_ARRAY));
        // With the 24 h command timeout this gives 24 h - 5 min = 86,100,000 ms. The fallback to
        // the full timeout is only used if the timeout is 5 minutes or less.
        final long COUNTER_SAMPLE_TIMEOUT = ((getCommandMSecTimeout() - REBUILD_TIMEOUT_WINDOW) > 0)
                                            ? (getCommandMSecTimeout() - REBUILD_TIMEOUT_WINDOW) : getCommandMSecTimeout();


        if (null == rebuildStuckThreshMsec){
            throw new RuntimeException("cannot run WaitUntilRebuildCompletion Command with no (null) defined rebuild stuck threshold");
        }
        // Wait for all rebuild operation counters of Master-Mdm to become 0.
        long startTS = System.currentTimeMillis();
        long currTS = System.currentTimeMillis();
        // Always false here, so the loop body runs at least once and countersMap is set before the
        // timeout error reads it.
        boolean rebuildTimeoutFlag = currTS - startTS > COUNTER_SAMPLE_TIMEOUT;

        // Wait until rebuild counters are all getting 0
        while (!rebuildTimeoutFlag) {
            // Get Map of rebuild counters
            this.countersMap = mdmConnection.getRebuildCounters();
            // The key set must match exactly; a missing or extra counter aborts the command,
            // because the stuck check and the messages read fixed keys.
            if (!this.countersMap.keySet().equals(REBUILD_KEYS)){
                operationsLog.warn("mismatch between sampled and expected rebuild properties");
                throw new RuntimeException("invalid behaviour - missing or additional unexpected counters");
            }

            // Check if all rebuild counters are zero, skip
            boolean allZeroCounters = true;
            for (Long currVal : this.countersMap.values()) {
                // A null counter value would throw here when it is unboxed.
                allZeroCounters = allZeroCounters && (currVal == 0);
            }
            if (allZeroCounters) {
                break;
            }
            // Runs only while some counter is non-zero. The stuck error reports the values saved
            // by checkForStuckCounter, which by then equal the current sample.
            if (checkForStuckCounter(this.countersMap.get("PENDING_BCK_REBUILD_CAPACITY_IN_KB"),this.countersMap.get("PENDING_FWD_REBUILD_CAPACITY_IN_KB") )){
                throw new InstallationRuntimeException(InstallationErrorCode.WAIT_FOR_NO_REBUILD_FAILED, this.prevBkwdRebuildPending, this.prevFwdRebuildPending, this.countersMap.get("UNREACHABLE_UNUSED_CAPACITY_IN_KB"));
            }
            setMessage("rebuild forward pending :" + this.countersMap.get("PENDING_FWD_REBUILD_CAPACITY_IN_KB") + " , backward pending :" + this.countersMap.get("PENDING_BCK_REBUILD_CAPACITY_IN_KB") + " , unused unreachable : "+ this.countersMap.get("UNREACHABLE_UNUSED_CAPACITY_IN_KB"));
            //TODO - extract constant to properties
            try{
                Thread.sleep(REBUILD_SAMPLE_PERIOD_MSEC); //1 sec
            }catch (InterruptedException e){
                logger.warn("Thread sleep was interrupted", e);
                Thread.currentThread().interrupt();
                // Not retried: the command was aborted.
                throw new InstallationRuntimeException(false, InstallationErrorCode.WAIT_FOR_NO_REBUILD_FAILED, this.prevBkwdRebuildPending, this.prevFwdRebuildPending, this.countersMap.get("UNREACHABLE_UNUSED_CAPACITY_IN_KB"));
            }
            currTS = System.currentTimeMillis();
            // Checked after the sleep, so the last sample may be up to one sample period older
            // than the timeout.
            rebuildTimeoutFlag = currTS - startTS > COUNTER_SAMPLE_TIMEOUT;
        }

        if (rebuildTimeoutFlag) {
            throw new InstallationRuntimeException(
                false, InstallationErrorCode.WAIT_FOR_NO_REBUILD_FAILED,
                new Object[]{
                    this.countersMap.get(MdmConnection.REBUILD_PROPERTIES_ARRAY[0]),
                    this.countersMap.get(MdmConnection.REBUILD_PROPERTIES_ARRAY[1]),
                    this.countersMap.get(MdmConnection.REBUILD_PROPERTIES_ARRAY[2])
                }
            );
        }

        return null;
    }

    @Override
    public InstallationState getAllowedState() {
        return InstallationState.install;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("waitForNoRebuildStart"),
                    StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        switch(getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("waitForNoRebuildEnd"),
                            StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString("waitForNoRebuildFailed"),
                            StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("waitForNoRebuildAborted"),
                            StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    /**
     * Hidden from JSON because it is a fixed value and not state that needs to be saved.
     */
    @JsonIgnore
    @Override
    public long getCommandMSecTimeout() {
        // Overwrite command Timeout,
        // 1 day Timeout for this specifi long running command.  24 hours
        final long REBUILD_COMMAND_TIMEOUT = 24*3600*1000;
        // 24 h = 86,400,000 ms, which still fits in int, so the int arithmetic above does not
        // overflow.
        return REBUILD_COMMAND_TIMEOUT;  // returning command-Timeout as REBUILD TIMEOUT
    }


    /*
    Checks for a stuck counter state - by comparing previous state and current state
    Updates the previous counter values to the current state for further uses

    //TODO - facilitate in configuration definition to run with or w/o this stuck counter mechanism
     */
    @JsonIgnore
    private boolean checkForStuckCounter(long currBkwdRebuildPending, long currFwdRebuildPending) {

        // A counter is stuck when it is non-zero and equal to the last sample for longer than
        // rebuildStuckThreshMsec. For example, with a 60,000 ms threshold, an unchanged value
        // first seen at t and sampled each second trips the check at about t + 61 s. Zero counters
        // are never stuck.
        boolean retVal = false;

        // if bkwd/fwd counters value does not progress for this amount of time - we have stuck situation.
        boolean bkwdCounterStuckFlag = (currBkwdRebuildPending > 0) && (prevBkwdRebuildPending == currBkwdRebuildPending);
        boolean fwdCounterStuckFlag = (currFwdRebuildPending > 0) && (prevFwdRebuildPending == currFwdRebuildPending);

        long currTS = System.currentTimeMillis();

        // Start the timer only on the first unchanged sample; later unchanged samples keep the
        // first time, and any change resets it.
        if (bkwdCounterStuckFlag && (bkwdStuckCounterTS < 0)){
            bkwdStuckCounterTS = currTS;
        } else if (!bkwdCounterStuckFlag) {
            bkwdStuckCounterTS = -1;
        }

        if (fwdCounterStuckFlag && (fwdStuckCounterTS < 0)){
            fwdStuckCounterTS = currTS;
        } else if (!fwdCounterStuckFlag) {
            fwdStuckCounterTS = -1;
        }

        // The > 0 test relies on the -1 reset; a real timestamp is always positive.
        if ((bkwdStuckCounterTS > 0) && (currTS - bkwdStuckCounterTS) > rebuildStuckThreshMsec){
            retVal = true;
        }

        if ((fwdStuckCounterTS > 0) && (currTS - fwdStuckCounterTS) > rebuildStuckThreshMsec){
            retVal = true;
        }

        // Must come after the comparisons above; moving it earlier would make every counter equal
        // to itself and look stuck.
        prevBkwdRebuildPending = currBkwdRebuildPending;
        prevFwdRebuildPending = currFwdRebuildPending;

        return retVal;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())

                .toString();
    }
}
