/*
 * Mutable position, count and enabled flag that start at 0, 0 and false. Setters accept any values
 * and never check that position stays below count.
 */
package com.zenvitor.android.presentation_module.common;

public class SplitCursor {
	private int position = 0;
	private int count = 0;
	private boolean enabled = false;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
