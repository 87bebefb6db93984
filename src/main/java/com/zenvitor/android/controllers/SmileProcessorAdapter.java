/*
 * TextReplacer that normalizes smiley codes by passing each string to the shared SmileyCatalog's
 * normalizeCode. The stored owner controller is not used by replace.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

class SmileProcessorAdapter implements TextReplacer{
	final FeedbackTextInputController owner;
	SmileProcessorAdapter(FeedbackTextInputController pOwner){
		owner = pOwner;
	}
	@Override
	public String replace(String pValue) {
		return SmileyCatalog.INSTANCE.normalizeCode(pValue);
	}
}
