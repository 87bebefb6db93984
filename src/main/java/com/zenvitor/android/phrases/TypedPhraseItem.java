/*
 * A phrase item that shows the parts from its own list instead of the pack's. Setting a list that
 * differs in nullness, length or order clears the built texts, so the next getter rebuilds them,
 * and turns autoPlay off. An equal list changes nothing.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.model.TextDetail;

import java.util.List;

import org.json.JSONObject;

public class TypedPhraseItem extends PhraseItem {
	
	private List<TextDetail> partTypes;

	public TypedPhraseItem(JSONObject jsonRequest) {
		super(jsonRequest);
	}
	
	/**
	 * Elements are compared by identity, which is enough for enum values. Two null lists count as
	 * equal.
	 */
	private boolean sameTypes(List<TextDetail> currTypes, List<TextDetail> newTypes) {
		if ((currTypes == null) != (newTypes == null))
			return false;
		if (currTypes != null) {
			if (currTypes.size() != newTypes.size())
				return false;
			for (int i = 0; i < currTypes.size(); ++i) {
				if (currTypes.get(i) != newTypes.get(i))
					return false;
			}
		}
		return true;
	}
	
	public void setPartTypes(List<TextDetail> partTypes) {
		if (!sameTypes(this.partTypes, partTypes)) {
			this.partTypes = partTypes;
			builtText = null;
			commentText = null;
			autoPlay = false;
		}
	}
	
	@Override
	protected List<TextDetail> getPartTypes() {
		// A null list makes buildParts fall back to the pack's part types.
		return partTypes;
	}
}
