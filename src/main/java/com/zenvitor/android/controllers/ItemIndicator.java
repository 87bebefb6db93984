/*
 * Selects which of progress, badge or date text a row shows.
 */
package com.zenvitor.android.controllers;

public enum ItemIndicator {
	PROGRESS, BADGE, DATE
}
