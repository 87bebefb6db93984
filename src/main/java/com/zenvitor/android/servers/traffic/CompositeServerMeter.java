/*
 * Fans start and stop out to a fixed list of meters copied from the constructor arguments, calling
 * each in the order given; with no arguments both calls do nothing.
 */
package com.zenvitor.android.servers.traffic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompositeServerMeter extends ServerMeter {
	
	private final List<ServerMeter> meters;
	
	public CompositeServerMeter(ServerMeter... meters) {
		this.meters = new ArrayList<ServerMeter>();
		Collections.addAll(this.meters, meters);
	}

	@Override
	public void start() {
		for(ServerMeter meter : meters)
			meter.start();
	}

	@Override
	public void stop() {
		for(ServerMeter meter : meters)
			meter.stop();
	}

}
