/*
 * Paired start and stop hooks, with a shared no-op instance in EMPTY.
 */
package com.zenvitor.android.servers.traffic;

public abstract class ServerMeter {
	
	public static final ServerMeter EMPTY = new NullServerMeter();

	public abstract void start();

	public abstract void stop();
	
}
