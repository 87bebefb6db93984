/*
 * Do-nothing ServerMeter exposed as ServerMeter.EMPTY; start and stop have no effect.
 */
package com.zenvitor.android.servers.traffic;

final class NullServerMeter extends ServerMeter {

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

}
