/*
 * start saves the controller's session timeout and stop restores it, undoing changes made in
 * between; a saved value of 0 or below is not restored.
 */
package com.zenvitor.android.servers.traffic;

import com.zenvitor.android.help_classes.AppUtils;

public class TxTrafficMeter extends ServerMeter {

	private long __savedVal = 0;
	
	@Override
	public void start() {
		__savedVal = AppUtils.getProgramController().getSessionTimeout();
	}

	@Override
	public void stop() {
		if (__savedVal > 0)
			AppUtils.getProgramController().setSessionTimeout(__savedVal);
	}

}
