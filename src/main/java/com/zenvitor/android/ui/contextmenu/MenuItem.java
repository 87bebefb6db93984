/*
 * Immutable entry holding an action id, an optional icon resource (null for none) and an optional
 * label.
 */
package com.zenvitor.android.ui.contextmenu;

public class MenuItem {
	
	public final int actionId;
	public final String label;
	public final Integer iconRes;
	
	public MenuItem(int actionId, Integer iconRes, String label) {
		this.actionId = actionId;
		this.label = label;
		this.iconRes = iconRes;
	}

	public String getLabel() {
		return label;
	}

	public Integer getIconRes() {
		return iconRes;
	}

	public int getActionId() {
		return actionId;
	}
}
