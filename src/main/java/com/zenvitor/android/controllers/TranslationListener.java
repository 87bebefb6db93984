/*
 * Callbacks for translation events: a request, a fresh result and a cached result. Each carries
 * source and target texts plus language names.
 */
package com.zenvitor.android.controllers;

public interface TranslationListener {
	void onTranslationRequested(String srcText, String srcName, String dstText, String dstName);
	void onTranslationResult(String srcText, String srcName, String dstText, String dstTranslit, String dstBinFile, String trLang, String srcLang);
	void onTranslationCached(String srcText, String srcName, String dstText, String dstTranslit, String dstBinFile, String trLang, String srcLang);
}
