/*
 * TextView that keeps all of its text underlined. On construction it registers an
 * UnderlineTextWatcher and underlines the initial text. applyUnderline wraps the current text in a
 * single UnderlineSpan covering every character.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineTextView extends TextView {
	public UnderlineTextView(Context context) {
		this(context, null);
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	// Guards against re-entry when setText triggers the text watcher
	boolean underlining = false;
	private void init(){
		addTextChangedListener(new UnderlineTextWatcher(this));
		applyUnderline();
	}
	
	/**
	 * With empty text the span covers 0 to 0. The flag is reset after setText returns, so later
	 * changes underline again.
	 */
	final void applyUnderline(){
		if (!underlining)
		{
			underlining = true;
			SpannableString content = new SpannableString(this.getText());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			setText(content);
			underlining = false;
		}
	}
}
