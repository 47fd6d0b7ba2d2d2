/*
 * Records a connection state change with host, port and user role in final fields, stamped with an
 * id from a counter shared by every instance so events are numbered in creation order.
 */
package com.emc.ecs.net.events;

import com.emc.ecs.api.model.gen.UserRole;

import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionEvent
{
    public enum ConnectionState
    {
        Disconnected,
        Connected,
        AuthFailed,
        SetPasswordRequired
    }

    /**
     * incrementAndGet makes the first id 1; the int value is widened into the long id.
     */
    protected static final AtomicInteger COUNTER = new AtomicInteger();

    protected final long id;
    protected final ConnectionState state;
    protected final String host;
    protected final Integer port;
    protected final UserRole userRole;

    public ConnectionEvent( ConnectionState state, String host, Integer port, UserRole userRole )
    {
        this.id = COUNTER.incrementAndGet();
        this.state = state;
        this.host = host;
        this.port = port;
        this.userRole = userRole;
    }

    public long getId()
    {
        return id;
    }

    public ConnectionState getState()
    {
        return state;
    }

    public String getHost()
    {
        return host;
    }

    public Integer getPort()
    {
        return port;
    }

    public UserRole getUserRole()
    {
        return userRole;
    }

    @Override
    public String toString()
    {
        // Uses the runtime class name, for example "ConnectionEvent #3: Connected".
        return String.format( "%s #%d: %s", getClass().getSimpleName(), getId(), getState() );
    }
}
