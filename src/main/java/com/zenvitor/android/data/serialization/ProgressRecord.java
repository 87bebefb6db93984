/*
 * Tracks a use count, a download state, a timestamp and optional custom text as a versioned
 * setting, plus a formatter child built lazily. Every stored date passes through a UTC "yyyy-MM-dd
 * HH:mm:ss" format, so dates keep whole-second precision and survive a save and load unchanged. On
 * serialize, the child's formatted text replaces the raw custom string under Custom whenever a
 * child exists. getChild builds that child from statKey and custom through StatBuilderRegistry.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.settings.TextFormatter;
import com.zenvitor.android.settings.ValueSetter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

public class ProgressRecord extends Setting {
    
	private static final ParamsParser FORMAT = new ParamsParser(":","|");
	
	private DownloadState state;
	private Date date;
	private int count;		
	private String custom;
	private int statKey = -1 ;
	private TextFormatter child;
	
	protected ProgressRecord() {
		
	}
	
	public static ProgressRecord create(ValueSetter listener, String data) {
		return attachNamed(new ProgressRecord() , listener, data);
	}

	public int getVersion() {
		return 1;
	}
	
	/**
	 * Fixing the zone to UTC means the same instant formats to the same text whatever the device's
	 * zone is.
	 */
	private static SimpleDateFormat createDateFormat() {
		SimpleDateFormat frmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		frmt.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
		return frmt;
	}
	
	private boolean updateDate() {
		boolean result = true;
		SimpleDateFormat fmt = createDateFormat();
		// Formatting and reparsing the current time drops milliseconds, so 12:00:05.730 becomes
		// 12:00:05.000.
		String date_str = fmt.format(new Date());
		try {
			date = fmt.parse(date_str);
		} catch (ParseException e) {
			// If reparsing fails, the raw current time is kept and false is returned, a result
			// that refreshDate ignores.
			result = false;
			date = new Date();
		}
		return result;
	}
	
	public void increment() {
		increment(true);
	}
	
	public void refreshDate() {
		updateDate();
	}
	
	public void increment(boolean update_date) {
		// The count always grows, while the date refresh is optional.
		++count;
		if (update_date)
			refreshDate();
	}

	public int getCount() {
		return count;
	}
	
	public DownloadState getState() {
		return state;
	}

	@Override
	public String serialize(int level, DisplayMode mode) {
		Map<String,String> data = new HashMap<String,String>();
		
		addExtras(data, level, mode);
		writeValueDiff(data, "Count", count, 0);
		writeValueDiff(data, "State", state, DownloadState.NEVER);		
		// date must be non-null here, or formatting it throws NullPointerException.
		writeValueDiff(data, "Date", createDateFormat().format(date), "");
		
		String customData;
		if (child != null)
			customData = child.format(level + 1, mode);
		else 
			customData = custom;
		// Custom is written only when the text is non-empty.
		if (customData != null && !customData.isEmpty())
			writeValueDiff(data, "Custom", customData, "");
		
		return ParamsParser.serializeVersion(getVersion(), data, level);
	}
	
	@Override
	protected ParamsParser getCodec() {
		return FORMAT;
	}
	
	@Override
	protected void load(String data) {
		int version = getCodec().parseGeneration(data);
		
		setLevel(version);
		if (getVersion() < version)
			return;
		
		Map<String,String> params = getCodec().parseParams(data);
		switch(version) {
		case 1 :
			count = readValue(params, "Count", 0, Integer.class);
			state = readValue(params, "State", DownloadState.NEVER, DownloadState.class);			
			// A missing Date keeps the previous value, and an unparsable one becomes the current
			// second.
			if (params.containsKey("Date")) {
				SimpleDateFormat fmt = createDateFormat();
				try {
					date = fmt.parse(params.get("Date"));
				} catch (ParseException e) {
					updateDate();
				}
			}
		// A missing Custom entry becomes an empty string.
		custom = params.containsKey("Custom") ? params.get("Custom") : "";			
			break;			
		}
	}
	
	public void setStatKey(int statKey) {
		this.statKey = statKey;
	}	
	
	/**
	 * Returns whatever setStatKey stored, or -1 if it was never set.
	 */
	protected int getStatKey() {
		return statKey;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setState(DownloadState state) {
		this.state = state;
	}

	public void setDate(Date date) {
		SimpleDateFormat fmt = createDateFormat();
		try {
			// Round-tripping through the format truncates the date to whole seconds, the same as
			// updateDate.
			this.date = fmt.parse(fmt.format(date));
		} catch (ParseException e) {
			updateDate();
		}		
	}

	public <T extends TextFormatter> T getChild() {
		// Built once on first access. Later changes to statKey or custom do not rebuild an existing
		// child.
		if (child == null)
			child = StatBuilderRegistry.build(statKey, getListener(), custom);
		// The cast is unchecked, so a caller expecting the wrong formatter subtype gets
		// ClassCastException at its own assignment.
		return (T) child;
	}
	
	@Override
	protected void reset() {
		count = 0;
		state = DownloadState.NEVER;
		// Stamps the current second rather than clearing the date, so serialize has a date to
		// format.
		updateDate();
		custom = "";
	}
}
