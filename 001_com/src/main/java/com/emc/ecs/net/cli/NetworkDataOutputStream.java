/*
 * Writes ints and longs in the little-endian order that NetworkDataInputStream reads back, plus
 * runs of a repeated byte, directly to the wrapped stream.
 */
package com.emc.ecs.net.cli;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the fixed-width integers of the socket headers, least significant byte first.
 */
public class NetworkDataOutputStream extends FilterOutputStream
{
    public NetworkDataOutputStream( OutputStream out )
    {
        super( out );
    }

    public void writeInt( int value ) throws IOException
    {
        // write(int) keeps only the low 8 bits, so 0x12345678 goes out as 78 56 34 12.
        out.write( value );
        out.write( value >>> 8 );
        out.write( value >>> 16 );
        out.write( value >>> 24 );
    }

    public void writeLong( long value ) throws IOException
    {
        // The low 32 bits go first, then the high 32, matching readLong.
        writeInt( (int) value );
        writeInt( (int) ( value >>> 32 ) );
    }

    /**
     * Writes count copies of the byte value.
     */
    public void writeBytes( int value, int count ) throws IOException
    {
        for ( int i = 0; i < count; i++ )
        {
            out.write( value );
        }
    }

    @Override
    public void write( byte[] b, int off, int len ) throws IOException
    {
        // Passes the whole slice on in one call; FilterOutputStream's own version would write it
        // byte by byte.
        out.write( b, off, len );
    }
}
