/*
 * Stores three integer counters as a versioned setting, written through a codec that uses "~" and
 * "]" as separators. serialize and load use the same three keys, Ix, Tl and Ct, so renaming a key
 * in one method means changing it in the other.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;

import java.util.HashMap;
import java.util.Map;

public class CounterRecord extends Setting {
	/**
	 * Gives this record separators that differ from the ":" and "|" used by the other records
	 * here.
	 */
	private static final ParamsParser FORMAT = new ParamsParser("~", "]");
	
	private int index;
	private int total;
	private int count;

	public int getIndex() {
		return index;
	}

	/**
	 * Version stamped by serialize; load parses data only up to this version.
	 */
	public int getVersion() {
		return 1;
	}
	
	@Override
	public String serialize(int level, DisplayMode mode) {
		Map<String,String> data = new HashMap<String,String>();
		
		writeValueDiff(data, "Ix", index, 0);
		writeValueDiff(data, "Tl", total, 0);
		writeValueDiff(data, "Ct", count, 0);
		
		return ParamsParser.serializeVersion(getVersion(), data, level);
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	@Override
	protected ParamsParser getCodec() {
		return FORMAT;
	}
	
	@Override
	protected void load(String data) {
		int version = getCodec().parseGeneration(data);
		setLevel(version);
		// Newer data is skipped after its level is recorded, so every field keeps its previous
		// value.
		if (version > getVersion())
			return;
		
		Map<String,String> params = getCodec().parseParams(data);
		// Only version 1 has a layout, so a lower version parses its params but fills nothing.
		switch(version) {
		case 1 :
			index = readValue(params, "Ix", 0, Integer.class);
			total = readValue(params, "Tl", 0, Integer.class);
			count = readValue(params, "Ct", 0, Integer.class);
			break;
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	protected void reset() {
		// Matches the 0 default used by both load and serialize.
		index = 0;
		total = 0;
		count = 0;
	}
}
