/*
 * Callbacks from a section row: its toggled state and a chosen tutorial.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.tutorials.Tutorial;

public interface SectionListener {
	void onSectionToggled(boolean show, int position);
	void onItemSelected(Tutorial item);
}
