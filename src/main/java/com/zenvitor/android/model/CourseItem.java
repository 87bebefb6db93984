/*
 * Course record whose stored text is a versioned parameter string, parsed into Extras and
 * ExtrasBasic slots held in an EnumCache. Parsing runs applyParams, which reads the generation,
 * records it as the version, hands the params map to readParams and then empties the raw text.
 * getText rebuilds the text from the slots once they are loaded and returns the raw text before
 * that, while setText clears the cache so the next read parses again. Copies are made with
 * createWithId plus copyFields, and clone returns such a copy.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.query.params.NestedParams;
import com.zenvitor.android.query.params.SimpleParams;
import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.LabelledRecord;
import com.zenvitor.android.settings.RecordLike;
import com.zenvitor.android.settings.ValueSetter;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class CourseItem extends ScoredItem implements Identified, LabelledRecord, ValueSetter, RecordLike {
	private final EnumCache<CourseField> fieldStore;
	
	public static CourseItem create(ElementKind element, int score, EnumSet<FileFlags> flagSet) {
		CourseItem item = prepare(new CourseItem()); 
		// The score argument is stored as the entry id, and the element's flag as the score.
		item.setEntryId(score);
		item.setScore(element.flag);
		item.setFlagSet(flagSet);
		return item;
	}
	
	public static CourseItem createWithId(int id) {
		CourseItem item = prepare(new CourseItem());
		// The id argument becomes the score, not the entry id.
		item.setScore(id);		
		return item;
	}
	
	protected CourseItem() {
		super(Talent.NONE.flags);
		// The store fills its slots by calling applyParams on whatever text the item holds at that
		// moment.
		fieldStore = new EnumCache<CourseField>(CourseField.class, new Initializer<CourseField>() {
			@Override
			public void init(SlotTable slots) {
				applyParams(slots);
			}
		});
	}
	
	public CourseItem(ScoredItem src) {
		super(src);
		fieldStore = new EnumCache<CourseField>(CourseField.class, new Initializer<CourseField>() {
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
		// Generations above getKind() (1, from ScoredItem) are skipped without error and leave the
		// slots unset; generations up to it other than 1, such as 0, reach default and throw.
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
		// Runs even for a skipped generation, which therefore also ends with empty raw text.
		clearText();
	}
	
	
	private NestedParams getExtras() {
		return getField(CourseField.Extras);
	}
	
	private SimpleParams getExtrasBasic() {
		return getField(CourseField.ExtrasBasic);
	}
	
	protected <T> T getField(CourseField key) {
		return fieldStore.get(key);
	}
	
	@Override
	public final String getText(DisplayMode displayMode) {
		return getText(1, displayMode);
	}
	
	public final String getText(int version, DisplayMode displayMode) {
		// Until the store is loaded, the raw text is still the stored string and is returned
		// unchanged.
		if (!isEnabled())
			return getRawText();
		// getText(DisplayMode) passes version 1, so the header gets 1 and the nested parts, after
		// writeParams increments its copy, are serialized with 2.
		return ParamsParser.serializeVersion(getKind(), writeParams(version, displayMode), version);
	}
	
	//---------------------------------------------------------------------
	protected void copyFields(ScoredItem src) {
		// This overload takes a ScoredItem, so copyItem's call with a CourseItem picks it over the
		// inherited copyFields(BaseEntity). The score is set first, then the base classes copy the
		// rest, ending with assignText of the source's rebuilt text, which clears this item's
		// store.
		setScore(src.getScore());
		super.copyFields(src);
	}
	
	@Override
	public void apply(Object key, Defaults defaults) {
	}
	
	//---------------------------------------------------------------------
	protected void readParams(Map params, SlotTable slots) {
		String extras = (String)params.get("Extra");
		if (extras != null) {
			// A missing key leaves its slot unset, and writeParams then omits that key.
			slots.setValue(CourseField.Extras, NestedParams.create(null, extras));
		}
		
		String extrasBasic = (String)params.get("ExtrasBasic");
		if (extrasBasic != null) {
			slots.setValue(CourseField.ExtrasBasic, SimpleParams.create(null, extrasBasic));
		}
		
	}
	protected Map<String, String> writeParams(int version, DisplayMode displayMode) {
		// Nested parts are written one version above the caller's.
		version++;
		
		Map<String, String> params = new HashMap<String, String>();
		NestedParams extras = getExtras();
		if (extras != null)
			params.put("Extra", extras.serialize(version, displayMode));
		SimpleParams extrasBasic = getExtrasBasic();
		if (extrasBasic != null)
			params.put("ExtrasBasic", extrasBasic.serialize(version, displayMode));
		
		return params;
	}
	
	//---------------------------------------------------------------------
	
	@Override 
	protected Object clone() {
		// Returns a new item built by createWithId with the fields copied, not a field-by-field
		// Object.clone copy.
		return copyItem();
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}
	
	protected CourseItem copyItem() {
		CourseItem dst = createWithId(getScore());
		dst.copyFields(this);
		return dst;
	}
	
	@Override
	protected void onTextChanged() {
		// Clearing the store makes the next field read parse the new text.
		fieldStore.clear();
	}
	
	protected Boolean isEnabled() {
		// getText uses this to choose between the raw text and rebuilt text.
		return fieldStore.isLoaded();
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
}
