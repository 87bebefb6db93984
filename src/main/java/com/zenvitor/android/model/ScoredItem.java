/*
 * BaseItem with an integer score and a public note string; both are copied by the copy constructor
 * and reset to 0 and empty.
 */
package com.zenvitor.android.model;

//элемент имеющий скор
public class ScoredItem extends BaseItem {
	private int score;
	public String note = "";
	
	protected ScoredItem(int kinds) {
		super(kinds);
	}
	
	public ScoredItem(int id, int owner, int order, int sortKey, int score, int kinds, String title,
			String text, String name, String dateCreate, String dateUpdate, int labelColor, String note, String extra) {
		super(id, owner, order, sortKey, kinds, title, text, name, dateCreate, dateUpdate, labelColor, extra);
		this.score = score;
		this.note = note;
	}

	protected ScoredItem(ScoredItem src) {
		super(src);
		copyFrom(src);
	}

	private void copyFrom(ScoredItem src) {
		score = src.getScore();
		note = src.note;
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		score = 0;
		note = "";
	}

	public void setScore(int val) {
		score = val;
	}
	
	public int getScore() {
		return score;
	}
	
	/**
	 * CourseItem compares the parsed generation against this value and passes it to the
	 * serializer, so 1 is the highest generation it reads.
	 */
	public int getKind() {
		return 1; 
	}
}
