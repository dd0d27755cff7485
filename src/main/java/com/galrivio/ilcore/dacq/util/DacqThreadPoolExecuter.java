package com.galrivio.ilcore.dacq.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

/**
 * Executer class providing a shared fixed thread pool.
 *
 */
@Component
public class DacqThreadPoolExecuter {

	private ThreadPoolExecutor executor;

	/**
	 * contructor.
	 */
	public DacqThreadPoolExecuter() {
		// 200 threads with an unbounded queue, so extra tasks wait instead of being rejected. The
		// cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(200);
	}

	/**
	 * getter for thread pool executer.
	 * 
	 * @return executer
	 */
	public ThreadPoolExecutor getExecutor() {
		return executor;
	}

	/**
	 * shuts the thread pool down when the application context closes.
	 */
	@PreDestroy
	public void shutdown() {
		// Queued tasks still run, but this call does not wait for them.
		executor.shutdown();
	}
}
