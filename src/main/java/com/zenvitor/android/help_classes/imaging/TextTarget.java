/*
 * Plain text payload tagged with ModeType DEFAULT; the text field stays public and mutable.
 */
package com.zenvitor.android.help_classes.imaging;

import com.zenvitor.android.servers.messages.ModeType;

public class TextTarget extends BaseTarget {
	public String text;
	
	public TextTarget(String text) {
		super(ModeType.DEFAULT);
		this.text = text;
	}
}
