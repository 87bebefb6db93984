/*
 * Course content metadata: id, name, guid, description, license, revision, freeze state,
 * timestamp, availability state and course limit. serialize writes only the fields that differ
 * from the static defaults instance, and load reads version 1 text, taking the defaults for absent
 * keys, so the two methods must stay in step. copyFrom copies the fields and rebuilds the entry
 * list from another instance, and both reset and copy go through it. The timestamp is written in
 * UTC and, after loading, is formatted and parsed again in the device's time zone.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.settings.ValueSetter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ContentInfo extends Setting {

	private ContentInfo() {
	}
	
	/**
	 * Stamps the current time and the ENABLE state; frozen and frozenRev keep their field
	 * defaults, false and 0.
	 */
	private ContentInfo(String id, String name, String guid, String description, int rev, String license, boolean noLimit, int limitDays, boolean regenerated) {
		this.id = id;
		this.name = name;
		this.guid = guid;
		this.description = description;
		this.rev = rev;
		this.license = license;
		this.dateTime = new Date();
		this.state = AvailabilityState.ENABLE.value;
		this.noLimit = noLimit;
		this.limitDays = limitDays;
		this.regenerated = regenerated;
	}

	/**
	 * Starts from an empty instance and returns whatever attachNamed produces for it from the
	 * setter and path.
	 */
	public static ContentInfo parse(ValueSetter setter, String path) {
		return attachNamed(new ContentInfo(), setter, path);
	}
	
	public int version() {
		return 1;
	}
	
	@Override
	protected ParamsParser getCodec() {
		// The same shared codec, built with "#" and "!", is used both to write and to read.
		return separator;
	}
	
	private String formatDateTime() {
		SimpleDateFormat dt = utcDateFormat();
		return dt.format(getDateTime());
	}
	
	private static SimpleDateFormat utcDateFormat() {
		// The pattern has seconds but no milliseconds, so a write and read round trip drops the
		// milliseconds. The zero-offset zone keeps the stored text independent of the device zone.
		SimpleDateFormat dt = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
		dt.setTimeZone(new SimpleTimeZone(0, "UTC"));
		return dt;
	}
	
	private static SimpleDateFormat localDateFormat() {
		SimpleDateFormat dt = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
		// Takes the device's default zone at the time of the call.
		TimeZone tz = Calendar.getInstance().getTimeZone();
		dt.setTimeZone(tz);
		return dt;
	}

	// Only values that differ from the defaults are written
	@Override
	public String serialize(int level, DisplayMode parser) {
		HashMap<String, String> map = new HashMap<String, String>();
		addExtras(map, level, parser);
		// IsRegenerated is compared with the literal false, which matches the false fallback used
		// in load.
		writeValueDiff(map, "IsRegenerated", isRegenerated(), false);
		writeValueDiff(map, "ID", getId(), defaults.getId());
		// Text fields are escaped here and unescaped in load.
		writeValueDiff(map, "Name", ParamsParser.escape(getName()), defaults.getName());
		writeValueDiff(map, "Guid", getGuid(), defaults.getGuid());
		writeValueDiff(map, "Description", ParamsParser.escape(getDescription()), defaults.getDescription());
		writeValueDiff(map, "Lic", ParamsParser.escape(getLicense()), defaults.getLicense());
		writeValueDiff(map, "Rev", getRev(), defaults.getRev());
		writeValueDiff(map, "IsFreeze", isFrozen(), defaults.isFrozen());
		writeValueDiff(map, "FreezedRev", getFrozenRev(), defaults.getFrozenRev());
		// The default here is null, so the timestamp has no shared default value against which it
		// could be left out.
		writeValueDiff(map, "DateTime", formatDateTime(), null);
		writeValueDiff(map, "State", state, defaults.state);
		writeValueDiff(map, "CourseLimitDays", getLimitDays(), defaults.getLimitDays());
		writeValueDiff(map, "IsCourseNoLimit", isNoLimit(), defaults.isNoLimit());
		// Wraps the map with version 1 at the caller's nesting level.
		return ParamsParser.serializeVersion(version(), map, level);
	}
	
	// getters
	public String getGuid() {
		return guid;
	}

	public boolean isRegenerated() {
		return regenerated;
	}
	
	public String getName() {
		return name;
	}

	public Date getDateTime() {
		return dateTime;
	}
	
	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
	
	public String getLicense() {
		return license;
	}

	public int getRev() {
		return rev;
	}

	public boolean isNoLimit() {
		return noLimit;
	}

	public int getLimitDays() {
		return limitDays;
	}
	
	public boolean isFrozen() {
		return frozen;
	}
	
	public int getFrozenRev() {
		return frozenRev;
	}
	
	public List<Item> getEntries() {
		return entries;
	}

	@Override
	public Object clone() {
		// Returns the result of copy instead of a shallow Object.clone.
		return copy();
	}

	public ContentInfo copy() {
		ContentInfo result = new ContentInfo();
		// Passes false, so no change notification is raised for the new copy.
		result.copyFrom(this, false);
		return result;
	}
	
	//setters
	void setOwner(SemesterCourse owner) {
		this.owner = owner;
	}
	
	void copyFrom(ContentInfo source, boolean notify) {
		// A null source leaves this instance unchanged and raises no notification.
		if (source != null) {
			this.id = source.getId();
			this.name = source.getName();
			this.guid = source.getGuid();
			this.description = source.getDescription();
			this.license = source.getLicense();
			this.rev = source.getRev();
			this.frozen = source.isFrozen();
			this.frozenRev = source.getFrozenRev();
			// The Date is cloned so the two instances do not share a mutable timestamp; a null
			// source timestamp throws NullPointerException.
			this.dateTime = (Date)source.dateTime.clone();
			this.state = source.state;
			this.noLimit = source.isNoLimit();
			this.limitDays = source.getLimitDays();
			this.regenerated = source.isRegenerated(); 

			// Entries are rebuilt with this instance as their owner instead of sharing the
			// source's Item objects; owner and active are not copied.
			this.entries.clear();
			List<Item> sourceEntries = source.getEntries();
			for (Item e : sourceEntries)
				this.entries.add(new Item(this, e.getName(), e.getRank(), e.getText(), e.getCount()));

			if (notify)
				notifyChanged();
		}			
	}
	
	@Override
	protected void reset() {
		// Copies the static defaults over this instance, which also replaces the entry list with
		// the defaults' list.
		copyFrom(defaults, false);
	}

	@Override
	protected void load(String config) {
		int ver = getCodec().parseGeneration(config);
		// The parsed version is stored even when it is newer than 1. In that case no field is read
		// and the current values stay.
		setLevel(ver);
		if (ver > version())
			return;
		
		Map values = getCodec().parseParams(config);
		// Only version 1 is handled; a version below 1 reads no field.
		switch (ver) {
			case 1: {
				// Missing keys take the values from defaults, which are exactly the values serialize
				// leaves out.
				regenerated = readValue(values, "IsRegenerated", false, Boolean.class);
				id = readValue(values, "ID", defaults.getId(), String.class);
				name = ParamsParser.unescape(readValue(values, "Name", defaults.getName(), String.class));
				guid = readValue(values, "Guid", defaults.getGuid(), String.class);
				description = ParamsParser.unescape(readValue(values, "Description", defaults.getDescription(), String.class));
				license = ParamsParser.unescape(readValue(values, "Lic", defaults.getLicense(), String.class));
				rev = readValue(values, "Rev", defaults.getRev(), Integer.class);
				frozen = readValue(values, "IsFreeze", defaults.isFrozen(), Boolean.class);
				frozenRev = readValue(values, "FreezedRev", defaults.getFrozenRev(), Integer.class);
				state = readValue(values, "State", defaults.state, Integer.class);
				noLimit = readValue(values, "IsCourseNoLimit", defaults.isNoLimit(), Boolean.class);
				limitDays = readValue(values, "CourseLimitDays", defaults.getLimitDays(), Integer.class);
				boolean error = false;
				try {
					SimpleDateFormat dt = utcDateFormat();
					// DateTime is preferred, with the key "Date" as the fallback. If neither key
					// exists, parsing "" fails and the catch block sets the current time.
					if (values.containsKey("DateTime"))
						dateTime = dt.parse(readValue(values, "DateTime", "", String.class));
					else
						dateTime = dt.parse(readValue(values, "Date", "", String.class));
				}
				catch (Exception ex) {
					error = true;
					dateTime = new Date();
				}

				// The instant parsed as UTC is formatted in the local zone and parsed back in that
				// zone; a failure at that step also falls back to the current time.
				if (!error) {
					SimpleDateFormat out = localDateFormat();
					String dtFrm = out.format(dateTime);
					try {
						dateTime = out.parse(dtFrm);
					}
					catch (ParseException e) {
						dateTime = new Date();
					}
				}
			}
			break;
		}
	}

	private String id;
	private String name;
	private String guid;
	private String description;
	private String license;
	private int rev;
	private boolean frozen;
	private int frozenRev;
	private Date dateTime;
	/**
	 * Holds an AvailabilityState value, ENABLE (2) by default.
	 */
	private int state = AvailabilityState.ENABLE.value;
	private boolean noLimit;
	private int limitDays;
	private boolean regenerated;

	private SemesterCourse owner;
	private boolean active = true;
	/**
	 * Final: copyFrom clears and refills it, and getEntries returns this same list.
	 */
	private final List<Item> entries = new ArrayList<Item>();
	
	private static final ParamsParser separator = new ParamsParser("#", "!");

	/**
	 * Empty strings, rev 0, noLimit true, 1 limit day and not regenerated. serialize compares
	 * against these values and load fills from them.
	 */
	private static ContentInfo defaults = new ContentInfo("", "", "", "", 0, "", true, 1, false);
	
}
