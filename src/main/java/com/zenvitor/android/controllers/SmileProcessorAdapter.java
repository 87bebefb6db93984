package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

class SmileProcessorAdapter implements TextReplacer{
	final StyleBase owner;
	SmileProcessorAdapter(StyleBase pOwner){
		owner = pOwner;
	}
	@Override
	public String replace(String pValue) {
		return SmileyCatalog.INSTANCE.normalizeCode(pValue);
	}
}
