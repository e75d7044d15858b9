/*
 * Caches values under soft references in an access-ordered LinkedHashMap that drops its least
 * recently used entry once it holds more than maxSize entries. The outer class wraps and unwraps
 * each SoftReference, and the inner subclass puts get, put, remove and clear behind one lock. A
 * value the garbage collector has cleared reads as null, the same as a missing key.
 */
package com.tordalia.cdbc.utils;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * LRUMap is a LRU_Cache whose values are held by soft references
 *
 * @param <K>
 * @param <V>
 */

public class LRUMap<K, V> {
	@SuppressWarnings("serial")
	class LRUMapImpl<IK, IV> extends LinkedHashMap<IK, IV> {
		private final ReentrantLock lock = new ReentrantLock();
		private final int maxSize;

		public LRUMapImpl(int initCapacity, int maxSize) {
			// With accessOrder true, every get moves the entry to the tail, so even reads change
			// the map; that is why get takes the lock too.
			super(initCapacity, 0.75f, true);
			this.maxSize = maxSize;
		}

		public LRUMapImpl(int maxSize) {
			// Starts the table at a quarter of maxSize, so 100 gives 25, and lets it grow from
			// there.
			super((maxSize >> 2), 0.75f, true);
			this.maxSize = maxSize;
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<IK, IV> eldest) {
			// Checked after each insertion: with maxSize 2, a third distinct put evicts the entry
			// accessed longest ago.
			if (size() > maxSize){
				return true;
			}
			return false;
		}

		@Override
		public IV get(Object key) {
			try {
				lock.lock();
				return super.get(key);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public IV put(IK key, IV val) {
			try {
				lock.lock();
				return super.put(key, val);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public IV remove(Object key) {
			try {
				lock.lock();
				return super.remove(key);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void clear() {
			try {
				lock.lock();
				super.clear();
			} finally {
				lock.unlock();
			}
		}
	}

	private LRUMapImpl<K, SoftReference<V>> _CACHE;

	public LRUMap(int initCapacity, int maxSize) {
		_CACHE = new LRUMapImpl<K, SoftReference<V>>(initCapacity, maxSize);
	}

	public LRUMap(int maxSize) {
		_CACHE = new LRUMapImpl<K, SoftReference<V>>(maxSize);
	}

	/**
	 * 添加Cache 软引用作为Value
	 * 
	 * @param key
	 * @param val
	 * @return
	 */
	public V put(K key, V val) {
		SoftReference<V> r = new SoftReference<V>(val);

		SoftReference<V> v = _CACHE.put(key, r);

		return (v == null) ? null : v.get();
	}

	/**
	 * 获取缓存数据 在已经进行过移除操作时实际上是不存在的
	 * 
	 * @param key
	 * @return
	 */
	public V get(K key) {
		SoftReference<V> r = _CACHE.get(key);
		// An entry whose referent was cleared stays in the map, still counts toward size and
		// eviction, and yields null here.
		return (r == null) ? null : r.get();
	}

	/**
	 * 移除对应项
	 * 
	 * @param key
	 * @return
	 */
	public V remove(K key) {
		SoftReference<V> r = _CACHE.remove(key);
		return (r == null) ? null : r.get();
	}

	/**
	 * Cache清空
	 */
	public void clear() {
		_CACHE.clear();
	}

	/**
	 * 取Cache的keys
	 * 
	 * @return
	 */
	public Set<K> keySet() {
		return _CACHE.keySet();
	}

	/**
	 * Cache大小
	 * 
	 * @return
	 */
	public int size() {
		return _CACHE.size();
	}

}
