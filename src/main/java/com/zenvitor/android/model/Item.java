/*
 * Immutable entry belonging to a ContentInfo, ordered by rank.
 */
package com.zenvitor.android.model;

public class Item implements Comparable{

	final ContentInfo owner;
	private final String name;
	private final int rank;
	private final String text;
	private final int count;

	public Item(ContentInfo owner, String name, int rank, String text, int count) {
		this.owner =owner;
		this.rank = rank;
		this.text = text;
		this.name = name;
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public int getRank() {
		return rank;
	}
	public String getText() {
		return text;
	}
	public int getCount() {
		return count;
	}
	@Override
	public int compareTo(Object another) {
		Item a = another instanceof Item ? (Item)another : null;
		// Returns the rank difference, so ranks 3 and 5 give -2; a null or non-Item argument gives
		// -1.
		return a != null ? getRank() - a.getRank() : -1;
	}
}
