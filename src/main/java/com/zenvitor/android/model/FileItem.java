/*
 * File record whose stored text is a versioned parameter string, parsed into File, Extras and
 * ExtrasBasic slots held in an EnumCache. applyParams records the generation, passes the params to
 * readParams when the generation is 1, and then empties the raw text; setText clears the cache so
 * the next read parses again. getText returns the raw text until the store is loaded, then
 * rebuilds it from writeParams, whose addExtras hook lets subclasses add their own keys. Two file
 * items are equal when their ids match.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.query.params.NestedParams;
import com.zenvitor.android.query.params.SimpleParams;
import com.zenvitor.android.data.serialization.FileParams;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.NamedValue;

import java.util.HashMap;
import java.util.Map;

public abstract class FileItem extends SizedItem implements Identified, NamedValue {
	private EnumCache<FileItemField> fieldStore;
	protected FileItem(int kinds) {
		super(kinds);
		fieldStore = new EnumCache<FileItemField>(FileItemField.class, new Initializer<FileItemField>() {
			@Override
			public void init(SlotTable slots) {
				// The store fills its slots from the item's current text through applyParams.
				applyParams(slots);
			}
		});
	}
	
	protected FileItem(int id, int owner, int order, int sortKey, int height, int kinds, String title,
			String text, String name, String dateCreate, String dateUpdate, int labelColor, int width, String extra) {
		super(id, owner, order, sortKey, height, kinds, title, text, name, dateCreate, dateUpdate, labelColor, width, extra);
		fieldStore = new EnumCache<FileItemField>(FileItemField.class, new Initializer<FileItemField>() {
			@Override
			public void init(SlotTable slots) {
				applyParams(slots);
			}
		});
	}
	
	//---------------------------------------------------------------------

	private void applyParams(SlotTable slots) {
		int gen = ParamsParser.defaultInstance.parseGeneration(getRawText());
		setVersion(gen);
		// getKind is 1 from SizedItem, so generation 1 is read, 2 or more are skipped, and 0
		// reaches default and throws.
		if (gen<=getKind()) {
			switch (gen) {
				case 1: {
					Map params = ParamsParser.defaultInstance.parseParams(getRawText());
					readParams(params, slots);
					break;
				}
				default:
					throw new IllegalArgumentException("parameters version");
			}
		}
		// Runs for every generation, so a skipped one also loses its raw text.
		clearText();
	}
	
	private NestedParams getExtras() {
		return getField(FileItemField.Extras);
	}
	
	private SimpleParams getExtrasBasic() {
		return getField(FileItemField.ExtrasBasic);
	}
	
	protected <T> T getField(FileItemField key) {
		return fieldStore.get(key);
	}
	
	@Override
	public final String getText(DisplayMode displayMode) {
		return getText(1, displayMode);
	}
	
	public final String getText(int version, DisplayMode displayMode) {
		if (!fieldStore.isLoaded())
			return getRawText();
		// Unlike CourseItem, only the kind goes to the serializer; the version argument only
		// affects the nested parts.
		return ParamsParser.defaultInstance.serialize(getKind(), writeParams(version, displayMode));
	}
	
	
	/**
	 * Returns defVal when no ExtrasBasic slot was parsed or the key is absent; PageOrder reads
	 * "title" and "plordr" this way.
	 */
	public String getExtrasBasicOr(String key, String defVal) {
		SimpleParams params = getExtrasBasic();
		if (params != null) {
			String val = params.getValue(key);
			if (val != null)
				return val;
		}
		return defVal;
	}
	
	//---------------------------------------------------------------------
	
	@Override
	public void apply(Object key, Defaults defaults) {}
	
	/**
	 * Hook for subclasses; it runs before the version is incremented, so added entries see the
	 * caller's version.
	 */
	protected void addExtras(Map<String, String> params, int version, DisplayMode displayMode) {
	}
	
	protected Map<String, String> writeParams(int version, DisplayMode displayMode) {
		Map<String, String> params = new HashMap<String, String>();
		addExtras(params, version, displayMode);
		// File, Extra and ExtrasBasic are serialized one level above the caller's version, for
		// example 2 for getText(DisplayMode).
		version++;

		// The File slot is filled by every generation-1 parse, so serializing it here depends on
		// that parse having run.
		params.put("File", getFile().serialize(version, displayMode));
		NestedParams extras = getExtras();
		if (extras != null)
			params.put("Extra", extras.serialize(version, displayMode));
		SimpleParams extrasBasic = getExtrasBasic();
		if (extrasBasic != null)
			params.put("ExtrasBasic", extrasBasic.serialize(version, displayMode));
		
		return params;
	}
	
	protected void readParams(Map params, SlotTable slots) {
		// Параметр File
		FileParams fparam = null;
		// An absent File key still produces FileParams.create(this), so the File slot is always
		// set.
		if (params.containsKey("File"))
			fparam = FileParams.create(this, (String)params.get("File"));
		else
			fparam = FileParams.create(this);
		slots.setValue(FileItemField.File, fparam);
		
		String extras = (String)params.get("Extra");
		if (extras != null) {
			slots.setValue(FileItemField.Extras, NestedParams.create(null, extras));
		}
		
		String extrasBasic = (String)params.get("ExtrasBasic");
		if (extrasBasic != null) {
			slots.setValue(FileItemField.ExtrasBasic, SimpleParams.create(null, extrasBasic));
		}
		
	}
	
	//---------------------------------------------------------------------
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}
	
	@Override
	public boolean equals(Object o) {
		// Only ids are compared, so items of different FileItem subclasses with the same id are
		// equal.
		return o instanceof FileItem && ((FileItem)o).getId() == getId();
	}
	
	public FileParams getFile() {
		return  getField(FileItemField.File);
	}
	
	
	@Override
	protected void onTextChanged() {
		fieldStore.clear();
	}
	
	@Override
	public String toString() {
		// Prints the path of the parsed File slot.
		return getFile().getPath();
	}
}
