/*
 * List item of a fixed view type carrying a label and a count, built by copying through withLabel.
 */
package com.zenvitor.android.chat;

public class LabelCountItem extends ListItem {
	private String label;
	private int count;

	public LabelCountItem(int type) {
		super(type);
	}

	private LabelCountItem setLabelCount(String label, int count) {
		this.label = label;
		this.count = count;
		return this;
	}

	/**
	 * Returns a new item of this type with the label and count; this instance keeps its own
	 * values.
	 */
	public LabelCountItem withLabel(String label, int count) {
		return new LabelCountItem(getType()).setLabelCount(label, count);
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}
}
