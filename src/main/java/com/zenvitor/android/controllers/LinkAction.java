/*
 * The two states of a SettingsButtonHolder: link or unlink.
 */
package com.zenvitor.android.controllers;

public enum LinkAction {
	LINK,
	UNLINK;
}
