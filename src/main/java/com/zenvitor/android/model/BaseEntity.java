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
	protected ProviderType category2;
	private int id2;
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
	
	protected BaseEntity(int id, int owner, int id2, int kinds, String title,
			String text, String dateCreate, String dateUpdate, int labelColor, String extra) {
		super(id, owner, labelColor, kinds, extra);
		this.id2 = id2;
		this.name = title;
		this.text = text;
		this.created = dateCreate;
		this.modified = dateUpdate;
	}

	protected BaseEntity(BaseEntity src) {
		// Only the kind flags pass through Talent; copyFrom then sets id, flags, label, texts and
		// dates.
		super(Talent.toFlags(src.getKinds()));
		copyFrom(src);
	}
	
	private void copyFrom(BaseEntity src) {
		setId(src.getId());
		setCategory(src.getCategory());
		id2 = src.getId2();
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
	
	protected String getText(DisplayMode displayMode) {
		return text;
	}
	
	public final String getTextDefault() {
		return getText(DisplayMode.NONE);
	}
	
	protected String getRawText() {
		return text;
	}
	
	public void assignText(String val) {
		setText(val, false);
	}
	
	/**
	 * When SYSTEM is set and ignoreFlags is false, the text is kept, yet onTextChanged still runs.
	 */
	public void setText(String val, boolean ignoreFlags) {
		EnumSet<FileFlags> fflags = getFlagSet();
		if (ignoreFlags || !fflags.contains(FileFlags.SYSTEM)) {
			text = val;
		}
		onTextChanged();
	}
	
	protected void onTextChanged() {
	
	}
	
	public Object getPayload() {
		return payload;
	}
	
	//---------------------------------------------------------------------
	
	protected void clearText() {
		text = "";
	}
	
	protected void copyFields(BaseEntity src) {
		//инициализируем поля	
		setId2(src.getId2());
		// flags are copied before assignText, so the copied SYSTEM flag decides whether the text
		// is taken.
		flags = src.flags;
		setName(src.getTitle());
		setDate(src.getDate());
		setCategory(src.getCategory());
		payload = src.getPayload();
		setLabel(src.getLabel());
		assignText(src.getTextDefault());
	}
	/**
	 * Stores modified as UTC text and re-parses it into parsedDate, which drops milliseconds:
	 * 12:00:00.750 becomes 12:00:00.000.
	 */
	public void setDate(Date date) {
		SimpleDateFormat df = dateFormat();
		try {
			modified = df.format(date);
			parsedDate = df.parse(modified);
		} catch (ParseException e) {
			parseNow();
		}
	}
	
	/**
	 * Falls back to the current time. If even that text fails to parse, the unrounded current time
	 * is kept.
	 */
	private Date parseNow() {
		SimpleDateFormat df = dateFormat();
		modified = df.format(new Date());
		try {
			parsedDate = df.parse(modified);
		} catch (ParseException e) {
			parsedDate = new Date();
		}
		return parsedDate;
	}
	
	public void setId2(int val) {
		id2 = val;
	}
	
	protected void setVersion(int val) {
		version = val;
	}
	
	//---------------------------------------------------------------------
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		id2 = 1;
		name = "";
		// The default text is an empty params map serialized at the current version, which is 1
		// unless setVersion ran.
		text = ParamsParser.defaultInstance.serialize(version, new HashMap<String, String>());
		modified = created = dateFormat().format(new Date());
		content = "";
		category2 = ProviderType.OTHER;
	}
	
	public void setEntryId(int val) {
		setId(val);
	}
	
	public String getTitle() {
		return name;
	}
	
	/**
	 * Format and parse use the same local zone, so the returned instant equals parsedDate.
	 */
	public Date getDate() {
		SimpleDateFormat df = localDateFormat();
		try {
			return df.parse(df.format(parsedDate));
		} catch (ParseException e) {
			return parseNow();
		}
	}
	
	public int getId2() {
		return id2;
	}
	
	protected int getVersion() {
		return version;
	}
	
	/**
	 * A new formatter is built on each call; SimpleDateFormat instances are not thread-safe.
	 */
	private static SimpleDateFormat dateFormat() {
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
