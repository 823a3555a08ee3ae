/*
 * Reads a byte array in order through a cursor, marker, that each successful get or skip moves
 * forward and reset moves back to the start. A read that would pass the end does not throw: it
 * logs a debug message and leaves the marker where it was.
 */
package com.welbenor.io;

public class MarkedInputStream {
    byte[] buffer;
    int marker;
    
    public MarkedInputStream(byte[] content) {
        marker = 0;
        buffer = content;
    }
    
    /**
     * With no byte left, get(1) returns an empty array, so indexing it throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte get() {
        return get(1)[0];
    }
    
    public void skip(int numOfBytes) {
        // Skips are clamped to the end; with a 10-byte buffer and marker 8, skip(5) leaves marker
        // at 10.
        if (marker + numOfBytes > buffer.length) {
            marker = buffer.length;
        } else {
            marker += numOfBytes; 
        }
    }
    
    public byte[] get(int amount) {
        byte[] output = new byte[0];
        int remaining = amount;
        if (marker + remaining > buffer.length) {
            stdio.debug(this, "Request goes outside buffer, marker = " + marker + ", request = " + amount);
        } else {
            output = new byte[amount];
            System.arraycopy(buffer, marker, output, 0, amount);
            marker += amount;
        }
        return output;
    }
    
    /**
     * If the request passes the end, the caller's array comes back unchanged.
     */
    public byte[] get(byte[] output) {
        // This is a hovering array that the caller allocated
        int remaining = output.length;
        if (marker + remaining > buffer.length) {
            stdio.debug(this, "Request goes outside buffer, marker = " + marker + ", request = " + remaining);
        } else {
            System.arraycopy(buffer, marker, output, 0, remaining);
            marker += remaining;
        }
        return output;
    }
    
    public void reset() {
        marker = 0; 
    }
    
    public int size() {
        return buffer.length;
    }
    
   public int remaining() {
       return buffer.length - marker;
   }
   
   public int markerPosition() {
       return marker;
   }
}
