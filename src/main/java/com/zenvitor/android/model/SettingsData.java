/*
 * Adds a revision number and an image string to BaseItem, with copy and reset support;
 * getGenerationVersion fixes 1 as the parameter version that AbstractSettings writes and accepts.
 */
package com.zenvitor.android.model;

public class SettingsData extends BaseItem {

	private int revision;
	public String image;

	protected SettingsData(int id) {
		super(id);
	}

	public SettingsData(int id, int generation, int score, int level, int revision, int order, String name, String comment, String tags, String description, String summary, int kind, String label, String keywords) {
		super(id, generation, score, level, order, name, comment, tags, description, summary, kind, keywords);
		this.revision = revision;
		// The label argument is what becomes image.
		this.image = label;
	}

	public SettingsData(SettingsData origin) {
		super(origin);
		copyOwnFields(origin);
	}

	private void copyOwnFields(SettingsData source) {
		revision = source.revision;
		image = source.image;
	}

	public int getRevision() {
		return revision;
	}

	public int getGenerationVersion() {
		return 1;
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		revision = 0;
		image = "";
	}

	protected void setRevision(int value) {
		revision = value;
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
