/*
 * Base for stored records that add a title, a text body, a sort key and created/modified
 * timestamps kept as strings on top of Entity. Text writes go through setText, which skips the
 * write for a SYSTEM-flagged entity unless told to ignore flags, and always calls the
 * onTextChanged hook so subclasses can drop state derived from the text. The modified time is kept
 * both as a UTC "yyyy-MM-dd HH:mm:ss" string and as a parsed Date, and setDate keeps the two in
 * step. resetDefaults fills every field with empty or current values.
 */
package com.zenvitor.android.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.SimpleTimeZone;

public abstract class BaseEntity extends Entity {
	protected String content;
	protected ProviderType providerType;
	private int sortKey;
	private String name;
	private String text;
	private String created;
	private String modified;
	private int version = 1;
	private Object payload;
	private Date parsedDate;
	
	protected BaseEntity(int kinds) {
		super(kinds);
	}
	
	protected BaseEntity(int id, int owner, int sortKey, int kinds, String title,
			String text, String dateCreate, String dateUpdate, int labelColor, String extra) {
		super(id, owner, labelColor, kinds, extra);
		this.sortKey = sortKey;
		this.name = title;
		this.text = text;
		this.created = dateCreate;
		this.modified = dateUpdate;
	}

	protected BaseEntity(BaseEntity src) {
		// The base is built from the source's kinds, and copyFrom then fills in the remaining
		// state.
		super(Talent.toFlags(src.getKinds()));
		copyFrom(src);
	}
	
	/**
	 * Assigns the text field directly, so the copy skips the SYSTEM check and does not call
	 * onTextChanged.
	 */
	private void copyFrom(BaseEntity src) {
		setId(src.getId());
		setCategory(src.getCategory());
		sortKey = src.getSortKey();
		flags = src.flags;
		setLabel(src.getLabel());
		name = src.getTitle();
		text = src.text;
		created = src.created;
		modified = src.modified;
		setDirty(src.isDirty()); 
	}
	
	public final void setName(String val) {
		name = val;
	}
	
	/**
	 * Subclasses override this to rebuild the text for a display mode; the base ignores the mode.
	 */
	protected String getText(DisplayMode displayMode) {
		return text;
	}
	
	public final String getTextDefault() {
		return getText(DisplayMode.NONE);
	}
	
	/**
	 * Always the stored string, even where a subclass's getText rebuilds the text from parsed
	 * fields.
	 */
	protected String getRawText() {
		return text;
	}
	
	public void assignText(String val) {
		setText(val, false);
	}
	
	public void setText(String val, boolean ignoreFlags) {
		EnumSet<FileFlags> fflags = getFlagSet();
		if (ignoreFlags || !fflags.contains(FileFlags.SYSTEM)) {
			text = val;
		}
		// Runs even when the SYSTEM flag blocked the write.
		onTextChanged();
	}
	
	protected void onTextChanged() {
	
	}
	
	public Object getPayload() {
		return payload;
	}
	
	//---------------------------------------------------------------------
	
	protected void clearText() {
		// Does not call onTextChanged, so subclasses can empty the text after parsing it without
		// dropping the fields they just loaded.
		text = "";
	}
	
	protected void copyFields(BaseEntity src) {
		//инициализируем поля	
		setSortKey(src.getSortKey());
		// Flags are copied before the text, so assignText's flag check runs after the flags have
		// been copied.
		flags = src.flags;
		setName(src.getTitle());
		setDate(src.getDate());
		setCategory(src.getCategory());
		payload = src.getPayload();
		setLabel(src.getLabel());
		// The source's getText may rebuild the text from parsed fields; assigning it fires this
		// item's onTextChanged.
		assignText(src.getTextDefault());
	}
	public void setDate(Date date) {
		SimpleDateFormat df = dateFormat();
		try {
			// Formatting and then parsing back truncates to whole seconds: 10:15:30.750 UTC is
			// stored as "... 10:15:30", and parsedDate lands on .000.
			modified = df.format(date);
			parsedDate = df.parse(modified);
		} catch (ParseException e) {
			parseNow();
		}
	}
	
	private Date parseNow() {
		SimpleDateFormat df = dateFormat();
		modified = df.format(new Date());
		try {
			parsedDate = df.parse(modified);
		} catch (ParseException e) {
			// Fallback keeps the unrounded current time if the fresh string cannot be parsed.
			parsedDate = new Date();
		}
		return parsedDate;
	}
	
	public void setSortKey(int val) {
		sortKey = val;
	}
	
	protected void setVersion(int val) {
		version = val;
	}
	
	//---------------------------------------------------------------------
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		sortKey = 1;
		name = "";
		text = ParamsParser.defaultInstance.serialize(version, new HashMap<String, String>());
		// Both timestamps get the same current UTC string.
		modified = created = dateFormat().format(new Date());
		content = "";
		providerType = ProviderType.OTHER;
	}
	
	public void setEntryId(int val) {
		setId(val);
	}
	
	public String getTitle() {
		return name;
	}
	
	public Date getDate() {
		SimpleDateFormat df = localDateFormat();
		try {
			// Format and parse in the device's current zone and return parsedDate at whole-second
			// precision; a parse failure makes parseNow overwrite the stored modified string with
			// the current time.
			return df.parse(df.format(parsedDate));
		} catch (ParseException e) {
			return parseNow();
		}
	}
	
	public int getSortKey() {
		return sortKey;
	}
	
	protected int getVersion() {
		return version;
	}
	
	private static SimpleDateFormat dateFormat() {
		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
		return dateFormat;
	}
	
	private static SimpleDateFormat localDateFormat() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
		return dateFormat;
	}
}
