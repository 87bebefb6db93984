/*
 * A Runnable that refills its tracker's usage map from the stored "id,time" strings.
 */
package com.zenvitor.android.servers.phrasebook;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;

import java.util.HashSet;
import java.util.Set;

class UsageLoader implements Runnable {
	
	final PhraseUsageTracker owner;
	
	UsageLoader(PhraseUsageTracker owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Set<String> history = null;
		try {
			// If the key holds another type, the ClassCastException is logged and nothing is
			// loaded.
			history = owner.prefs.getStringSet("PhraseBookUsage", new HashSet<String>());
		} catch (ClassCastException e) {
			AppLog.log(e);
		}
		if (history != null && !history.isEmpty()) {
			for (String item: history) {
				// "12,3400" maps id 12 to 3400; a non-numeric part is logged and only that entry
				// is skipped.
				String[] fields = TextUtils.split(item, ",");
				try {
					Integer phbId = new Integer(fields[0]);
					Long time = new Long(fields[1]);
					owner.usage.put(phbId, time);
				} catch (NumberFormatException e) {
					AppLog.log(e);
				}
			}	
		}
	}
}
