/*
 * Known fonts, each pairing a display name with a font file name.
 */
package com.zenvitor.android.model;

public enum FontFamily {
	ARIAL("Arial", "arial.ttf"),
	TIMES_NEW_ROMAN("Times New Roman", "times.ttf"),
	COMIC_SANS("Comic Sans MS", "comic.ttf"),
	TAHOMA("Tahoma", "tahoma.ttf");

	public final String displayName;
	public final String fileName;
	FontFamily(String displayName, String fileName) {
		this.displayName = displayName;
		this.fileName = fileName;
	}

	public static String fileNameOf(String name) {
		return fileNameOrDefault(name, ARIAL);
	}

	/**
	 * Matches display names ignoring case and takes the first hit, so "tahoma" gives "tahoma.ttf";
	 * an unknown name gives def's file, which fileNameOf fixes as "arial.ttf".
	 */
	public static String fileNameOrDefault(String name, FontFamily def) {
		String fn = "";
		for (FontFamily fontFamily : FontFamily.values()) {
			if (fontFamily.displayName.compareToIgnoreCase(name) == 0) {
				fn = fontFamily.fileName;
				break;
			}
		}
		return fn.isEmpty() ? def.fileName : fn;
	}
}
