/*
 * Runs background Runnables on one shared cached thread pool held in a static field.
 */
package com.bravira.api.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

	/**
	 * Shared pool for background tasks
	 */
	private static ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * Execute task
	 * 
	 * @param cmd
	 */
	public static void execute(Runnable cmd) {
		// A cached pool reuses idle threads and starts new ones when none is free, so tasks never
		// wait in a queue.
		pool.execute(cmd);
	}

	static class MaxPriorityThreadFactory implements ThreadFactory {

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setPriority(Thread.MAX_PRIORITY);
			return t;
		}

	}
}
