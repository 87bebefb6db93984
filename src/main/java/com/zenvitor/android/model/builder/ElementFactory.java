/*
 * Creates params for a link type with the given value setter. LINK_TITLE yields LinkTitleParams
 * parsed from sData, and every other type falls through to NoneKeyedParams.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.data.serialization.LinkTitleParams;
import com.zenvitor.android.data.serialization.NoneKeyedParams;
import com.zenvitor.android.settings.LinkType;
import com.zenvitor.android.settings.TypedItem;
import com.zenvitor.android.settings.ValueSetter;

public class ElementFactory {

	public static TypedItem createElement(ValueSetter valueSetter, LinkType type, String sData) {
		switch (type) {
			case LINK_TITLE:
				return LinkTitleParams.create(valueSetter, sData);
		}
		return NoneKeyedParams.create(valueSetter, sData);
	}

}
