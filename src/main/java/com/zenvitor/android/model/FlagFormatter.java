/*
 * Turns a TriState into its ordinal as text, so stored flags depend on declaration order.
 */
package com.zenvitor.android.model;

class FlagFormatter implements ValueFormatter<TriState> {
	final OverrideSettings owner;

	FlagFormatter(OverrideSettings entity) {
		owner = entity;
	}

	@Override
	public String format(TriState value) {
		return String.valueOf(value.ordinal());
	}
}
