package com.welbenor.io;

import com.welbenor.dataops.BitOperations;

import java.io.UnsupportedEncodingException;

public class InputUtil {
    
    /**
     * Function: readString
     * @param input
     * @param offset, index of the start of a string record
     * @return the next string (as specified by OutputUtil.serializeString) in <input>, starting from index <offset>, or the empty string if there is no such thing.
     */
    public static String readString(byte[] input, int offset) {
        // A record is a 4-byte length followed by that many ISO-8859-1 bytes, one byte per
        // character. For example, "Hi" takes 6 bytes, so the next record starts at offset + 6.
        int remainingBytes = input.length - offset;
        if (remainingBytes >= 4) {
            byte[] lengthBuf = new byte[4];
            System.arraycopy(input, offset, lengthBuf, 0, 4);
            int length = BitOperations.toInt(lengthBuf);
            // A record cut short, or fewer than 4 bytes left, yields "" instead of throwing.
            if (remainingBytes - 4 >= length) {
                try {
                    return new String(input, offset + 4, length, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
