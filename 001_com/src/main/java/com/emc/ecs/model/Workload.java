/*
 * Holds a bandwidth sample as per-second rates of occurrences and of weight, plus the raw total
 * weight and the sample length. The counter constructor divides both totals by the seconds through
 * normalize; the two-value constructor takes rates as given and sets both totals to 1.
 */
package com.emc.ecs.model;

import com.emc.ecs.model.matrix.PollingResult;

public class Workload {
    private static final int TRIVIAL=1;

    private final double number;
    private final double weight;
    private final long totalWeight;
    private final int numOfSeconds;
    //creates normalized version

    public Workload(PollingResult.ImmutableBandwidthCounter bwc) {
        this.number = normalize(bwc, BWCAtom.Number);
        this.weight = normalize(bwc, BWCAtom.Weight);
        this.totalWeight = bwc.getTotalWeight();
        this.numOfSeconds = bwc.getNumSeconds();
    }
    public Workload(double number, double weight) {
        this.number = number;
        this.weight = weight;
        this.totalWeight = TRIVIAL;
        this.numOfSeconds = TRIVIAL;
    }
    public double getNumber() { return number; }
    public double getWeight() { return weight; }
    /**
     * Average weight per occurrence, e.g. number 20 and weight 81920 give 4096; zero weight
     * returns 0 instead of dividing.
     */
    public double getSize() { return weight == 0 ? 0 : weight / number; }
    public long getTotalWeight() { return this.totalWeight; }
    public int getNumOfSeconds() { return numOfSeconds; }

    public enum BWCAtom {Number, Weight}

    /**
     * Picks the counter's total weight or occurrence count and divides by its seconds, e.g. 200
     * over 10 gives 20; a zero count returns 0 without dividing.
     */
    public static double normalize(PollingResult.ImmutableBandwidthCounter bwc, BWCAtom atom) {
        long num = atom == BWCAtom.Weight ? bwc.getTotalWeight() : bwc.getNumOccured();
        return num == 0 ? 0 : ( (double) num ) / bwc.getNumSeconds();
    }

    @Override
    public String toString() {
        return String.format("%f|%f", getWeight(), getSize());
    }
}
