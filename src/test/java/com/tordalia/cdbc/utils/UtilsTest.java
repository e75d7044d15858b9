/*
 * Checks two helpers: that LRUMap evicts by recency of access, and that TaskExecutor runs a task
 * on its own and rejects a start time in the past.
 */
package com.tordalia.cdbc.utils;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void lruMapDropsTheLeastRecentlyUsedFirst() {
		LRUMap<String, String> map = new LRUMap<String, String>(2);
		map.put("a", "1");
		map.put("b", "2");
		assertEquals("1", map.get("a"));
		// The get of "a" made "b" the least recently used, so with capacity 2 this put evicts "b".
		map.put("c", "3");
		assertNull(map.get("b"));
		assertEquals("1", map.get("a"));
		assertEquals("3", map.get("c"));
	}

	@Test
	public void taskExecutorRunsTasksAndRefusesAPastStart() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		TaskExecutor.addTask(new Task() {
			public void execute() {
				ran.countDown();
			}
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		try {
			// The start is one second in the past, so it must be refused.
			TaskExecutor.addTask(ran::countDown, new Date(System.currentTimeMillis() - 1000));
			fail("a start in the past accepted");
		} catch (IllegalArgumentException expected) {
		}
	}
}
