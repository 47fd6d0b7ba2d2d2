package com.emc.ecs.api.model;

/**
 * 
 * Object with {@link Handle}
 */
public interface Handled {
	/**
	 * returns the {@link Handle} for this Handled object
	 */
	Handle getHandle();

	/**
	 * Set ID to {@link com.emc.ecs.api.model.Handled}
	 * @param id ID
	 * @return {@link com.emc.ecs.api.model.Handled}
	 */
	Handled setId(Long id);

	/**
	 * Get ID
	 * @return ID
	 */
	Long getId();
}
