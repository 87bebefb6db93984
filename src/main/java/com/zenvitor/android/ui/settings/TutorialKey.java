/*
 * Holds the reference name used to preselect a tutorial.
 */
package com.zenvitor.android.ui.settings;

public class TutorialKey {

	private String key;

	public String getKey(){
		return key;
	}
}
