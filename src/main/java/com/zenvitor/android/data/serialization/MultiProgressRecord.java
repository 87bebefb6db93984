/*
 * Extends ProgressRecord to keep one child record per integer key, taken from
 * AppConfig.getCachedValue. Every counting, state, date and formatter call is routed to the child
 * for the current key, which is created on demand. serialize writes each child one level deeper
 * under the keys cps1, cps2 and so on. Loading version 2 rebuilds the children keyed by each
 * entry's own pid, while version 1 data is a single plain record stored as the current key's
 * child. setStatKey fans out to existing children, and getOrCreateChild copies it into new ones.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.AppConfig;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.TextFormatter;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MultiProgressRecord extends ProgressRecord {
    
	/**
	 * Keyed by pid, where each PidStatParams wraps one ProgressRecord.
	 */
	private final Map<Integer, PidStatParams> children = new HashMap<Integer, PidStatParams>();
	
	protected MultiProgressRecord() {
		
	}
	
	public static MultiProgressRecord create(ValueSetter listener, String data) {
		return attachNamed(new MultiProgressRecord() , listener, data);
	}

	@Override
	public int getVersion() {
		return 2;
	}
	
	/**
	 * The key is read on every call, so a change in the cached value sends later calls to a
	 * different child.
	 */
	private ProgressRecord getCurrentStat() {
		return getOrCreateChild(AppConfig.getCachedValue());
	}
	
	@Override
	public void increment() {
		getCurrentStat().increment();
	}
	
	@Override
	public void refreshDate() {
		getCurrentStat().refreshDate();
	}
	
	@Override
	public void increment(boolean update_date) {
		getCurrentStat().increment(update_date);
	}

	@Override
	public int getCount() {
		return getCurrentStat().getCount();
	}
	
	@Override
	public DownloadState getState() {
		return getCurrentStat().getState();
	}

	@Override
	public String serialize(int level, DisplayMode mode) {
		Map<String,String> data = new HashMap<String,String>();
		
		addExtras(data, level, mode);
		// Numbering follows HashMap iteration order, so a child's cps index can change between
		// saves. load ignores these keys and uses each entry's pid instead.
		int i = 1;
		for (Map.Entry<Integer, PidStatParams> entry : getChildren().entrySet()) {
			data.put("cps" + i, entry.getValue().serialize(level + 1, mode));
			++i;
		}
		
		return ParamsParser.serializeVersion(getVersion(), data, level);
	}
	
	@Override
	protected void load(String data) {
		int version = getCodec().parseGeneration(data);
		
		setLevel(version);
		// Newer data is skipped after its level is recorded.
		if (getVersion() < version)
			return;
		
		switch(version) {
		case 1 :
			int pid = AppConfig.getCachedValue();
			// The whole string is parsed as one ProgressRecord and stored under the current pid.
			children.put(pid, PidStatParams.create(getListener(), pid, ProgressRecord.create(getListener(), data)));
			break;
		case 2 :
			Map<String,String> params = getCodec().parseParams(data);
			for (String sub : params.values()) {
				PidStatParams pps = PidStatParams.create(getListener(), sub);
				// If two entries share a pid, the one met later in iteration replaces the earlier
				// one.
				children.put(pps.getPid(), pps);
			}			
			break;			
		}
	}	
	
	@Override
	public void setCount(int count) {
		getCurrentStat().setCount(count);
	}
	
	@Override
	public void setState(DownloadState state) {
		getCurrentStat().setState(state);
	}

	@Override
	public void setDate(Date date) {
		getCurrentStat().setDate(date);
	}

	@Override
	public <T extends TextFormatter> T getChild() {		
	    return getCurrentStat().getChild();
	}
	
	@Override
	public void setStatKey(int statKey) {
		// Pushes statKey to existing children. Children created later inherit it through
		// getOrCreateChild.
		super.setStatKey(statKey);
		for (Map.Entry<Integer, PidStatParams> entry : getChildren().entrySet())
			entry.getValue().getStat().setStatKey(statKey);
	}	
	
	public Map<Integer, PidStatParams> getChildren() {
		return children;
	}

	public ProgressRecord getOrCreateChild(int pid) {
		ProgressRecord stat = null;
		if (!children.containsKey(pid)) {
			// A new child starts from empty data.
			PidStatParams pps = PidStatParams.create(getListener(), pid, ProgressRecord.create(getListener(), ""));
			// A new child takes the parent's statKey so getChild builds the same kind of formatter.
			pps.getStat().setStatKey(getStatKey());
			children.put(pid, pps);
			stat = pps.getStat();
		} else 
			stat = children.get(pid).getStat();
		return stat;
	}

	@Override
	protected void reset() {
		// Adds or replaces only the current pid's child, so children for other pids stay as they
		// were.
		ProgressRecord stat = ProgressRecord.create(getListener(), "");
		int pid = AppConfig.getCachedValue();
		children.put(pid, PidStatParams.create(getListener(), pid, stat));
	}
}
