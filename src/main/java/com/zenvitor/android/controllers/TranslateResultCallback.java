package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;

/**
 * Callback that hands back a TextRequestBuilder result.
 */
public interface TranslateResultCallback {
	void onResult(TextRequestBuilder result);
}
