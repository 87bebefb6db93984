package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

class SmileProcessorAdapter implements TextReplacer{
	final TextInputController2 owner;
	SmileProcessorAdapter(TextInputController2 pOwner){
		owner = pOwner;
	}
	@Override
	public String replace(String pValue) {
		return SmileyCatalog.INSTANCE.normalizeCode(pValue);
	}
}
