package com.emc.ecs.model;

import java.util.Date;

/**
 * A computed value and the time stamp of the poll it was computed from.
 */
public class CellValue<T> {
    private final T value;
    private final Date timeStamp;

    public CellValue(T value, Date timeStamp) {
        this.value = value;
        // The Date is kept as passed, so later changes to the caller's Date show here.
        this.timeStamp = timeStamp;
    }

    public T getValue() {
        return value;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        // Renders as value, then "@", then the Date's own text form.
        return value + "@" + timeStamp;
    }
}
