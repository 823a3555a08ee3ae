package com.welbenor.dataops;

import com.welbenor.datastruct.Coordinate;

/**
 * A frame used by the Image Compression Algorithm to simplify computation on
 * and around axis-aligned rectangles and specifiers thereof.
 *
 * @see ImageCompression
 */
class ImageCompressionFrame {
    /**
     * Both corners are inclusive: right and bottom are the last pixel column and row.
     */
    Coordinate topLeft, bottomRight;
    
    public ImageCompressionFrame(int l, int u, int r, int b) {
        topLeft = new Coordinate(l, u);
        bottomRight = new Coordinate(r, b);
    }
    
    /**
     * Keeps the given Coordinate references as they are.
     */
    public ImageCompressionFrame(Coordinate t, Coordinate bRight) {
        topLeft = t;
        bottomRight = bRight;
    }
    
    public int left() {
        return topLeft.intX();
    }
    public int right() {
        return bottomRight.intX();
    }
    public int top() {
        return topLeft.intY();
    }
    public int bottom() {
        return bottomRight.intY();
    }
    public String toString() {
        return "Frame: l: "+left()+", u: "+top()+", r: "+right()+", b: "+bottom();
    }
}
