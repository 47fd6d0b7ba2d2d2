/*
 * Pairs a PropertyValue received in a poll with the Date of that poll, and filters what readers
 * see by the value's type. When the type is INVALID_PROP_TYPE, getCounter and getBwCounter both
 * return null, so an invalid entry shows no numbers; otherwise the counter comes from the raw
 * value and the bandwidth counter from a snapshot taken at construction. The date drives purging
 * in FastChangingPropertyModel and getLastUpdated in ImmutableMatrixRow.
 */
package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.gen.BandwidthCounter;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.api.net.gen.PropertyValue;

import java.util.Date;

public class PollingResult {

    Date polledAt;
    private final PropertyValue value;
    private final ImmutableBandwidthCounter bwCounter;

    public PollingResult(Date responseDate, PropertyValue value) {
        this.polledAt = responseDate;
        this.value = value;
        // The snapshot is taken once; getBwCounter never reads the raw value again.
        this.bwCounter = value.getBwCounter()!=null&&value.getValType()!=PropertyValType.INVALID_PROP_TYPE
                ? new ImmutableBandwidthCounter(value.getBwCounter())
                : null;
    }

    public Date getPollingDate() {
        return polledAt;
    }

    public long getAge() {
        // Milliseconds since the poll, e.g. a value polled 1500 ms ago gives 1500.
        return System.currentTimeMillis()-polledAt.getTime();
    }
    public final Long getCounter() {
        return value.getValType() == PropertyValType.INVALID_PROP_TYPE ? null : value.getCounter();
    }
    public PropertyValType getType() {
        return value.getValType();
    }
    public final ImmutableBandwidthCounter getBwCounter() {
        return bwCounter;
    }

    @Override
    public String toString() {
        return "PollingResult{" + " pollingDate=" + polledAt + ", counter=" + getCounter() + ", bwCounter=" + bwCounter + " }";
    }
    
    public static class ImmutableBandwidthCounter {
        private final Long numOccured;
        private final Long totalWeight;
        private final Integer numSeconds;

        /**
         * Copies the three fields so the numbers stay as they were at construction.
         */
        public ImmutableBandwidthCounter(BandwidthCounter counter) {
            this.numOccured = counter.getNumOccured();
            this.totalWeight = counter.getTotalWeight();
            this.numSeconds = counter.getNumSeconds();
        }

        public final Long getNumOccured() {
            return numOccured;
        }

        public final Long getTotalWeight() {
            return totalWeight;
        }

        public final Integer getNumSeconds() {
            return numSeconds;
        }

        @Override
        public String toString() {
            return "BwCounter{" + " numOccured=" + numOccured + ", totalWeight=" + totalWeight + " }";
        }
    }
}
