/*
 * Base for values derived from one or more polled properties of a matrix row. Subclasses implement
 * compute and use a validation helper. The helper checks that each property is present in the row,
 * was polled at the same time as the others checked for that row, and carries the counter its type
 * needs. It is created once per property object and reused. Each getValidation call replaces its
 * row and reference time, so checks of one row must finish before the next row is handed in.
 */
package com.emc.ecs.model;

import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.model.matrix.IMatrixRow;
import com.emc.ecs.model.matrix.ImmutableMatrixRow;
import com.emc.ecs.model.matrix.PollingResult;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ComputedFastChangingProperty<T> {
	protected static Logger log = LoggerFactory.getLogger(ComputedFastChangingProperty.class);
	protected final List<Property> properties;
	private PropertyComputeValidation validation;
	
	public ComputedFastChangingProperty(Property... properties) {
		this.properties = ImmutableList.copyOf(properties);
	}
	
	public abstract CellValue<T> compute(IMatrixRow row);
	
	/**
	 * The default name is the simple class name followed by the creation time in milliseconds. The
	 * enum constants below replace it with their own names.
	 */
	private String name = getClass().getSimpleName() + System.currentTimeMillis();
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public List<Property> getProperties() {
		return properties;
	}
	
	/**
	 * Concatenates the properties of each column's instance in argument order and keeps
	 * duplicates.
	 */
	protected static Property[] collectProperties(PredefinedComputedProperty... columns) {
		List<Property> properties = Lists.newLinkedList();
		for (PredefinedComputedProperty column : columns) {
			properties.addAll(column.getInstance().getProperties());
		}
		return properties.toArray(new Property[properties.size()]);
	}
	
	protected PropertyComputeValidation getValidation(IMatrixRow row) {
		if (validation == null) {
			validation = new PropertyComputeValidation(row);
		} else {
			validation.setRow(row);
		}
		
		return validation;
	}

	protected class PropertyComputeValidation {
		// Non-static inner class so that the enclosing property's name and
		// properties are available for logging.
		private IMatrixRow row;
		private Date pollingTime;
		
		protected PropertyComputeValidation(IMatrixRow row) {
			setRow(row);
		}
		
		protected void setRow(IMatrixRow row) {
			this.row = row;
			// Clearing the reference time lets the first property checked on the new row set the
			// time that the rest must match.
			this.pollingTime = null;
		}
		
		protected boolean isValid(Property property) {
			PollingResult pollingResult = row.get(property);
			// The empty check runs first, so getPollingDate is never called on a missing result.
			return !isEmpty(pollingResult, property)  && isTemporallyEqual(pollingResult.getPollingDate(), property) && hasValue(pollingResult, property);
		}
		
		protected boolean isTemporallyEqual(Date pollingTime, Property property) {
			if (this.pollingTime == null) {
				this.pollingTime = pollingTime;
			} else if (!this.pollingTime.equals(pollingTime)){
				log.debug("could not calculate {} {}. property {} is not of same age assumes other properties", getName(), properties, property);
				return false;
			}
			return true;
		}
		
		protected boolean isEmpty(PollingResult pollingResult, Property property) {
			if (pollingResult == null) {
				log.debug("could not calculate {} {}. property {} is not available", getName(), properties, property);
				return true;
			}
			return false;
		}
		
		protected boolean hasValue(PollingResult result, Property property) {
			if (result == null) {
				return false;
			} else if (result == ImmutableMatrixRow.ZERO_VALUE) {
				return true;
			}
			
			// COUNT and CAPACITY results need a plain counter and BWC results need a bandwidth
			// counter; any other type is rejected.
			switch (result.getType()) {
				case COUNT:
				case CAPACITY:
					return hasValue(result.getCounter(), property);
				case BWC:
					return hasValue(result.getBwCounter(), property);
				default:
					return false;
			}
		}
		
		protected boolean hasValue(Long counter, Property property) {
			if (counter == null) {
				log.debug("could not calculate {} {}. property {} does not have a counter", getName(), properties, property);
				return false;
			}
			return true;
		}
		
		protected boolean hasValue(PollingResult.ImmutableBandwidthCounter value, Property property) {
			if (value == null) {
				log.debug("could not calculate {} {}. property {} does not have a bandwidth counter", getName(), properties, property);
				return false;
			}
			return true;
		}
	}
}
