/*
 * Holds an IOPS count as a truncated whole number plus the largest decimal unit it reaches. Scale
 * constants step by 1000, and scale walks the enum from TIOPS down to pick the unit.
 */
package com.emc.ecs.model;

/**
 * Values of IOPS scaled to their largest whole value, e.g. 5632 is 5 kiops
 *
 */
public class ScaledIops {
    public static final ScaledIops ZERO = new ScaledIops();
    public static final long KILO=1000l;
    public static final long MEGA=KILO*KILO;
    public static final long GIGA=KILO*MEGA;
    public static final long TERA=KILO*GIGA;

    public static enum Scale {
        TIOPS(TERA),
        GIOPS(GIGA),
        MIOPS(MEGA),
        KIOPS(KILO),
        IOPS(1)
        ;

        public final long factor;
        Scale(long factor) {
            this.factor = factor;
        }
    }
    private final int  value;
    private final Scale scale;

    public ScaledIops() {
        this(0, Scale.IOPS);
    }
    public ScaledIops(int  value, Scale scale) {
        this.value=value;
        this.scale=scale;
    }
    /**
     * Divides by the given unit without choosing it, e.g. 2500 with KIOPS becomes 2 KIOPS after
     * truncation.
     */
    public ScaledIops(long value, Scale scale) {
        this((int) ((double) value / scale.factor), scale);
    }

    public int getValue() { return value; }
    public Scale getScale() { return scale; }

    /**
     * Compares the absolute value but divides the signed value, so -2500 gives -2 KIOPS;
     * magnitudes under 1, e.g. 0.5, fall through to 0 IOPS.
     */
    public static ScaledIops scale(double size) {
        if (0 == size) {
            return ZERO;
        }
        double abs = Math.abs(size);
        for(Scale scale: Scale.values()) {
            if (abs >= scale.factor ) {
                return new ScaledIops((int) (size / scale.factor), scale);
            }
        }
        return new ScaledIops((int) size, Scale.IOPS);
    }

    @Override
    public String toString() {
        return String.format("%d %s", value, scale);
    }
}
