/*
 * Stores settings as versioned parameter text and decodes it into an enum-keyed cache through
 * SettingsLoader, which calls loadParams. loadParams checks the header version, hands generation-1
 * text to readParts to fill the slot table, and then drops the raw text. Getters read the cache
 * through getValue. serializeVersioned rebuilds text from serializeParts once the cache is loaded;
 * otherwise it returns the raw text unchanged. A progress record is built on first use from the
 * progress data and is rebuilt after setProgressData.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.MultiProgressRecord;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.query.params.NestedParams;
import com.zenvitor.android.query.params.SimpleParams;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.LabelledRecord;
import com.zenvitor.android.settings.RecordLike;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSettings extends SettingsData implements Identified, LabelledRecord, ValueSetter, RecordLike {

	/**
	 * Enum-keyed cache filled by SettingsLoader; onTextChanged empties it, and isCompiled reports
	 * whether it currently holds loaded values.
	 */
	private final EnumCache<SettingsField> settingsHolder;
	/**
	 * Cached result of getStateStore; null means the next call rebuilds it from the current
	 * progress data.
	 */
	private ProgressRecord state;

	protected AbstractSettings(int id) {
		super(id);
		settingsHolder = new EnumCache<SettingsField>(SettingsField.class, new SettingsLoader(this));
	}

	protected AbstractSettings(SettingsData source) {
		super(source);
		settingsHolder = new EnumCache<SettingsField>(SettingsField.class, new SettingsLoader(this));
	}

	private NestedParams getExtras() {
		return getValue(SettingsField.Extras);
	}

	private SimpleParams getExtrasBasic() {
		return getValue(SettingsField.ExtrasBasic);
	}

	void loadParams(SlotTable table) {
		// parseGeneration reads the second header number, so text starting "v01.01" yields 1; text
		// shorter than six characters, or with a non-number there, yields -1, which reaches the
		// default branch and throws.
		final int generationVersion = ParamsParser.defaultInstance.parseGeneration(getRawText());
		setVersion(generationVersion);
		// Versions above getGenerationVersion() skip parsing and leave the table unfilled; a
		// version at or below it must be exactly 1.
		if (generationVersion <= getGenerationVersion()) {
			switch (generationVersion) {
			case 1:
				final Map<String, String> params = ParamsParser.defaultInstance.parseParams(getRawText());
				readParts(params, table);
				break;
			default:
				throw new IllegalArgumentException("parameters version");
			}
		}
		// The raw text is gone after a load, so from then on serializeVersioned has to rebuild
		// text from the cached values.
		clearText();
	}

	/**
	 * Built once and kept until setProgressData drops it.
	 */
	private ProgressRecord getStateStore() {
		ProgressRecord result = state;
		if (result == null) {
			final String id = getProgressData();
			result = AppConfig.isEnabled() ? MultiProgressRecord.create(this, id) : ProgressRecord.create(this, id);
			state = result;
		}
		return result;
	}

	public String getGuid() {
		return getValue(SettingsField.Guid);
	}

	protected Boolean isCompiled() {
		return settingsHolder.isLoaded();
	}

	public AbstractSettings copySettings() {
		return createCopy();
	}

	protected abstract AbstractSettings createCopy();

	public Boolean isEnabled() {
		return getValue(SettingsField.AllowOverride);
	}

	public ProgressRecord getTheme() {
		return getStateStore();
	}

	protected <T> T getValue(SettingsField key) {
		return settingsHolder.get(key);
	}

	@Override
	public final String getText(DisplayMode mode) {
		return serializeVersioned(1, mode);
	}

	@Override
	public void setProgressData(String name) {
		super.setProgressData(name);
		state = null;
	}

	protected void addParts(Map<String, String> params, int version, DisplayMode mode) {
	}

	protected void readParts(Map params, SlotTable table) {
		String v;
		// Absent keys get defaults: Over becomes true, and FN and Guid become empty strings; a
		// present Over is true only for the text true in any letter case.
		if (params.containsKey("Over"))
			table.setValue(SettingsField.AllowOverride, Boolean.valueOf((String)params.get("Over")));
		else
			table.setValue(SettingsField.AllowOverride, Boolean.valueOf(true));

		if (params.containsKey("FN"))
			table.setValue(SettingsField.ForumName, params.get("FN"));
		else
			table.setValue(SettingsField.ForumName, "");

		if (params.containsKey("Guid"))
			table.setValue(SettingsField.Guid, params.get("Guid"));
		else
			table.setValue(SettingsField.Guid, "");
		// Extras are stored only when present, so getExtras and getExtrasBasic can return null,
		// and serializeParts checks for that.
		v = (String)params.get("Extra");
		if (v != null)
			table.setValue(SettingsField.Extras, NestedParams.create(null, v));
		v = (String)params.get("ExtrasBasic");
		if (v != null)
			table.setValue(SettingsField.ExtrasBasic, SimpleParams.create(null, v));
	}

	protected Setting getTyped(SettingsField key) {
		return settingsHolder.get(key);
	}

	public final String serializeVersioned(int version, DisplayMode mode) {
		// Example: getText passes 1, giving the header v01.01 with generation-1 delimiters, which
		// loadParams accepts again.
		return isCompiled() ? ParamsParser.serializeVersion(getGenerationVersion(), serializeParts(version, mode), version) : getRawText();
	}

	@Override
	public Object clone() {
		return copySettings();
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}

	@Override
	protected void onTextChanged() {
		settingsHolder.clear();
	}

	protected Map<String, String> serializeParts(int version, DisplayMode mode) {
		// Nested values are written one generation deeper, so their separators differ from this
		// map's.
		final int nextVersion = version + 1;
		final Map<String, String> map = new HashMap<String, String>();
		// Subclass parts go in first, so the base keys written next replace any subclass entry
		// with the same name.
		addParts(map, version, mode);
		map.put("FN", getValue(SettingsField.ForumName).toString());
		map.put("Over", getValue(SettingsField.AllowOverride).toString());
		map.put("Guid", getValue(SettingsField.Guid).toString());
		final NestedParams extras = getExtras();
		if (extras != null)
			map.put("Extra", extras.serialize(nextVersion, mode));
		final SimpleParams extrasBasic = getExtrasBasic();
		if (extrasBasic != null)
			map.put("ExtrasBasic", extrasBasic.serialize(nextVersion, mode));
		return map;
	}

	public void copyFields(SettingsData source) {
		copyFromWith(source, true);
	}

	/**
	 * The superclass copy runs last; copyFields here goes through this method to the superclass
	 * version, so the two don't call each other in a loop.
	 */
	public void copyFromWith(SettingsData source, boolean includeRevision) {
		if (includeRevision)
			setRevision(source.getRevision());
		image = source.image;
		super.copyFields(source);
	}

	@Override
	public void apply(Object settings, Defaults def) {
	}
}
