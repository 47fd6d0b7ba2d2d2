package com.emc.ecs.api.net;

/**
 * Default marker interface for the request objects.
 * 
 */
public interface Request {

}
