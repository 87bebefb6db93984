/*
 * Background job that reloads configuration: it takes entry 1 from a new PayloadCache, treats it
 * as a PhrasePayload and calls load(true), logging any failure instead of letting it escape.
 */
package com.zenvitor.android;

import com.zenvitor.android.payload.PayloadCache;
import com.zenvitor.android.payload.PhrasePayload;
import com.zenvitor.android.help_classes.AppLog;

class ConfigLoadTask implements Runnable {
	final ProgramController controller;
	ConfigLoadTask(ProgramController controller){
		this.controller = controller;
	}
	@Override
	public void run() {
		try{
			PayloadCache modelCache = new PayloadCache();
			PhrasePayload settings = (PhrasePayload) modelCache.get(1);
			settings.load(true);
		} catch (Exception e){
			AppLog.log(e);
		}
	}
}
