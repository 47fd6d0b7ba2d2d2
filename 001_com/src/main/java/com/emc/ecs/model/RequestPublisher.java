package com.emc.ecs.model;

import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;

/**
* Requests and responses are typed differently; the
* Response type is passed to the process method
*/
public interface RequestPublisher<T extends Request, Q extends Response> {
	/**
	 * @return the request
	 */
	public T getRequest();

	/**
	 * Process the response.
	 */
	public boolean process(T request, Q response) throws TargetSystemMismatchException;

	/**
	 * Thrown by process when a response belongs to a different system than the request targeted.
	 */
	public static class TargetSystemMismatchException extends Exception {
	}
}
