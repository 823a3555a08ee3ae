package com.welbenor.datastruct;

/**
 * Every link setter throws a RuntimeException when asked to link a node to itself.
 */
public class RBNode<K extends Comparable,V> extends LLNode{
	
	private K key;	
	private V obj;
	RBNode<K,V> parent;
	RBNode<K,V> left;
	RBNode<K,V> right;
	
	NodeColor col;
	
	public RBNode(){
		col = NodeColor.RED;
		init();
	}
	
	/**
	 * Creates a node with the boolean as it's colors.
	 * @param isBlack should this node be black or red?
	 */
	public RBNode(boolean isBlack){
		// The color is set separately from init(), because init() clears the key, object and links
		// but leaves the color.
		col = NodeColor.RED;
		if(isBlack){
			init();
			col = NodeColor.BLACK;
		}else{
			init();
		}
	}
	
	/**
	 * Initialises a RBNode's key, object and links to null. The color is left unchanged.
	 */
	public void init(){
		key = null;
		obj = null;
		parent = null;
		right = null;
		left = null;
		
	}
	
	public NodeColor getColor(){
		return col;
	}
	
	public void setColor(NodeColor color){
		col = color;
	}
	
	public K getKey(){
		return key;
	}
	
	public void setKey(K key){
		this.key = key;
	}
	
	public V getObj(){
		return obj;
	}
	
	public void setObj(V object){
		obj = object;
	}
	
	public RBNode <K,V> parent(){
		return parent;
	}
	
	public void setParent(RBNode<K,V> parent){
		if (parent == this) throw new RuntimeException();
		this.parent = parent;
	}
	
	public RBNode<K,V> left(){
		return left;
	}
	
	public void setLeft(RBNode<K,V> left){
		if (left == this) throw new RuntimeException();
		this.left = left;
	}
	
	public RBNode<K,V> right(){
		return right;
	}
	
	public void setRight(RBNode<K,V> right){
		if (right == this) throw new RuntimeException();
		this.right = right;
	}
	
	/**
	 * @return parent's parent.
	 */
	public RBNode<K,V> grandparent(){
		// This requires a non-null parent. A root node throws NullPointerException here and in
		// uncle().
		return parent().parent();
	}
	
	/**
	 * @return the parent's sibling, or null if there is no grandparent.
	 */
	public RBNode<K,V> uncle(){
		if(grandparent() == null) return null;
		return parent.sibling();
	}
	
	/**
	 * @return the node who's parent is the same as this'.
	 */
	public RBNode<K,V> sibling(){
		// This requires a parent. If this is the left child it returns the right one, otherwise it
		// returns the left.
		if(parent.left() == this) return parent.right();
		return parent.left();
	}
	
	@Override
	public String toString(){
		// The parent is checked before grandparent() is called, so a root prints null for both p
		// and gp.
		return "node{ " + key + ": " + obj + " p=" + (parent==null ? null : parent.getKey()) + ", gp=" + (parent==null||grandparent()==null ? null : grandparent().getKey());
	}
}
