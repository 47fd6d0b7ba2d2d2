/*
 * Frames CLI traffic over a socket. setStreams must run first; connect then sends a one-time
 * connection header, send writes each request as a fixed header, a 32-byte token and the argument
 * bytes, and receive reads reply headers into CLIMessage objects, skipping keepalives. Payloads
 * stay raw byte arrays. Send and the keepalive getter share the instance lock.
 */
package com.emc.ecs.net.cli;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.net.ResultCode;
import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CliSerializer
{

    public static final int SOCKET_HEADER_TYPE__NONE = 0x0000;
    public static final int SOCKET_HEADER_TYPE__NOTIF = 0x0100;
    public static final int SOCKET_HEADER_TYPE__SND_RCV = 0x0200;
    public static final int SOCKET_HEADER_TYPE__SND_RCV_CB = 0x0300;
    public static final int SOCKET_HEADER_TYPE__NEW_CON = 0x0400;
    public static final int SOCKET_HEADER_TYPE__LOOPBACK = 0x0500;
    public static final int SOCKET_HEADER_TYPE__KEEPALIVE = 0x0600;

    //socket header packet version
    public static final int SOCKET_HEADER_VERSION__MAJOR = 1 << 6;
    public static final int SOCKET_HEADER_VERSION__MINOR = 1;
    public static final int SOCKET_HEADER_VERSION_IGNORE = 0xFF;
    public static final int SOCKET_HEADER_PREFIX = 0x42890000;
    /**
     * Prefix plus version bits: 0x42890000 | 0x40 | 0x01 gives 0x42890041.
     */
    public static final int SOCKET_HEADER_STATIC = SOCKET_HEADER_PREFIX | SOCKET_HEADER_VERSION__MAJOR | SOCKET_HEADER_VERSION__MINOR;
    public static final int SOCKET_HEADER_STATIC_NO_VERSION = SOCKET_HEADER_PREFIX | SOCKET_HEADER_VERSION_IGNORE;

    /**
     * Each prop value puts the message type in bits 8 to 11 of the static header; for example
     * SND_RCV_CB is 0x0300 | 0x42890041 = 0x42890341.
     */
    public static final int SOCKET_HEADER_PROP__NONE = SOCKET_HEADER_TYPE__NONE | SOCKET_HEADER_STATIC;
    public static final int SOCKET_HEADER_PROP__NOTIF = SOCKET_HEADER_TYPE__NOTIF | SOCKET_HEADER_STATIC;
    public static final int SOCKET_HEADER_PROP__SND_RCV = SOCKET_HEADER_TYPE__SND_RCV | SOCKET_HEADER_STATIC;
    public static final int SOCKET_HEADER_PROP__SND_RCV_CB = SOCKET_HEADER_TYPE__SND_RCV_CB | SOCKET_HEADER_STATIC;
    public static final int SOCKET_HEADER_PROP__NEW_CON = SOCKET_HEADER_TYPE__NEW_CON | SOCKET_HEADER_STATIC;
    public static final int SOCKET_HEADER_PROP__LOOPBACK = SOCKET_HEADER_TYPE__LOOPBACK | SOCKET_HEADER_STATIC;
    /**
     * Keepalive uses 0xFF in place of the version byte.
     */
    public static final int SOCKET_HEADER_PROP__KEEPALIVE = SOCKET_HEADER_TYPE__KEEPALIVE | SOCKET_HEADER_STATIC_NO_VERSION;

    /**
     * Every header carries a 100-byte extension area that receive may find a short payload in; the
     * connection header adds 16 padding bytes.
     */
    public static final int SOCKET_HEADER__DATA_SIZE_BYTES = 100;
    public static final int SOCKET_HEADER__CON_PADDING_SIZE_BYTES = 16;
    public static final int TOKEN_LENGTH = 32;

    protected NetworkDataOutputStream out;
    protected NetworkDataInputStream in;
    /**
     * Milliseconds of the last header read, of any type, not only keepalives.
     */
    private volatile long lastKeepalive = System.currentTimeMillis();
    private Logger log = LoggerFactory.getLogger( CliSerializer.class );

    public CliSerializer()
    {
    }

    /**
     * Must run before connect, send or receive, which otherwise hit null streams; a second call
     * replaces the streams without closing the old ones.
     */
    public void setStreams( InputStream input, OutputStream output )
    {
        out = new NetworkDataOutputStream( output );
        in = new NetworkDataInputStream( input );
    }

    /**
     * Concatenates the arguments in order, for example {1,2} and {3} give {1,2,3}; each element
     * must be a non-null byte array or the cast or loop throws.
     */
    public byte[] serialize( Object[] args ) throws IOException
    {
        if ( args == null )
        {
            return new byte[0];
        }
        else
        {
            List<Byte> tmp = new LinkedList<Byte>();

            for ( int i = 0; i < args.length; i++ )
            {
                byte[] bs = (byte[]) args[i];

                for ( int j = 0; j < bs.length; j++ )
                {
                    tmp.add( Byte.valueOf( bs[j] ) );
                }
            }

            return Bytes.toArray( tmp );
        }
    }

    /**
     * No decoding: the payload is returned as is, cast unchecked to T.
     */
    public <T> T deserialize( Class<T> type, byte[] payload ) throws InstantiationException,
            IllegalAccessException
    {
        return (T) payload;
    }

    public void connect( long connectionId ) throws IOException
    {
        // Marker, connection id, then 116 zero bytes (extension plus padding), flushed at once.
        out.writeInt( 0x42895441 );
        out.writeLong( connectionId );
        out.writeBytes( 0, SOCKET_HEADER__DATA_SIZE_BYTES + SOCKET_HEADER__CON_PADDING_SIZE_BYTES );
        out.flush();
    }

    /**
     * Synchronized so concurrent senders cannot interleave the header, token and argument bytes of
     * different messages.
     */
    public synchronized void send( int messageId, ByteString token, int code, int group, byte... args ) throws IOException
    {
        log.trace( "sending message #" + messageId );
        sendMessageHeader( messageId, code, group, args );
        sendAuthentication( token );
        sendArguments( args );
        out.flush();
        log.trace( "done sending message #" + messageId );
    }

    public void sendMessageHeader( int messageId, int code, int group, byte... args ) throws IOException
    {
        // The size counts the token too: 10 argument bytes give 42, none give 32.
        int msgSize = ( args == null ? 0 : args.length ) + TOKEN_LENGTH;

        out.writeInt( 0x42895241 );
        out.writeInt( msgSize );
        out.writeInt( code );
        out.writeInt( group );
        out.writeInt( messageId );

        out.writeInt( 0x00 );  //socketType

        // A zero int and 100 zero bytes fill the extension area; sends never place data in it.
        out.writeInt( 0x00 );
        out.writeBytes( 0, SOCKET_HEADER__DATA_SIZE_BYTES );
    }

    public void sendAuthentication( ByteString token ) throws IOException
    {
        // A missing token is sent as 32 zero bytes so the frame keeps its layout.
        if ( token == null )
        {
            out.write( new byte[TOKEN_LENGTH] );
        }
        else
        {
            byte[] tokenArray = token.toByteArray();

            // A token of another length is logged with a stack trace but still written.
            if ( tokenArray.length != TOKEN_LENGTH )
                log.error( "token length not correct", new RuntimeException() );

            out.write( tokenArray );
        }
    }

    public void sendArguments( byte... args ) throws IOException
    {
        out.write( args );
    }

    public synchronized long getLastKeepalive()
    {
        return lastKeepalive;
    }

    /**
     * Loops until a non-keepalive header arrives, so keepalives are consumed here and never
     * returned.
     */
    public CLIMessage receive() throws IOException
    {
        int prop = 0;
        int dataLen = 0;
        int context = 0;
        int grpId = 0;
        int msgId = 0;
        int dataLenInExt = 0;
        ResultCode rc = null;
        byte[] buffer = null;
        boolean allocationUnsuccessful = false;

        do
        {
            prop = in.readInt();

            synchronized ( this )
            {
                lastKeepalive = System.currentTimeMillis();
            }

            dataLen = in.readInt();
            context = in.readInt();
            grpId = in.readInt();
            msgId = in.readInt();
            in.readInt();
            dataLenInExt = in.readInt();
            // These two types always treat the payload as following the extension area.
            if ( prop == CliSerializer.SOCKET_HEADER_PROP__KEEPALIVE ||
                    prop == CliSerializer.SOCKET_HEADER_PROP__NEW_CON )
            {
                dataLenInExt = 0;
            }

            // Any prop other than keepalive or SND_RCV_CB, NEW_CON included, throws IOException;
            // for replies the context field holds the result code.
            if ( prop != CliSerializer.SOCKET_HEADER_PROP__KEEPALIVE )
            {
                log.trace( "received real message with id " + msgId );
                if ( prop == CliSerializer.SOCKET_HEADER_PROP__SND_RCV_CB )
                {
                    rc = ResultCode.getByCode( context );
                    log.trace( "rc is " + rc );
                }
                else
                {
                    throw new IOException( "Invalid prop: " + prop );
                }
            }
            if ( dataLen < 0 )
            {
                throw new IOException( "Invalid data length: " + dataLen );
            }
            try
            {
                buffer = new byte[dataLen];
            }
            catch ( OutOfMemoryError e )
            {
                // The message is still consumed and returned, but with the too-large result code
                // in place of the server's.
                log.error( "Out of memory error when allocating " + dataLen + " bytes" );
                rc = ResultCode.LIA_FILE_IS_TOO_LARGE;
                allocationUnsuccessful = true;

            }
            // Skips dataLen + 100 - dataLenInExt bytes, so a payload counted inside the extension
            // is not skipped twice.
            if ( allocationUnsuccessful )
            {
                //Skip the whole buffer.
                in.skipBytes( ( dataLen + SOCKET_HEADER__DATA_SIZE_BYTES - dataLenInExt ) );
            }
            else if ( dataLenInExt > 0 )
            {
                // Here the payload starts inside the extension: with dataLenInExt 20 and dataLen
                // 20, 20 bytes are read and 80 skipped.
                in.readFully( buffer );
                in.skipBytes( SOCKET_HEADER__DATA_SIZE_BYTES - dataLenInExt );
            }
            else
            {
                // Otherwise the whole extension is skipped and the payload follows it.
                in.skipBytes( SOCKET_HEADER__DATA_SIZE_BYTES );
                in.readFully( buffer );
            }
        }
        while ( prop == CliSerializer.SOCKET_HEADER_PROP__KEEPALIVE );

        return new CLIMessage( msgId, rc, buffer );
    }

    /**
     * Works even if setStreams never ran; a failure closing the input is printed and the output is
     * still closed.
     */
    public void close()
    {
        if ( in != null )
        {
            try
            {
                in.close();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
        }

        if ( out != null )
        {
            try
            {
                out.close();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One received reply; setRC lets a caller replace the result code afterwards.
     */
    public static class CLIMessage
    {
        private int messageId;
        private byte[] payload;
        private ResultCode rc;

        CLIMessage( int messageId, ResultCode rc, byte[] payload )
        {
            this.messageId = messageId;
            this.payload = payload;
            this.rc = rc;
        }

        public int getMessageId()
        {
            return messageId;
        }

        public byte[] getPayload()
        {
            return payload;
        }

        public ResultCode getRc()
        {
            return rc;
        }

        public void setRC( ResultCode rc )
        {
            this.rc = rc;
        }

        @Override
        public String toString()
        {
            return "CLIMessage{ messageid=" + messageId + ", rc=" + rc + "}";
        }


    }
}
