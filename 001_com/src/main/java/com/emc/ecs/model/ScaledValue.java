/*
 * Holds a size given in KB as a fraction of the largest binary unit it reaches, each unit 1024
 * times the one below. scaleBinary walks the enum from PB down and divides by the first factor the
 * size reaches; equals and hashCode both depend on value and unit.
 */
package com.emc.ecs.model;

/**
 * Values in KB scaled to their largest binary unit, e.g. 5632 KB is 5.5 MB
 */
public class ScaledValue {
    public static final ScaledValue ZERO_BINARY = new ScaledValue(0, ScaleBinary.KB);
    public static final int MEGA_FACTOR = 10;
    public static final int GIGA_FACTOR = 20;
    public static final int TERA_FACTOR = 30;
    public static final int PETA_FACTOR = 40;

    public static final long KILO = 1;
    /**
     * Evaluates as 1 shifted left by 10, i.e. 1024 KB per MB; the larger factors build on this.
     */
    public static final long MEGA = KILO * 1l << MEGA_FACTOR;
    public static final long GIGA = 1024l * MEGA;
    public static final long TERA = 1048576l * MEGA;
    public static final long PETA = 1073741824l * MEGA;

    public static enum ScaleBinary {
        PB(PETA),
        TB(TERA),
        GB(GIGA),
        MB(MEGA),
        KB(KILO),
        ;
        public final long factor;

        ScaleBinary(long factor) {
            this.factor = factor;
        }
    }

    private final double value;
    private ScaleBinary scaleBinary = null;

    /**
     * Takes a value already expressed in the unit, whereas the public long constructor divides raw
     * KB by the unit's factor.
     */
    private ScaledValue(double value, ScaleBinary scaleBinary) {
        this.value = value;
        this.scaleBinary = scaleBinary;
    }

    public ScaledValue(long value, ScaleBinary scaleBinary) {
        this(((double) value) / scaleBinary.factor, scaleBinary);
    }

    public double getValue() {
        return value;
    }

    public ScaleBinary getScaleBinary() {
        return scaleBinary;
    }

    // Scales a size given in KB to the largest binary unit it reaches
    public static ScaledValue scaleBinary(double size) {
        // Example: 5632 is below the PB, TB and GB factors but reaches 1024, so it yields 5.5 MB;
        // magnitudes below 1 fall through to KB unchanged.
        if (0 == size) {
            return ZERO_BINARY;
        }
        double abs = Math.abs(size);
        for (ScaleBinary scale : ScaleBinary.values()) {
            if (abs >= scale.factor) {
                return new ScaledValue(size / scale.factor, scale);
            }
        }
        return new ScaledValue(size, ScaleBinary.KB);
    }

    @Override
    public String toString() {
        // Two decimals with grouping separators, e.g. 5.50 MB.
        return String.format("%,.2f %s", value, scaleBinary);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScaledValue that = (ScaledValue) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the bit-based hashCode.
        if (Double.compare(that.value, value) != 0) return false;
        if (scaleBinary != that.scaleBinary) return false;

        return true;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(value);
        int result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + scaleBinary.hashCode();
        return result;
    }
}
