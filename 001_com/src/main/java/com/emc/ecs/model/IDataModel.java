/*
 * Declares read access to the structural model. It covers the root system object, and sets of
 * related objects, their ids and sizes, looked up by handle or by owning object plus element type.
 * It also covers single objects by type and id or by handle, an immediate poll, registration of
 * event enhancers and a check that initialization has completed.
 */
package com.emc.ecs.model;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.net.LayeredProtocolConnection;

import java.io.IOException;
import java.util.Set;

/**
 * Abstraction of the publicly available parts of the StructuralDataModel class.
 */
public interface IDataModel {

	com.emc.ecs.api.model.gen.System getRoot();
	<T extends Handled> InterSet<T> getObjectSet(Handled o, Class<T> objIntersetType);
	<T extends Handled> InterSet<T> getObjectSet(Handle handle, Class<T> objIntersetType);
	<T extends Handled> Set<Long> getIdSet(Handled o, Class<T> objIntersetType);
	<T extends Handled> Set<Long> getIdSet(Handle handle, Class<T> objIntersetType);
	<T extends Handled> int getSetSize(Handle handle, Class<T> objIntersetType);
	<T extends Handled> int getSetSize(Handled o, Class<T> objIntersetType);
	String getIntersetKey(Handle handle, Class t);
	<T extends Handled> T getObject(Class<T> type, Long id);
	<T extends Handled> T getObject(Handle handle);
	
	void pollNow() throws IOException, RequestPublisher.TargetSystemMismatchException, LayeredProtocolConnection.InvalidCredentialsException;
	void addDelegateEventProvider(IEventsEnhancer enhancer);
	boolean isModelInitializationComplete();
}
