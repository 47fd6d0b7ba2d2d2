/*
 * The private code has no getter. valueOf(int) never reads the code; it indexes values(), which
 * matches only because codes 0–2 equal positions.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum MdmConnectionState {
    Invalid (0),
    Connected (1),
    Disconnected (2);
    private final int number;
    private final static MdmConnectionState states[] = values(); 
    MdmConnectionState(int value)
    {
        this.number = value;
    }
    
    public static MdmConnectionState valueOf(int state)
    {
        return states[state];
    }
    
    
    
}
