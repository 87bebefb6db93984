/*
 * Text replacer that passes each text to SmileyCatalog.normalizeCode and returns the result.
 */
package com.zenvitor.android.ui.custom;

import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

class SmileTextParser implements TextReplacer {
	final ControlHudVoicePlay owner;

	SmileTextParser(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public String replace(String text) {
		return SmileyCatalog.INSTANCE.normalizeCode(text);
	}
}
