package com.welbenor.datastruct;

/**
 * A red-black tree: a sorted map that stays balanced, so that insertion,
 * search and removal take O(log n). Equal keys are all kept, in the order
 * they were inserted.
 */
public class RBTree<K extends Comparable,V>{
	
	private final RBNode<K,V> nil = new RBNode<K,V>(true); // the black leaf under every node
	private RBNode<K,V> root = nil;
	private int size = 0;
	
	/**
	 * @param unused kept for the callers' form; the tree behaves the same either way.
	 */
	public RBTree(boolean unused){
	}
	
	public int size(){
		return size;
	}
	
	/**
	 * Inserts a value under a key; a key already present is kept too, and the new one comes after it.
	 */
	public void insert(K key, V value){
		RBNode<K,V> z = new RBNode<K,V>();
		z.setKey(key);
		z.setObj(value);
		z.left = nil;
		z.right = nil;
		RBNode<K,V> y = nil;
		RBNode<K,V> x = root;
		while(x != nil){
			y = x;
			x = key.compareTo(x.getKey()) < 0 ? x.left : x.right;
		}
		z.parent = y;
		if(y == nil) root = z;
		else if(key.compareTo(y.getKey()) < 0) y.left = z;
		else y.right = z;
		size++;
		insertFixup(z);
	}
	
	private void insertFixup(RBNode<K,V> z){
		while(z.parent.col == NodeColor.RED){
			RBNode<K,V> gp = z.parent.parent;
			boolean parentIsLeft = z.parent == gp.left;
			RBNode<K,V> uncle = parentIsLeft ? gp.right : gp.left;
			if(uncle.col == NodeColor.RED){
				z.parent.col = NodeColor.BLACK;
				uncle.col = NodeColor.BLACK;
				gp.col = NodeColor.RED;
				z = gp;
			}else{
				if(z == (parentIsLeft ? z.parent.right : z.parent.left)){
					z = z.parent;
					rotate(z, parentIsLeft);
				}
				z.parent.col = NodeColor.BLACK;
				gp.col = NodeColor.RED;
				rotate(gp, !parentIsLeft);
			}
		}
		root.col = NodeColor.BLACK;
	}
	
	/**
	 * Rotates x down to the left (its right child takes its place), or down to the right.
	 */
	private void rotate(RBNode<K,V> x, boolean toLeft){
		RBNode<K,V> y = toLeft ? x.right : x.left;
		RBNode<K,V> inner = toLeft ? y.left : y.right;
		if(toLeft) x.right = inner; else x.left = inner;
		if(inner != nil) inner.parent = x;
		y.parent = x.parent;
		if(x.parent == nil) root = y;
		else if(x == x.parent.left) x.parent.left = y;
		else x.parent.right = y;
		if(toLeft) y.left = x; else y.right = x;
		x.parent = y;
	}
	
	private RBNode<K,V> find(K key){
		RBNode<K,V> x = root;
		RBNode<K,V> found = null;
		while(x != nil){
			int c = key.compareTo(x.getKey());
			if(c == 0) found = x;
			x = c <= 0 ? x.left : x.right; // keep left for the first of equal keys
		}
		return found;
	}
	
	/**
	 * @return the value of the first entry under the key, or null.
	 */
	public V get(K key){
		RBNode<K,V> n = find(key);
		return n == null ? null : n.getObj();
	}
	
	public V getMin(){
		RBNode<K,V> n = minNode();
		return n == null ? null : n.getObj();
	}
	
	public V getMax(){
		if(root == nil) return null;
		RBNode<K,V> x = root;
		while(x.right != nil) x = x.right;
		return x.getObj();
	}
	
	/**
	 * Removes the first entry with the smallest key.
	 * @return its value, or null when the tree is empty.
	 */
	public V removeMin(){
		RBNode<K,V> n = minNode();
		if(n == null) return null;
		delete(n);
		return n.getObj();
	}
	
	/**
	 * Removes the first entry under the key, if there is one.
	 */
	public void remove(K key){
		RBNode<K,V> n = find(key);
		if(n != null) delete(n);
	}
	
	/**
	 * @return the node with the smallest key, or null when the tree is empty.
	 */
	public RBNode<K,V> minNode(){
		if(root == nil) return null;
		return subtreeMin(root);
	}
	
	private RBNode<K,V> subtreeMin(RBNode<K,V> x){
		while(x.left != nil) x = x.left;
		return x;
	}
	
	/**
	 * @return the node after n in key order, or null past the end.
	 */
	public RBNode<K,V> succ(RBNode<K,V> n){
		if(n.right != nil) return subtreeMin(n.right);
		RBNode<K,V> p = n.parent;
		while(p != nil && n == p.right){
			n = p;
			p = p.parent;
		}
		return p == nil ? null : p;
	}
	
	public RBKeyIterator<K,V> keyIterator(){
		return new RBKeyIterator<K,V>(this);
	}
	
	private void transplant(RBNode<K,V> u, RBNode<K,V> v){
		if(u.parent == nil) root = v;
		else if(u == u.parent.left) u.parent.left = v;
		else u.parent.right = v;
		v.parent = u.parent;
	}
	
	private void delete(RBNode<K,V> z){
		RBNode<K,V> y = z;
		NodeColor removedColor = y.col;
		RBNode<K,V> x;
		if(z.left == nil){
			x = z.right;
			transplant(z, z.right);
		}else if(z.right == nil){
			x = z.left;
			transplant(z, z.left);
		}else{
			y = subtreeMin(z.right);
			removedColor = y.col;
			x = y.right;
			if(y.parent == z){
				x.parent = y;
			}else{
				transplant(y, y.right);
				y.right = z.right;
				y.right.parent = y;
			}
			transplant(z, y);
			y.left = z.left;
			y.left.parent = y;
			y.col = z.col;
		}
		size--;
		if(removedColor == NodeColor.BLACK) deleteFixup(x);
		nil.parent = null;
	}
	
	private void deleteFixup(RBNode<K,V> x){
		while(x != root && x.col == NodeColor.BLACK){
			boolean isLeft = x == x.parent.left;
			RBNode<K,V> w = isLeft ? x.parent.right : x.parent.left;
			if(w.col == NodeColor.RED){
				w.col = NodeColor.BLACK;
				x.parent.col = NodeColor.RED;
				rotate(x.parent, isLeft);
				w = isLeft ? x.parent.right : x.parent.left;
			}
			RBNode<K,V> near = isLeft ? w.left : w.right;
			RBNode<K,V> far = isLeft ? w.right : w.left;
			if(near.col == NodeColor.BLACK && far.col == NodeColor.BLACK){
				w.col = NodeColor.RED;
				x = x.parent;
			}else{
				if(far.col == NodeColor.BLACK){
					near.col = NodeColor.BLACK;
					w.col = NodeColor.RED;
					rotate(w, !isLeft);
					w = isLeft ? x.parent.right : x.parent.left;
				}
				w.col = x.parent.col;
				x.parent.col = NodeColor.BLACK;
				(isLeft ? w.right : w.left).col = NodeColor.BLACK;
				rotate(x.parent, isLeft);
				x = root;
			}
		}
		x.col = NodeColor.BLACK;
	}
}
