package com.emc.ecs.net.api;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.ComponentType;
import com.emc.ecs.net.LayeredProtocolConnection;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

/**
 * Represents a connection to the server.  The APIs in this class are used to open and
 * close connections to the server and to call low level ("raw" or "generated") commands
 * supported by the protocol.  The APIs used for these calls should usually only be used
 * for low level communication.
 */
public interface Connection
{
    /**
     * Role and password-change flag of the user a connection was opened as. Both are fixed at
     * construction and handed to listeners through onConnect.
     */
    public static class UserInfo
    {
        private final UserRole userRole;
        private final boolean passwordChangeRequired;

        public UserInfo( final UserRole userRole, boolean passwordChangeRequired )
        {
            this.userRole = userRole;
            this.passwordChangeRequired = passwordChangeRequired;
        }

        public UserRole getUserRole()
        {
            return userRole;
        }

        public boolean isPasswordChangeRequired()
        {
            return passwordChangeRequired;
        }
    }

    /**
     * Callbacks fired when this connection opens or closes. Register them with
     * addConnectionListener.
     */
    interface ConnectionListener
    {
        public void onDisconnect();

        public void onConnect( String host, int port,
                UserInfo uti );
    }

    /**
     * Helpers for splitting a "host:port" string, including the bracketed IPv6 form.
     */
    class ConnectionUtil
    {
        /**
         * Returns the host part. "[::1]:8080" gives "::1" and "server:443" gives "server". A
         * string with no colon comes back unchanged, and so does one with several colons outside
         * brackets, such as "::1". Colons are counted by how much the length shrinks once all of
         * them are removed; exactly one means host:port.
         */
        public static String calcHostFromSelected( String hostAndPort )
        {
            // The host is taken from index 1 up to the ']', so this branch assumes '[' is the
            // first character.
            if ( hostAndPort.contains( "]" ) )
                return hostAndPort.substring( 1, hostAndPort.indexOf( "]" ) )
                        .replace( "[", "" ).replace( "]", "" );
            else if ( hostAndPort.length() - hostAndPort.replace( ":", "" ).length() == 1 )
                return hostAndPort.substring( 0, hostAndPort.indexOf( ":" ) ).replace( ":", "" );

            return hostAndPort;
        }

        /**
         * Returns the port part, or null when there is none. "[::1]:8080" and "server:8080" both
         * give 8080, while "[::1]", "server", "server:" and "::1" give null. A non-numeric port
         * throws NumberFormatException from Integer.valueOf.
         */
        public static Integer calcPortFromSelected( String hostAndPort )
        {
            String result = null;
            // Every colon after the ']' is stripped, so "[::1]:8080" leaves "8080".
            if ( hostAndPort.contains( "]" ) )
                result = hostAndPort.substring( hostAndPort.indexOf( "]" ) + 1, hostAndPort.length() )
                        .replace( ":", "" );

            else if ( hostAndPort.length() - hostAndPort.replace( ":", "" ).length() == 1 )
                result = hostAndPort.substring( hostAndPort.indexOf( ":" ) + 1, hostAndPort.length() );

            // An absent or empty port maps to null, never to 0.
            return ( result == null || result.isEmpty() ) ? null : Integer.valueOf( result );
        }
    }

    void addConnectionListener( Connection.ConnectionListener listener );

    void removeConnectionListener( Connection.ConnectionListener listener );

    /**
     * Creates a URI from the values passed.  This is a convenience method for
     * use when calling {@link #open(java.net.URI, String, char[])}.
     * @param host name or IP of host.
     * @param port port number of server.
     * @return generated URI.
     * @throws URISyntaxException if a syntax error is detected in the host value.
     */
    URI createURI( String host, Integer port ) throws URISyntaxException;

    /**
     * Connects to the URI specified with the user name specified.
     * @param server URI of server to connect to
     * @param userName name of user to connect as
     * @param password password for user
     * @return a ResultCode that describes the result of the connection attempt
     * @throws com.emc.ecs.net.LayeredProtocolConnection.InvalidCredentialsException
     */
    ResultCode open( URI server, String userName, char[] password ) throws UnknownHostException,
            IOException, LayeredProtocolConnection.InvalidCredentialsException;

    UserInfo getConnectionUserInfo();

    /**
     * Returns the peer type that is seen on the other side of this connection.
     */
    ComponentType getPeerType();

    /**
     * Closes the current connection.
     * @throws IOException when there is a network error closing the connection.
     */
    void close() throws IOException;

    /**
     * Checks the connection status.
     * @return true if the connection is open, false otherwise.
     */
    boolean isConnected();

    // Various variants of higher-level invocations. The progression goes from lean but explicit to more elaborate and
    // implicit in terms of timeout behavior, credentials.

    <T extends Response> FutureCommandResult<T> call( Class<T> responseClass, Command command, Object... args )
            throws IOException, InstantiationException, IllegalAccessException;

    /**
     * Invokes a command on the server represented by this connection.
     * @param timeout timeout.
     * @param timeUnit timeunit for the timeout value.
     * @param responseClass the declared return type of the command that will be called.
     * @param command command to call
     * @param args arguments to pass to the command
     * @return FutureCommandResult containing the results of the call.
     * @throws IOException when there is a network error reading the command results.
     */
    <T extends Response> FutureCommandResult<T> call( long timeout, TimeUnit timeUnit, Class<T> responseClass,
            Command command, Object... args ) throws IOException, InstantiationException, IllegalAccessException;

    <T extends Response> FutureCommandResult<T> call( String userName, char[] password, Class<T> responseClass,
            Command command, Object... args ) throws IOException, InstantiationException, IllegalAccessException;

    /**
     * Invokes a command on the server represented by this connection using the specified credentials.
     * @param userName user name
     * @param password password
     * @param timeout timeout.
     * @param timeUnit timeunit for the timeout value.
     * @param responseClass the declared return type of the command that will be called.
     * @param command command to call
     * @param args arguments to pass to the command
     * @return FutureCommandResult containing the results of the call.
     * @throws IOException when there is a network error reading the command results.
     */
    <T extends Response> FutureCommandResult<T> call( String userName, char[] password, long timeout,
            TimeUnit timeUnit, Class<T> responseClass, Command command, Object... args )
            throws IOException, InstantiationException, IllegalAccessException;

    <T extends Response> FutureCommandResult<T> call( ByteString authenticationToken, Class<T> responseClass,
            Command command, Object... args ) throws IOException, InstantiationException, IllegalAccessException;

    /**
     * Invokes a command on the server represented by this connection using the specified authentication token.
     * @param authenticationToken authentication token
     * @param timeout timeout.
     * @param timeUnit timeunit for the timeout value.
     * @param responseClass the declared return type of the command that will be called.
     * @param command command to call
     * @param args arguments to pass to the command
     * @return FutureCommandResult containing the results of the call.
     * @throws IOException when there is a network error reading the command results.
     */
    <T extends Response> FutureCommandResult<T> call( ByteString authenticationToken, long timeout,
            TimeUnit timeUnit, Class<T> responseClass, Command command, Object... args )
            throws IOException, InstantiationException, IllegalAccessException;

    /**
     * Returns the number of calls queued for processing.
     * @return the number of calls waiting to be processed.
     */
    int getNumberOfCallsInQueue();
}
