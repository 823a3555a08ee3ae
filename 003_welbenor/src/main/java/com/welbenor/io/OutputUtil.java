package com.welbenor.io;

import com.welbenor.dataops.BitOperations;

import java.io.UnsupportedEncodingException;

/**
 * OutputUtil - utility functions to help with files/ serialization
 *
 */
public class OutputUtil {
    
    public static byte[] serializeString(String input) {
        try {
            // Characters outside ISO-8859-1 are replaced with '?', so such strings do not read
            // back unchanged.
            byte[] buffer = input.getBytes("ISO-8859-1");
            return serialize(buffer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    // Prefixes the data with its length as a 4-byte int
    public static byte[] serialize(byte[] buffer) {
        byte[] retVal = new byte[buffer.length + 4];
        
        // readString decodes this prefix with BitOperations.toInt, so both sides share
        // BitOperations' byte order.
        BitOperations.toByteArray(buffer.length, retVal, 0);
        System.arraycopy(buffer, 0, retVal, 4, buffer.length);
        return retVal;
    }
}
