/*
 * Keeps two HashMaps as mirrors, key to value and value to key, so lookups work in both
 * directions. Each mutator updates both maps to keep pairs one-to-one. Size, views and hashing
 * come from the forward map alone.
 */
package com.welbenor.datastruct;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BidirectionalMap<K, V> implements Map {
	HashMap<K, V> keyValMap;
	HashMap<V, K> valKeyMap;

	public BidirectionalMap() {
		keyValMap = new HashMap<K, V>();

		valKeyMap = new HashMap<V, K>();
	}

	public void clear() {
		keyValMap.clear();
		valKeyMap.clear();
	}

	public boolean containsKey(Object arg) {
		// A key mapped to null counts as absent here, because the check is on the returned value.
		return keyValMap.get(arg) != null;
	}

	public boolean containsValue(Object arg) {
		return valKeyMap.get(arg) != null;
	}

	public Set<Map.Entry<K, V>> entrySet() {
		return keyValMap.entrySet();
	}

	/**
	 * Compares identity only, so two maps with equal pairs are still unequal.
	 */
	public boolean equals(Object arg) {
		return this == arg;
	}

	public V get(Object arg) {
		return keyValMap.get(arg);
	}
	
	public V getByKey(Object arg) {
		return keyValMap.get(arg);
	}
	
	public K getByVal(Object arg) {
		return valKeyMap.get(arg);
	}

	public int hashCode() {
		return keyValMap.hashCode();
	}

	public boolean isEmpty() {
		return keyValMap.isEmpty() && valKeyMap.isEmpty();
	}

	public Set<K> keySet() {
		return keyValMap.keySet();
	}

	/**
	 * Drops the reverse entry of the key's old value. If the value was held by another key, it
	 * drops that key too. With put(a, 1) then put(b, 1), a is removed and only b maps to 1.
	 */
	public V put(Object key, Object val) {
		V old = keyValMap.put((K) key, (V) val);
		valKeyMap.remove(old);
		K oldKey = valKeyMap.put((V) val, (K) key);
		if (oldKey != null && !oldKey.equals(key)) keyValMap.remove(oldKey);

		return old;
	}

	public void putAll(Map arg) {
		// Routed through put so the one-to-one rule holds for every copied pair.
		for (Object key : arg.keySet()) put(key, arg.get(key));
	}

	public V remove(Object arg) {
		Object removedObject = keyValMap.remove(arg);
		
		if (removedObject != null) {
			valKeyMap.remove(removedObject);
		}
		
		return (V) removedObject;
	}
	
	public void removeByVal(Object arg) {
		Object removedObject = valKeyMap.remove(arg);
		keyValMap.remove(removedObject);
	}

	public int size() {
		return keyValMap.size();
	}

	public Collection<V> values() {
		return keyValMap.values();
	}
}
