/*
 * Guava idle service that creates one PollingScheduler each for the structural and fast-changing
 * models and registers each as its model's poller. A Connected event starts both pollers on new
 * threads. Disconnected, logout, shutdown, or a poll reporting a user change or cluster-id
 * mismatch stops them. Those two failures also publish an event on the bus. Both pollers share a
 * single interval setting.
 */
package com.emc.ecs.model.service;

import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesResponse;
import com.emc.ecs.app.module.Core;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.model.StructuralDataModel;
import com.emc.ecs.model.events.LoggedOnUserModifiedEvent;
import com.emc.ecs.model.events.SystemMismatchEvent;
import com.emc.ecs.model.matrix.FastChangingPropertyModel;
import com.emc.ecs.net.events.ConnectionEvent;
import com.emc.ecs.net.events.LogoutEvent;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.inject.Inject;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelService extends AbstractIdleService{

    private static Logger log = LoggerFactory.getLogger(ModelService.class);
    
    public static final int EVENT_HANDLING_PRIORITY = Integer.MAX_VALUE;
    
    /**
     * Milliseconds between polls, used for both schedulers until `setPollingInterval` changes it.
     */
    public static final int DEFAULT_POLLING_INTERVAL_IN_MILIS=1000;

    private final IEventBus bus;
    
    @SuppressWarnings("unused")
    private final StructuralDataModel structural;
    
    @SuppressWarnings("unused")
    private final FastChangingPropertyModel fastChanging;
    
    private PollingScheduler<QueryPollRequest,QueryPollResponse> fastChangingPoller;
    
    private PollingScheduler<QueryPropertiesRequest,QueryPropertiesResponse> structuralPoller;
    
    private final CommandService commandService;

    @Inject
    public ModelService(@Core
    IEventBus bus, CommandService iCommandService, StructuralDataModel structural, FastChangingPropertyModel fastChanging, CommandService commandService) {

        this.structural=structural;
        this.fastChanging=fastChanging;
        this.bus = bus;
        this.commandService=commandService;
        // Each scheduler gets this service so it can call back with fatal polling results.
        structuralPoller=new PollingScheduler(structural, QueryPollResponse.class,commandService,this, DEFAULT_POLLING_INTERVAL_IN_MILIS);
        structural.setPoller(structuralPoller);
        fastChangingPoller=new PollingScheduler(fastChanging, QueryPropertiesResponse.class,commandService,this, DEFAULT_POLLING_INTERVAL_IN_MILIS);
        fastChanging.setPoller(fastChangingPoller);
        // Subscribing in the constructor lets bus events reach the handlers before `startUp` runs.
        bus.subscribe(this);
    }

    
    /**
     * Called from a poller thread when a poll returns PERMISSION_DENIED. Both pollers are stopped
     * before the event is published through `asyncPublish`.
     */
    void pollingFailedDueToUserModification() {
        log.error("LOGGED ON USER USER MODIFIED. APPLICATION WILL EXIT!!!");
        stopPolling();
        bus.asyncPublish(new LoggedOnUserModifiedEvent());
    }

    /**
     * Called from a poller thread on CLUSTER_ID_MISMATCH, or when the publisher throws
     * TargetSystemMismatchException.
     */
    void pollingFailedDueToSystemMismatch() {
        log.error("SYSTEM IDENTITY CHANGED. APPLICATION WILL EXIT!!!");
        stopPolling();
        bus.asyncPublish(new SystemMismatchEvent());
    }


    /**
     * A null interval is ignored. A negative one makes the fast-changing poller throw
     * IllegalArgumentException before the structural poller is touched. Each scheduler also
     * triggers an immediate poll.
     */
    public void setPollingInterval(Integer interval) {
        if (interval!=null) {
            fastChangingPoller.setPollingInterval(interval);
            structuralPoller.setPollingInterval(interval);
        }
    }

    @Override
    protected void startUp() throws Exception {
        bus.subscribe(this);
        log.debug("startUp()");
    }
    /**
     * Each call starts a new thread per scheduler. The scheduler's `run` marks the newest thread
     * as active, so an older loop exits at its next check.
     */
    private void startPolling(){
        new Thread(structuralPoller,structuralPoller.getName()).start();
        new Thread(fastChangingPoller,fastChangingPoller.getName()).start();
    }

    @Override
    protected void shutDown() throws Exception {
        log.debug(" shutDown() called");
        bus.unsubscribe(this);
        stopPolling();
    }
    /**
     * Stops the loops by clearing each scheduler's active thread and waking it. It does not call
     * `Thread.interrupt`.
     */
    private void stopPolling(){
        structuralPoller.interrupt();
        fastChangingPoller.interrupt();
    }
    @Handler
    public void handle(LogoutEvent event){
        log.debug("handle("+event+");");
        stopPolling();
    }
    
    @Handler
    public void handle(ConnectionEvent event)
    {
        log.debug("handle("+event+");");
        switch (event.getState()){
            case Connected:
                try {
                    startPolling();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case Disconnected:
                try{
                    stopPolling();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                
                break;
                
            // Other connection states leave polling as it is.
            default:
                break;
        }
    }

 
    
}
