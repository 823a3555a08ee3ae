/*
 * Stores one single-color rectangle as a color-table index and two corner addresses of the form
 * y*width+x, and derives its edges from them using ImageCompression.width. It converts to and from
 * the 9-byte record that compress writes and uncompress reads.
 */
package com.welbenor.dataops;

import com.welbenor.io.MarkedInputStream;

/**
 * A rectangle used by the Image Compression Algorithm.
 */
class ImageCompressionRect {
    int color;
    int topLeft, bottomRight;
    int left, top, right, bottom;
    
    public ImageCompressionRect(int color, int topLeft, int bottomRight) {
        this.color = color;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        // ImageCompression.width must already hold the image width, since the corners are split by
        // it; with width 10, address 23 gives left 3 and top 2.
        left = topLeft % ImageCompression.width;
        top = topLeft / ImageCompression.width;
        right = bottomRight % ImageCompression.width;
        bottom = bottomRight / ImageCompression.width;
    }
    
    public ImageCompressionRect(byte[] array) {
        
        MarkedInputStream b = new MarkedInputStream(array);
        // Masking reads the byte as 0 to 255, so only color indexes in that range survive the
        // round trip.
        color = b.get() & 0xFF;
        topLeft = BitOperations.toInt(b.get(4));
        bottomRight = BitOperations.toInt(b.get(4));
        left = topLeft % ImageCompression.width;
        top = topLeft / ImageCompression.width;
        right = bottomRight % ImageCompression.width;
        bottom = bottomRight / ImageCompression.width;
    }
        
    public int top() {
        return top;
    }
    public int bottom() {
        return bottom;
    }
    public int left() {
        return left;
    }
    public int right() {
        return right;
    }
    /**
     * @param array the array to use.  Must be 9 bytes in length. Written as 1 byte for color, 4
     * bytes for topLeft, 4 bytes for bottomRight. 
     */
    public void toBytes(byte[] array) {
        int i = 0;
        // Only the low 8 bits of the color index are written.
        array[0] = (byte) color;
        i++;
        
        BitOperations.toByteArray(topLeft, array, 1);
        i += 4;
        
        BitOperations.toByteArray(bottomRight, array, 5);
    }
    public int color() {
        return color;
    }
}
