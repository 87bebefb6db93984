/*
 * Holds the app's shared executors as static fields. The general pool is built when the class
 * loads, with its size taken from the CPU count. Five single-thread executors and one two-thread
 * fixed pool are created only on first request, under the class lock.
 */
package com.zenvitor.android.servers;

import com.zenvitor.android.device.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorPools {
	public static final ExecutorService pool;
	private static ExecutorService serialExecutor;
	private static ExecutorService backgroundExecutor;
	private static ExecutorService timerExecutor;
	private static ExecutorService fixedExecutor;
	private static ExecutorService ioExecutor;
	private static ExecutorService utilityExecutor;

	private static int scaleThreads(int value)
	{
		// For example, 8 cores give a maximum of 24 threads, and the floor of 5 gives 15.
		return 3*value;
	}

	static {
		int coreThreads = getCoreThreadCount();
		// Threads stay alive once started, since the keep-alive is zero. Tasks beyond the core
		// threads wait in an unbounded LinkedBlockingQueue.
		pool = new ThreadPoolExecutor(coreThreads, scaleThreads(coreThreads),
		        0L, TimeUnit.MILLISECONDS,
		        new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * Synchronizing on the class means two threads making the first call at once still share one
	 * executor.
	 */
	public synchronized static ExecutorService getSerialExecutor() {
		if (null == serialExecutor)
			serialExecutor = Executors.newSingleThreadExecutor();
		return serialExecutor;
	}

	public synchronized static ExecutorService getBackgroundExecutor() {
		if (null == backgroundExecutor)
			backgroundExecutor = Executors.newSingleThreadExecutor();
		return backgroundExecutor;
	}

	public synchronized static ExecutorService getTimerExecutor() {
		if (null == timerExecutor)
			timerExecutor = Executors.newSingleThreadExecutor();
		return timerExecutor;
	}

	public synchronized static ExecutorService getFixedExecutor() {
		if (null == fixedExecutor)
			fixedExecutor = Executors.newFixedThreadPool(2);
		return fixedExecutor;
	}

	public synchronized static ExecutorService getUtilityExecutor() {
		if (null == utilityExecutor)
			utilityExecutor = Executors.newSingleThreadExecutor();
		return utilityExecutor;
	}

	public synchronized static ExecutorService getIoExecutor() {
		if (null == ioExecutor)
			ioExecutor = Executors.newSingleThreadExecutor();
		return ioExecutor;
	}

	private static int getCoreThreadCount() {
		// minimum threads for the smallest cpus
		int value = DeviceInfo.getCpuCount();
		// The floor of 5 also covers the case where getCpuCount falls back to 4.
		if (value<= 5)
			value = 5;
		return value;
	}
}
