/*
 * Holds one address in a tree linked through parent references, so a search can rebuild the route
 * to any reached node by walking back up to the root.
 */
package com.welbenor.dataops;

import java.util.ArrayList;
import java.util.LinkedList;

class ImageCompressionNode {
    public Integer value;
    public ImageCompressionNode parent;
    public ArrayList<ImageCompressionNode> children;
    
    public ImageCompressionNode(ImageCompressionNode par, Integer val) {
        value = val;
        parent = par;
        children = new ArrayList<ImageCompressionNode>();
    }
    
    /**
     * Also points the child back at this node, so its path() runs through here.
     */
    public void putchild(ImageCompressionNode n) {
        children.add(n);
        n.setParent(this);
    }
    
    public ImageCompressionNode parent() {
        return parent;
    }
    
    public Integer value() {
        return value;
    }
    
    public void setParent(ImageCompressionNode n) {
        parent = n;
    }
    
    /**
     * Recurses to the root first, so the list runs from the root's value down to this node's
     * value. A root alone gives a one-element list, and each call builds a new list.
     */
    public LinkedList<Integer> path() {
        LinkedList<Integer> l;
        if(parent != null) {
            l = parent.path();
            l.add(value);
        } else {
            l = new LinkedList<Integer>();
            l.add(value);
        }
        return l;
    }
    
    public void putchild(Integer i) {
        children.add(new ImageCompressionNode(this, i));
    }
}
