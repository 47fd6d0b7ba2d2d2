/*
 * Wraps a stream in a DataInputStream and reads little-endian ints and longs and exact byte counts
 * from it, throwing EOFException when the data runs out.
 */
package com.emc.ecs.net.cli;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the fixed-width integers of the socket headers, least significant byte first.
 */
public class NetworkDataInputStream extends FilterInputStream
{
    public NetworkDataInputStream( InputStream in )
    {
        super( new DataInputStream( in ) );
    }

    public int readInt() throws IOException
    {
        byte[] b = new byte[4];
        readFully( b );
        // Bytes 78 56 34 12 give 0x12345678; masking each byte with 0xFF stops a negative byte
        // from sign-extending over the higher bytes.
        return ( b[0] & 0xFF ) | ( b[1] & 0xFF ) << 8 | ( b[2] & 0xFF ) << 16 | ( b[3] & 0xFF ) << 24;
    }

    public long readLong() throws IOException
    {
        // The first int read is the low half; masking it to an unsigned value keeps a value such
        // as 0x80000000 from filling the high 32 bits with ones.
        return ( readInt() & 0xFFFFFFFFL ) | ( (long) readInt() << 32 );
    }

    public void readFully( byte[] b ) throws IOException
    {
        ( (DataInputStream) in ).readFully( b );
    }

    /**
     * Skips all n bytes, or throws EOFException when the stream ends first.
     */
    public void skipBytes( int n ) throws IOException
    {
        while ( n > 0 )
        {
            // skip may return 0 before the stream ends, so a one-byte read decides whether any
            // data remains.
            long skipped = in.skip( n );
            if ( skipped <= 0 )
            {
                if ( in.read() < 0 )
                {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
