/*
 * Collects written bytes in a list of 1024-byte chunks, adding a new chunk whenever the current
 * one fills, and joins them into one array on request. bufferPart is the last chunk in the list
 * and bufferIndex counts the bytes used in it.
 */
package com.welbenor.io;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * (Roughly) similar to a ByteArrayOutputStream but keeps all of the dumps in different arrays.
 *
 */
public class MarkedOutputStream {
    static final int MINIBUFFER_SIZE = 1024;
    
    
    LinkedList<byte[]> buffer;
    byte[] bufferPart;
    
    // Marks the spot we are at in bufferPart
    int bufferIndex;
    
    
    public MarkedOutputStream() {
        buffer = new LinkedList<byte[]>();
        bufferPart = new byte[MINIBUFFER_SIZE];
        bufferIndex = 0;
        buffer.add(bufferPart);
    }
    
    public void write(byte towrite) {
        write(new byte[] {towrite});
    }
    
    public void write(byte[] towrite) {
        write(towrite, towrite.length);
    }
    
    public void write(byte[] towrite, int writeSize) {
        int written = 0;
        while (written < writeSize) {
            // Copies only what fits in the current chunk; writing 1500 bytes to a new stream
            // copies 1024, starts a chunk, then copies 476.
            int writeAmount = Math.min(writeSize - written, bufferPart.length - bufferIndex);
            System.arraycopy(towrite, written, bufferPart, bufferIndex, writeAmount);
            written += writeAmount;
            bufferIndex += writeAmount;
            if (bufferIndex > MINIBUFFER_SIZE) {
                stdio.debugAndLog(this, "Well, that should have crashed. BufferIndex is out of bounds.");
            }
            // A full chunk is replaced at once, even when nothing is left to write, so getSize
            // stays full chunks times 1024 plus bufferIndex; exactly 1024 bytes gives two chunks
            // and size 1024.
            if (bufferIndex  == MINIBUFFER_SIZE) {
                bufferPart = new byte[MINIBUFFER_SIZE];
                this.buffer.add(bufferPart);
                bufferIndex = 0;
            }
        }
    }
    
    
    // Do not call during writes. 
    public byte[] getBuffer() {
       ListIterator<byte[]> iter = buffer.listIterator();
       byte[] toReturn = new byte[getSize()];
       int pos = 0;
       while (iter.hasNext()) {
           byte[] miniBuffer = iter.next();
           // The last chunk is copied only up to bufferIndex bytes, because toReturn is sized by
           // getSize.
           int numBytes = Math.min(miniBuffer.length, toReturn.length - pos);
           System.arraycopy(miniBuffer, 0, toReturn, pos, numBytes);
           pos += numBytes;
       }
       return toReturn;
    }
    
    public int getSize() {
        return (buffer.size() - 1) * MINIBUFFER_SIZE + bufferIndex; 
    }
}
