package com.emc.ecs.api.net;

/**
 * Default marker interface for the response objects.
 * 
 */
public interface Response {

}
