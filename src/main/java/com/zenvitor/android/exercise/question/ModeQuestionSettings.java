/*
 * Extends QuestionSettings with a second ItemListParams, modePhrase, which getMode exposes, and
 * keeps it in step through copying, loading and saving. onParentChanged copies it from a source of
 * the same format. fillMap reads ModeQn on pass 1 or falls back to the template list's getNext(),
 * and fillMapWith always writes it back.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.data.serialization.ItemListParams;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.PlaybackMode;

import java.util.Map;

public abstract class ModeQuestionSettings<T extends ModeQuestionSettings> extends QuestionSettings<T> implements ModeQuestionConfig {

	private ItemListParams modePhrase;

	@Override
	public PlaybackMode getMode() {
		return modePhrase;
	}
	
	@Override
	public void onParentChanged(DateFormatHolder source, boolean fullUpdate) {
		if (this.getFormats() == source.getFormats()) {
			super.onParentChanged(source, fullUpdate);
			ModeQuestionSettings curr = (ModeQuestionSettings) source;
			// The list is created on first use so setFrom has a target even on an object that
			// never loaded a map.
			if (modePhrase == null)
				modePhrase = ItemListParams.create(getListener());
			modePhrase.setFrom(curr.getMode(), false);
		}
	}
	
	@Override
	protected void fillMap(Map<String, String> map, int order) {
		super.fillMap(map, order);
		switch (order) {
		case 1: {
			ModeQuestionSettings t = getTemplate();
			this.modePhrase = map.containsKey("ModeQn") ? 
					ItemListParams.create(getListener(), map.get("ModeQn")) :
					(ItemListParams) t.getMode().getNext();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void fillMapWith(Map<String, String> map, int order, DisplayMode disp) {
		super.fillMapWith(map, order, disp);
		order++;
		// modePhrase must already be set by fillMap, setModePhrase or onParentChanged; otherwise
		// serialize is called on null.
		map.put("ModeQn", this.modePhrase.serialize(order, disp));
	}

	protected void setModePhrase(ItemListParams val) {
		modePhrase = val;
	}
}
