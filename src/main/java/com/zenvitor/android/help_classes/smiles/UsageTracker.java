package com.zenvitor.android.help_classes.smiles;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recently used emoticons for the emoticon panel's first page. Each use raises the emoticon's
 * rating by one after every rating has decayed, so frequent and recent emoticons come first. The
 * list is kept in the preferences as JSON (keys m, c, r, p of EmoticonUsage).
 */
public class UsageTracker {

	public static final UsageTracker INSTANCE = new UsageTracker();

	private static final String PREFERENCES = "EmoticonUsage";
	private static final String KEY = "Usages";
	private static final double DECAY = 0.9;
	private static final int MAX_USAGES = 40;

	private List<EmoticonUsage> usages;
	private int lastPosition;

	private SharedPreferences getPreferences() {
		return AppUtils.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private void load() {
		if (usages != null)
			return;
		usages = new ArrayList<EmoticonUsage>();
		try {
			JSONArray array = new JSONArray(getPreferences().getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				EmoticonUsage usage = new EmoticonUsage(this, array.getJSONObject(i));
				if (usage.isValid()) {
					usages.add(usage);
					lastPosition = Math.max(lastPosition, usage.position);
				}
			}
		} catch (JSONException e) {
			AppLog.log(e);
		}
	}

	private void save() {
		List<EmoticonUsage> ordered = new ArrayList<EmoticonUsage>(usages);
		Collections.sort(ordered, new CountComparator(this));
		JSONArray array = new JSONArray();
		try {
			for (EmoticonUsage usage : ordered)
				array.put(usage.toJson());
		} catch (JSONException e) {
			AppLog.log(e);
		}
		getPreferences().edit().putString(KEY, array.toString()).apply();
	}

	/**
	 * The emoticons used so far, highest rating first.
	 */
	public synchronized List<EmoticonUsage> getUsages() {
		load();
		List<EmoticonUsage> result = new ArrayList<EmoticonUsage>(usages);
		Collections.sort(result, new DescendingRatingComparator(this));
		return result;
	}

	public synchronized void recordUsage(String tag) {
		load();
		EmoticonUsage used = null;
		for (EmoticonUsage usage : usages)
			if (usage.text.equals(tag))
				used = usage;
		if (used == null) {
			used = new EmoticonUsage(this, tag);
			if (!used.isValid())
				return;
			usages.add(used);
		}
		for (EmoticonUsage usage : usages)
			usage.rating *= DECAY;
		used.count++;
		used.rating += 1;
		used.position = ++lastPosition;
		if (usages.size() > MAX_USAGES) {
			// The lowest rated emoticon makes room.
			Collections.sort(usages, new DescendingRatingComparator(this));
			usages.remove(usages.size() - 1);
		}
		save();
	}

	public synchronized void clear() {
		usages = new ArrayList<EmoticonUsage>();
		lastPosition = 0;
		getPreferences().edit().remove(KEY).apply();
	}
}
