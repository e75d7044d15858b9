/*
 * Runs Task objects on two shared static pools: one-off tasks go to a direct-handoff pool of up to
 * 10000 threads, and timed or repeating tasks go to a 50-thread scheduled pool. taskToRunnable
 * wraps every task so that it is skipped once its pool is shut down and so that its exceptions are
 * caught. A JVM shutdown hook calls shutdown to stop both pools.
 */
package com.tordalia.cdbc.utils;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 任务执行器
 * 
 *
 */
public class TaskExecutor {

	static {
		// This hook is registered when the class loads, so the first use of TaskExecutor also
		// arranges for both pools to be shut down at JVM exit.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				TaskExecutor.shutdown();
			}
		});
	}

	/**
	 * 非周期线程池，用来添加和执行普通任务
	 */
	private static final ExecutorService cachedPool = new ThreadPoolExecutor(100, 10000, 120, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

	/**
	 * 周期线程池，用来添加和执行周期性动作
	 */
	private static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(50);

	/**
	 * 任务接口转换成线程接口
	 * 
	 * @param task
	 *            任务
	 * @return
	 */
	private static Runnable taskToRunnable(final Task task, final ExecutorService cachedPool) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The check uses the pool passed in, so a run that starts after shutdown
					// returns without executing the task.
					if (cachedPool.isShutdown() || cachedPool.isTerminated()) {
						return;
					}
					task.execute();
				} catch (InterruptedException e) {
					// 跳出线程
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					// Catching the exception keeps periodic tasks alive, because a runnable that
					// throws under scheduleAtFixedRate is never run again.
					e.printStackTrace();
				}
			}
		};
		return runnable;
	}

	/**
	 * 添加任务
	 * 
	 * @param task
	 *            任务
	 */
	public static void addTask(Task task) {
		Runnable runnable = taskToRunnable(task, cachedPool);
		// A SynchronousQueue holds nothing, so each submission needs a free or new thread; once
		// 10000 threads are busy, submit throws RejectedExecutionException.
		cachedPool.submit(runnable);
	}

	/**
	 * 添加一个循环的任务
	 * 
	 * @param task
	 *            任务
	 * @param repeatIntervalTimeMillis
	 *            循环的时间间隔
	 */
	public static void addTask(Task task, long repeatIntervalTimeMillis) {
		Runnable runnable = taskToRunnable(task, scheduledPool);
		// The first run starts at once and then repeats every interval; a run that takes longer
		// than the interval delays the next one rather than overlapping it.
		scheduledPool.scheduleAtFixedRate(runnable, 0, repeatIntervalTimeMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * 添加一个循环的任务
	 * 
	 * @param task
	 *            任务
	 * @param repeatIntervalTimeMillis
	 *            循环的时间间隔
	 */
	public static ScheduledFuture<?> addTaskAndGet(Task task, long repeatIntervalTimeMillis) {
		Runnable runnable = taskToRunnable(task, scheduledPool);
		// The returned future lets the caller cancel the repeating task.
		return scheduledPool.scheduleAtFixedRate(runnable, 0, repeatIntervalTimeMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * 添加一个循环的任务并返回任务Future
	 * 
	 * @param task
	 *            任务
	 * @param repeatIntervalTimeMillis
	 *            循环的时间间隔
	 */
	public static ScheduledFuture<?> addTaskAndGet(Task task, long repeatIntervalTimeMillis, long delay) {
		Runnable runnable = taskToRunnable(task, scheduledPool);
		return scheduledPool.scheduleAtFixedRate(runnable, delay, repeatIntervalTimeMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * 执行一个指定时间点开始的任务
	 * 
	 * @param task
	 *            任务
	 * @param executeTime
	 *            指定启动时间
	 */
	public static void addTask(Task task, Date executeTime) {
		// For example, a time 5000 ms ahead gives a delay of about 5000 ms. The clock is read
		// twice, so the delay can come out slightly negative, and schedule then runs the task at
		// once.
		if (executeTime == null || executeTime.before(new Date())) {
			throw new IllegalArgumentException();
		}
		Runnable runnable = taskToRunnable(task, scheduledPool);
		long delay = executeTime.getTime() - System.currentTimeMillis();
		scheduledPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);

	}

	/**
	 * 停止并且销毁执行器
	 */
	public static void shutdown() {
		try {
			cachedPool.shutdown();
			scheduledPool.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		for (int ii = 0; ii < 100; ii++) {
			TaskExecutor.addTask(new Task() {
				@Override
				public void execute() throws Exception {
					System.out.println(123);
				}
			});
		}
	}
}
