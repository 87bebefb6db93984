/*
 * Maps crawl kinds to integer codes; fromInt returns the constant with a matching code and throws
 * IllegalArgumentException when none matches.
 */
package com.zenvitor.android.phrasebook;

public enum CrawlType {
	PHRASEBOOK(0);

	private final int value;

	private CrawlType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static CrawlType fromInt(Integer number) {
		CrawlType value = null;
		for(CrawlType item : CrawlType.values()) {
			// A null number fails here with NullPointerException when it is unboxed.
			if (item.getValue() == number) {
				value = item;
				break;
			}
		}
		if (value == null)
			throw new IllegalArgumentException("ECrawlType - fromInt");
		return value;
	}
}
