package com.zenvitor.android;

import com.zenvitor.android.payload.PayloadCache;
import com.zenvitor.android.cache.PayloadSettings;
import com.zenvitor.android.help_classes.ErrorLogger;

/**
 * Runs on ExecutorPools.pool; any failure, including a failed cast of model 1, is logged and
 * swallowed.
 */
class ConfigLoadTask implements Runnable {
	final ProgramController controller;
	ConfigLoadTask(ProgramController controller){
		this.controller = controller;
	}
	@Override
	public void run() {
		try{
			PayloadCache modelCache = new PayloadCache();
			PayloadSettings settings = (PayloadSettings) modelCache.getModel(1);
			settings.refresh(true);
		} catch (Exception e){
			ErrorLogger.log(e);
		}
	}
}
