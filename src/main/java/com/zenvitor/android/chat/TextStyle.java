/*
 * List row holding a text with its display settings: font, gravity, and whether it wraps over
 * several lines. Setters return this so they can be chained.
 */
package com.zenvitor.android.chat;

import android.view.Gravity;

import com.zenvitor.android.help_classes.FontType;

public class TextStyle extends ListItem {

	public TextStyle(int rank) {
		super(rank);
		_gravity = Gravity.CENTER;
		_font = FontType.ROBOTO_REGULAR;
	}
	
	private TextStyle setText(String msg) {
		_text = msg;
		return this;
	}
	
	public TextStyle setFont(FontType fontType) {
		_font = fontType;
		return this;
	}
	
	public TextStyle withText(String msg) {
		// The new row gets only the text and getType(); font, gravity and multiline go back to
		// their defaults, so chain any setters after this call.
		return new TextStyle(getType()).setText(msg);
	}
	
	public TextStyle setMultiline(boolean isMultiline) {
		_isMultiline = isMultiline;
		return this;
	}

	public TextStyle setGravity(int gravity) {
		_gravity = gravity;
		return this;
	}
	
	public String getText() {
		return _text;
	}

	public boolean isMultiline() {
		return _isMultiline;
	}

	public int getGravity() {
		return _gravity;
	}

	public FontType getFont() {
		return _font;
	}
	
	private String _text;
	private boolean _isMultiline;
	private int _gravity;
	private FontType _font;
}
