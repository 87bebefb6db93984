/*
 * Lazily creates one UserFilterHolder and keeps it for the life of this store instance.
 */
package com.zenvitor.android.help_classes;

public class UserFilterStore {

	private UserFilterHolder holder;
	
	public UserFilterHolder getHolder() {
		if (holder == null) {
			holder = new UserFilterHolder();
		}
		return holder;
	}
}
