/*
 * A fixed catalogue of computed properties, each constant wrapping one
 * ComputedFastChangingProperty instance renamed to the constant's name. Capacity kinds add or
 * subtract plain counters, workload kinds wrap or add bandwidth counters, and the weight kind adds
 * normalized bandwidth weights. Every compute returns null as soon as a needed value is invalid or
 * missing. Otherwise it stamps the result with the time of the last property or column read.
 */
package com.emc.ecs.model;

import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.model.matrix.IMatrixRow;
import com.emc.ecs.model.matrix.PollingResult;
import com.google.common.collect.ObjectArrays;

import java.util.Arrays;
import java.util.Date;

public enum PredefinedComputedProperty {
	DegradedCapacityInKB(new CapacitySumProperty(Property.DEGRADED_FAILED_CAPACITY_IN_KB, Property.DEGRADED_HEALTHY_CAPACITY_IN_KB)),
	ReadPrimaryWorkload(new WorkloadProperty(Property.PRIMARY_READ_BWC)),
	WritePrimaryWorkload(new WorkloadProperty(Property.PRIMARY_WRITE_BWC)),
	/**
	 * Refers to constants declared above it, which are already constructed, so it shares their
	 * instances.
	 */
	TotalPrimaryWorkload(new SumWorkloadProperty(ReadPrimaryWorkload, WritePrimaryWorkload)),
	RebuildWeight(new WeightSumProperty(Property.BCK_REBUILD_WRITE_BWC, Property.FWD_REBUILD_WRITE_BWC)),
	RebuildCapacity(new CapacitySumProperty(Property.BCK_REBUILD_CAPACITY_IN_KB, Property.FWD_REBUILD_CAPACITY_IN_KB)),
	DecreasedCapacity(new CapacityDifferenceProperty(Property.MAX_CAPACITY_IN_KB, Property.CAPACITY_LIMIT_IN_KB)),
	;
	
	private final ComputedFastChangingProperty instance;
	
	PredefinedComputedProperty(ComputedFastChangingProperty instance) {
		this.instance = instance;
		// Overrides the generated default name, so logs and toString show the constant name.
		instance.setName(name());
	}

	public ComputedFastChangingProperty getInstance() {
		return instance;
	}
	
	public static class CapacitySumProperty extends ComputedFastChangingProperty<Long> {
		public CapacitySumProperty(Property... properties) {
			super(properties);
		}
		
		@Override
		public CellValue<Long> compute(IMatrixRow row) {
			final PropertyComputeValidation validation = getValidation(row);
			long result = 0;
			Date timestamp = TIMESTAMP;
			for (Property property : properties) {
				// Returning null, rather than a partial sum, stops a missing or differently timed
				// property from yielding a smaller total.
				if (!validation.isValid(property)) {
					return null;
				}
				PollingResult pollingResult = row.get(property);
				// Example: failed 100 KB and healthy 50 KB of degraded capacity give 150.
				result += pollingResult.getCounter();
				timestamp = pollingResult.getPollingDate();
			}
			return new CellValue<Long>(result, timestamp);
		}
	}
	
	public static class CapacityDifferenceProperty extends ComputedFastChangingProperty<Long> {
		public CapacityDifferenceProperty(Property sum, Property... properties) {
			// concat puts the first property before the rest, and compute adds it and subtracts
			// each one that follows.
			super(ObjectArrays.concat(sum, properties));
		}
		
		@Override
		public CellValue<Long> compute(IMatrixRow row) {
			final PropertyComputeValidation validation = getValidation(row);
			long result = 0;
			int counter = 0;
			Date timestamp = TIMESTAMP;
			for (Property property : properties) {
				if (!validation.isValid(property)) {
					return null;
				}
				PollingResult pollingResult = row.get(property);
				long value = pollingResult.getCounter();
				// Example for DecreasedCapacity: a maximum of 1000 KB and a limit of 800 KB give
				// 200.
				if (counter == 0) {
					result += value;
				} else {
					result -= value;
				}
				counter++;
				timestamp = pollingResult.getPollingDate();
			}
			return new CellValue<Long>(result, timestamp);
		}
	}

	public static class WorkloadProperty extends ComputedFastChangingProperty<Workload> {
		public WorkloadProperty(Property property) {
			super(property);
		}
		
		@Override
		public CellValue<Workload> compute(IMatrixRow row) {
			final PropertyComputeValidation validation = getValidation(row);
			// With a single property there is no polling time to compare, so only presence and the
			// bandwidth counter are checked.
			Property property = properties.get(0);
			PollingResult read = row.get(property);
			if (validation.isEmpty(read, property)) {
				return null;
			}
			if (!validation.hasValue(read, property)) {
				return null;
			}
			return new CellValue<Workload>(new Workload(read.getBwCounter()), read.getPollingDate());
		}
	}
	
	public static class SumWorkloadProperty extends ComputedFastChangingProperty<Workload> {
		
		private final ComputedFastChangingProperty[] columns;
		
		public SumWorkloadProperty(PredefinedComputedProperty... columns) {
			super(ComputedFastChangingProperty.collectProperties(columns));
			// Holds the wrapped instances of the given constants so that compute can call them
			// directly.
			this.columns = new ComputedFastChangingProperty[columns.length]; 
			for (int i = 0; i < columns.length; i++) {
				this.columns[i] = columns[i].getInstance();
			}
		}
		
		
		@Override
		public CellValue<Workload> compute(IMatrixRow row) {
			double numOccured = 0d;
			double totalWeight = 0d;
			Date timestamp = TIMESTAMP;
			for (ComputedFastChangingProperty column : columns) {
				// Each column validates the row itself; a null result or a null workload from any
				// column makes the whole sum null.
				CellValue<Workload> cellValue = column.compute(row);
				if (cellValue == null) {
					log.debug("could not calculate SumWorkloadProperty " + Arrays.toString(columns) + 
							". column " + column + " is null in row " + row + ".");
					return null;
				}
				
				Workload workload = cellValue.getValue();
				if (workload == null) {
					log.debug("could not calculate SumWorkloadProperty " + Arrays.toString(columns) + 
							". column " + column + " is null in row " + row + ".");
					return null;
				}
				
				// Numbers and weights add up separately: read 5 with 2.0 and write 3 with 1.5 give
				// 8 and 3.5.
				numOccured += workload.getNumber();
				totalWeight += workload.getWeight();
				timestamp = cellValue.getTimeStamp();
			}
			
			return new CellValue<Workload>(new Workload(numOccured, totalWeight), timestamp);
		}
		
	}
	
	public static class WeightSumProperty extends ComputedFastChangingProperty<Double> {

		public WeightSumProperty(Property... bwcProps) {
			super(bwcProps);
		}
		
		@Override
		public CellValue<Double> compute(IMatrixRow row) {
			// Sums the normalized weights of the bandwidth counters.
			final PropertyComputeValidation validation = getValidation(row);
			double result = 0;
			Date timestamp = TIMESTAMP;
			for (Property prop : properties) {
				if (!validation.isValid(prop)) {
					return null;
				}
				PollingResult pollingResult = row.get(prop);
				result += Workload.normalize(pollingResult.getBwCounter(), Workload.BWCAtom.Weight);
				timestamp = pollingResult.getPollingDate();
			}
			return new CellValue<Double>(result, timestamp);
		}
	}

	/**
	 * The starting timestamp for every compute loop; it stays null only if no property or column
	 * is read.
	 */
	private static final Date TIMESTAMP = null; 
}
