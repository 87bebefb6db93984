/*
 * Reads the JVM "line.separator" system property once and returns the cached value after that.
 */
package com.zenvitor.android.device;

public class LineSeparator {

	private static String lineSeparator;
	
	public static String getLineSeparator()
	{
		if (null == lineSeparator)
			lineSeparator = System.getProperty("line.separator");
		return lineSeparator;
	}
}
