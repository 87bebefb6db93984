/*
 * Orders phrase-book headers by when each book was last used. Last-use times live in a map from
 * book id to milliseconds. A UsageLoader on ExecutorPools.pool fills the map from preferences
 * named after the session user's id, and recordUsage writes the whole map back each time it runs.
 * Until the loader has put an id in the map, that book counts as time 0.
 */
package com.zenvitor.android.servers.phrasebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.servers.ExecutorPools;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PhraseUsageTracker implements Comparator {
	
	HashMap<Integer, Long> usage = new HashMap<Integer, Long>();
	SharedPreferences prefs;
	
	public PhraseUsageTracker(Context context) {
		prefs = context.getSharedPreferences(Authorizer.getSession().getUser().getUserId(), Context.MODE_PRIVATE);
		loadUsage();
	}

	private long usageOf(int phraseBookId) {
		Long val = usage.get(phraseBookId);
		return val == null ? 0 : val;
	}
	
	private void loadUsage() {
		ExecutorPools.pool.execute(new UsageLoader(this));
	}
	
	/**
	 * Sorts ascending by last use. A never-used book has time 0, so it sorts before a book used at
	 * 1000, giving -1 for that pair.
	 */
	public int compareUsage(ParticipantsHeader phb1, ParticipantsHeader phb2) {
		int id1 = phb1.getSource().getId();
		int id2 = phb2.getSource().getId();
		long usage1 = usageOf(id1);
		long usage2 = usageOf(id2);
		return usage1 < usage2 ? -1 : usage1 == usage2 ? 0 : 1;
	}
	
	/**
	 * Stamps the current time, then rewrites the full set as "id,time" strings, such as "7,1000",
	 * under PhraseBookUsage; apply() writes in the background.
	 */
	public void recordUsage(ParticipantsHeader phb) {
		int id = phb.getSource().getId();
		usage.put(id, Calendar.getInstance().getTimeInMillis());
		Set<String> list = new HashSet<String>(usage.size());
		for (Map.Entry<Integer, Long> entry: usage.entrySet()) {
			list.add(entry.getKey().toString() + "," + entry.getValue().toString());
		}
		prefs.edit().putStringSet("PhraseBookUsage", list).apply();
	}

	/**
	 * Raw Comparator: both arguments are cast to ParticipantsHeader.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareUsage((ParticipantsHeader)lhs, (ParticipantsHeader)rhs);
	}
}
