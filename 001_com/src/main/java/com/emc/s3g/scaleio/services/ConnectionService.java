/*
 * Sends commands to the MDM: general commands, a query poll, and adding a primary MDM. It also
 * reloads connection settings and reports how many requests are still waiting for an answer.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;

public interface ConnectionService {

	Response invokeMethod(Class returnType, Command command, Request request)
			throws ScaleIORemoteRuntimeException;

	Response invokeAddPrimaryMDM(Class returnType, Command command, AddPrimaryMdmRestRequest request)
			throws ScaleIORemoteRuntimeException;

	Response invokeQuery() throws ScaleIORemoteRuntimeException;

	void updateConfiguration() throws ScaleIOException;

	/**
	 * The flag chooses between the query connection and the action connection.
	 */
	Integer getNumberOfReqSent2MDMWaitingForRes(boolean isQuery);
}
