package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import org.apache.commons.lang3.text.WordUtils;

import java.util.List;
import java.util.Locale;

public class StringUtils {

	/**
	 * Whole megabytes rounded down, but zero shows as "1". For example, 500000 gives "1" and
	 * 3500000 gives "3".
	 */
	public static String formatMegabytes(long bytes) {
		long mb = bytes / 1048576;
		return String.valueOf(mb == 0 ? 1 : mb);
	}

	/**
	 * No delimiter is added before the first item. An empty list yields an empty builder.
	 */
	public static <T> StringBuilder join(List<T> list, Converter<T, String> converter, String delimiter) {
		StringBuilder stringBuilder = new StringBuilder();
		boolean isFirst = true;
		for (T item : list) {
			if (isFirst)
				isFirst = false;
			else
				stringBuilder.append(delimiter);
			stringBuilder.append(converter.convert(item));
		}

		return stringBuilder;
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * An email address as it is hashed: trimmed and in lower case.
	 */
	public static String normalize(String email) {
		return email.trim().toLowerCase(Locale.US);
	}

	/**
	 * A password as it is hashed: its text unchanged.
	 */
	public static String encode(String password) {
		return password;
	}

	public static String capitalize(String text) {
		return org.apache.commons.lang3.StringUtils.capitalize(text);
	}

	public static String transformSecondary(String text) {
		return WordUtils.capitalize(text);
	}
}
