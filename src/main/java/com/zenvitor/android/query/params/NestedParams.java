/*
 * Map of named parameters in which each value is either a plain string or a nested
 * NestedParamValue. Loading version 1 wraps each parsed string as a plain ParamValue.
 */
package com.zenvitor.android.query.params;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Map;

public class NestedParams extends ParamMap<ParamValue> {
	public static NestedParams create(ValueSetter vs, String param) {
		return attachNamed(new NestedParams(), vs, param);
	}

	@Override
	protected void fillEntries(Map<String, String> params, int version) {
		// Only version 1 is read. Any other version leaves entries unchanged.
		switch (version) {
		case 1: 
			for(Map.Entry<String, String> pair: params.entrySet())
				entries.put(pair.getKey(), new ParamValue(pair.getValue()));
			break;
		}
	}

	@Override
	protected void serializeEntries(Map<String, String> params, int version, DisplayMode opts) {
		// Nested values are formatted one level deeper. For example, level 1 here passes 2 to
		// serialize. Plain values are not escaped.
		version++;
		for(Map.Entry<String, ParamValue> entry : entries.entrySet()) {
			ParamValue val = entry.getValue();
			// When both fields are set, the nested value wins and the plain string is not written.
			if (val.nested != null)
				params.put(entry.getKey(), val.nested.serialize(version, opts));
			else
				params.put(entry.getKey(), val.value);
		}
	}
}
