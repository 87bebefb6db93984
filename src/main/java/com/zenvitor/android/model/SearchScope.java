package com.zenvitor.android.model;

@Options(sortable = false, cacheable = true)
public enum SearchScope {
	DEFAULT(0),
	ONLY_MY_PAL(1),			//искать только в my pal
	NOT_MY_PAL(2),			//искать всех, кроме моих пэлов
	RECOMMENDED(3);			//искать рекомендованных для меня пэлов
	
	public final int value;
	
	private SearchScope(int value) {
		this.value = value;
	}
	
	/**
	 * Returns the constant whose value equals num. An unknown number throws
	 * IllegalArgumentException, and a null num fails on unboxing.
	 */
	public static SearchScope fromInt(Integer num) {
		SearchScope search = null;
		for (SearchScope itm : SearchScope.values()) {
			if (itm.value == num) {
				search = itm;
				break;
			}
		}
		if (search == null)
			throw new IllegalArgumentException("ESearchScope - fromInt");
		return search;
	}
}
