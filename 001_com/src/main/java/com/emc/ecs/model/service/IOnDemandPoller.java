/*
 * Lets a model ask its poller to run a poll immediately instead of waiting for the next interval.
 */
package com.emc.ecs.model.service;

import com.emc.ecs.model.RequestPublisher;
import com.emc.ecs.net.LayeredProtocolConnection;

import java.io.IOException;

public interface IOnDemandPoller
{

    public void pollMeNow(RequestPublisher iModel)
            throws IOException,
        RequestPublisher.TargetSystemMismatchException,
        LayeredProtocolConnection.InvalidCredentialsException;
}
