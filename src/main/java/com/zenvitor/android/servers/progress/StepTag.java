/*
 * Holds a fixed type, a subtype that defaults to 0 through the two-argument constructor, and a
 * mutable state that starts at 0. setState returns this, so calls can be chained.
 */
package com.zenvitor.android.servers.progress;

class StepTag
{
	final TrainingSession owner;
	private final int type;
	private final int subtype;
	private int state = 0;
	
	public StepTag(TrainingSession owner, int type) {
		this(owner, type, 0);
	}
	
	public StepTag(TrainingSession owner, int type, int subtype) {
		this.owner = owner;
		this.type = type;
		this.subtype = subtype;
	}
	
	public int getState() {
		return state;
	}
	
	public StepTag setState(int state) {
		this.state = state;
		return this;
	}

	public int getType() {
		return type;
	}
	
	public int getSubtype() {
		return subtype;
	}
}
