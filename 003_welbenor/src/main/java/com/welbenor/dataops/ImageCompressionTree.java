/*
 * Holds the root of a node tree; the root has value 0 and no parent.
 */
package com.welbenor.dataops;

class ImageCompressionTree {
    ImageCompressionNode root;
    public ImageCompressionTree() {
        root = new ImageCompressionNode(null, 0);
    }
    
    public ImageCompressionNode root() {
        return root;
    }
}
