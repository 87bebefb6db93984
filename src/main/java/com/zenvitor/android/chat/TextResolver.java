/*
 * Its resolve method returns null for any URL it is given.
 */
package com.zenvitor.android.chat;

public class TextResolver {

	public String resolve(String fileUrl) {
		return null;
	}
}
