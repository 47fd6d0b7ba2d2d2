/*
 * Exposes one object's polled values as a read-only row: a Handle built from the given type and
 * id, plus the Property-to-PollingResult map passed in, which the class stores as given and never
 * writes. Readers look up single values, ask which properties share the newest poll date, list the
 * defined properties, or hand the row to a ComputedFastChangingProperty that derives a value from
 * it.
 */
package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.BandwidthCounter;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.api.net.gen.PropertyValue;
import com.emc.ecs.model.ComputedFastChangingProperty;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An immutable matrix row
 * 
 *
 */
public class ImmutableMatrixRow implements IMatrixRow {

	/**
	 * Dated at the epoch with type INVALID_PROP_TYPE, so PollingResult hides its zero counters:
	 * getCounter and getBwCounter on it both return null.
	 */
	public static final PollingResult ZERO_VALUE = new PollingResult(new Date(0),
			new PropertyValue().setBwCounter(
					new BandwidthCounter(0l, 0l, 0))
					.setCounter(0l)
					.setValType(PropertyValType.INVALID_PROP_TYPE));
    private final Map<Property,PollingResult> data;
    private final Handle handle;

    /**
     * The map is kept by reference, not copied; FastChangingPropertyModel.getObjectCounters passes
     * a freshly built map.
     */
    public ImmutableMatrixRow(Class type, long id, Map<Property, PollingResult> valueMap) {
        handle = new Handle(type,id);
        data = valueMap;
    }

    /**
     * @see java.util.Map#size()
     */
    public int getSize() {
        // A null map counts as an empty row and gives 0.
        return data == null ? 0 : data.size();
    }

    /**
     * @see java.util.Map#get(java.lang.Object)
     */
    @Override
    public PollingResult get(Property property) {
        /* EXAMPLE
         * {
         *    "obj_type" : "pool",
         *    "id" : 28,
         *    "values" : [
         *       {
         *          "val_type" : "INVALID_PROP_TYPE",
         *          "bw_counter" : {
         *             "num_occured" : "500",
         *             "total_weight" : "30500",
         *             "num_seconds" : 5
         *          }
         *       },
         *       {
         *          "val_type" : "INVALID_PROP_TYPE",
         *          "counter" : "1"
         *       }
         *    ]
         * }
         */
        PollingResult rval = data.get(property);
        // Null when the property is not in the row.
        return rval;
    }

    @Override
    public Handle getHandle() {
        return handle;
    }

    public Set<Property> getLastUpdated() {
        // implement in two stages - first find the latest timestamp
        // ;then get all properties with that time.
        Set<Property> rval = new HashSet<>();
        // Starts at the epoch so any real poll date is later and replaces it.
        Date latestDate = new Date(0);
        for(Map.Entry<Property, PollingResult> entry : data.entrySet()) {
            if ( entry.getValue().getPollingDate().after(latestDate)) {
                latestDate = entry.getValue().getPollingDate();
            }
        }
        for(Map.Entry<Property, PollingResult> entry : data.entrySet()) {
            // Compares with ==, so only entries holding the very Date object found above match;
            // the model's map() gives every value of one response the same Date instance. Example:
            // values from polls at 10:00 and 10:05 return only the 10:05 properties.
            if ( entry.getValue().getPollingDate() == latestDate ) {
                rval.add(entry.getKey());
            }
        }
        return rval;
    }

    /**
     * get a list of the properties defined for this entry
     * @return a list of defined properties
     */
    public Set<Property> getDefinedProperties() {
        // Returns a new set, so changes by the caller leave the row untouched.
        Set<Property> rval = new HashSet<>();
        rval.addAll(data.keySet());
        return rval;
    }
        
    @Override
	public String toString() {
		StringBuilder b = new StringBuilder("{");
		b.append(handle).append("; ");
		for (Iterator<Map.Entry<Property, PollingResult>> it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Property, PollingResult> entry = it.next();
			Property prop = entry.getKey();
			PollingResult value = entry.getValue();
			// COUNT, CAPACITY and VAC values print their plain counter; every other type prints
			// the bandwidth counter.
			boolean isCounter = value.getType() == PropertyValType.COUNT ||
			        value.getType() == PropertyValType.CAPACITY ||
			        value.getType() == PropertyValType.VAC;
			Object valueString = isCounter ? value.getCounter() : format(value.getBwCounter());
			b.append(prop).append(":").append(valueString).append("; ");
		}
		b.append("}");
		return b.toString();
	}

	/**
	 * Prints weight, occurrences and seconds in that order, e.g. 500 occurrences weighing 30500
	 * over 5 seconds gives "30500|500|5".
	 */
	private Object format(PollingResult.ImmutableBandwidthCounter bwc) {
		if ( bwc == null ) {
			return "null";
		}
		return String.format("%s|%s|%s"
				, bwc.getTotalWeight()!=null?bwc.getTotalWeight():"null"
				, bwc.getNumOccured()!=null?bwc.getNumOccured():"null"
				, bwc.getNumSeconds()!=null?bwc.getNumSeconds():"null"
				);
	}
    
    @Override
    public <T> T get(ComputedFastChangingProperty instance) {
        // Unchecked cast: the caller's expected type must match what compute returns, or a
        // ClassCastException follows at the call site.
        return (T) instance.compute(this);
    }
}
