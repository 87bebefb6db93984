/*
 * Item whose parameters are parsed on demand from its raw text into an EnumCache keyed by
 * ParamKey. The cache's listener calls loadParams, which parses version 1 text with readParts and
 * then clears the raw text. getText serializes the cache back through serializeParts once the
 * cache is loaded, and otherwise returns the raw text. Subclasses extend readParts and
 * serializeParts as a pair. A progress record is built on first use and dropped whenever new text
 * is assigned.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.query.params.NestedParams;
import com.zenvitor.android.query.params.SimpleParams;
import com.zenvitor.android.data.serialization.MultiProgressRecord;
import com.zenvitor.android.data.serialization.ProgressRecord;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.RecordLike;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public abstract class ParameterizedItem extends ItemBase implements Identified, ValueSetter, RecordLike {

	protected ParameterizedItem(int talent) {
		super(talent);
		params = new EnumCache<ParamKey>(ParamKey.class, new ItemParamsListener(this));
	}
	
	protected ParameterizedItem(int id, int parentId, int statusId, int progress, int kind, int dbState, String label, String title, String details, String icon, String rawDetails, String secondaryInfo, int sortOrder, String contentGuid, String extra, String extraBasic ) {
		super(id, parentId, statusId, progress, kind, dbState, label, title, details, icon, rawDetails, secondaryInfo, sortOrder, contentGuid, extra, extraBasic);
		params = new EnumCache<ParamKey>(ParamKey.class, new ItemParamsListener(this));
	}
	
	protected Boolean isEnabled() {
		// Follows the cache's isLoaded state.
		return params.isLoaded();
	}
	
	protected ProgressRecord createRuntime() {
		// AppConfig decides between the multi-record form and the single-record form; both are
		// built from this item and its progress data.
		return AppConfig.isEnabled() ? MultiProgressRecord.create(this, getProgressData()) : ProgressRecord.create(this, getProgressData()); 
	}
	
	@Override
	public void assignText(String text) {
		super.assignText(text);
		// The cached progress record is dropped, so the next getRuntime call builds a new one.
		runtime = null;
	}

	@Override
	public void apply(Object target, Defaults defaults) {
		
	}
	
	void loadParams(SlotTable params) {
		int ver = ParamsParser.defaultInstance.parseGeneration(getRawText());
		setVersion(ver);
		// A newer version skips parsing and version 1 is parsed; any other version up to 1, such
		// as 0, throws IllegalArgumentException.
		if (ver <= version()) {
			switch (ver) {
			case 1:
				Map parts = ParamsParser.defaultInstance.parseParams(getRawText());
				readParts(parts, params);
				break;
			default:
				throw new IllegalArgumentException("parameters version");
			}
		}
		// The raw text is dropped after every load attempt that does not throw.
		clearText();
	}
	
	protected void readParts(Map parts, SlotTable params) {
		String data = (String)parts.get("Extra");
		// Each extra is set only when its key is present; serializeParts writes it back only when
		// the value is non-null.
		if (data != null)
			params.setValue(ParamKey.Extras, NestedParams.create(null, data));
		data = (String)parts.get("ExtrasBasic");
		if (data != null)
			params.setValue(ParamKey.ExtrasBasic, SimpleParams.create(null, data));
	}
	
	private ProgressRecord ensureRuntime() {
		if (runtime == null)
			runtime = createRuntime();
		return runtime;
	}
	
	private NestedParams getExtras() {
		return getParam(ParamKey.Extras);
	}

	private SimpleParams getExtrasBasic() {
		return getParam(ParamKey.ExtrasBasic);
	}

	@SuppressWarnings("unchecked")
	protected <T> T getParam(ParamKey key) {
		// Unchecked cast to whatever type the caller expects.
		return (T)params.get(key);
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}
	
	@Override
	protected void onTextChanged() {
		// Emptying the cache on a text change makes later reads reload through the listener.
		params.clear();
	}
	
	// Falls back to the raw text while the parameters have not been parsed
	@Override
	public final String getText(DisplayMode parser) {
		return isEnabled() ? ParamsParser.defaultInstance.serialize(version(), serializeParts(1, parser)) : getRawText();
	}
	
	protected Map<String, String> serializeParts(int gen, DisplayMode parser) {
		// Nested values are serialized one level deeper than gen, so gen 1 gives level 2.
		int level = gen + 1;
		Map<String, String> result = new HashMap<String, String>();
		fillMap(result, gen, parser);

		NestedParams data = getExtras();
		if (data != null)
			result.put("Extra", data.serialize(level, parser));
		
		SimpleParams simple = getExtrasBasic();
		if (simple != null)
			result.put("ExtrasBasic", simple.serialize(level, parser));
		
		return result;
	}

	protected void fillMap(Map<String, String> map, int gen, DisplayMode parser) {
		
	}
	
	public String getStringOr(String label, String def) {
		String tmp;
		SimpleParams pp = getExtrasBasic();
		// Returns def when there are no basic extras or the label has no value; for example, an
		// absent label with def "x" gives "x".
		return pp != null && (tmp = pp.getValue(label)) != null ? tmp : def;
	} 

	public ProgressRecord getRuntime() {
		return ensureRuntime();
	}
	
	private final EnumCache<ParamKey> params;
	/**
	 * Built on first use by ensureRuntime and reset to null by assignText.
	 */
	private ProgressRecord runtime;
}
