/*
 * A single process-wide instance that holds one fixed-size executor; each Runnable passed to
 * execute runs on one of its worker threads.
 */
package com.jalnevo.ilook.yttv.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
	private static final ThreadPool instance = new ThreadPool();
	private ExecutorService executor;

	private ThreadPool() {
		// The pool size is four threads per available processor; with 4 processors that is 16
		// threads, and extra tasks wait in the queue.
		this.executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() * 4);
	}

	public static ThreadPool getInstance() {
		return instance;
	}

	public final void execute(Runnable task) {
		this.executor.execute(task);
	}
}
