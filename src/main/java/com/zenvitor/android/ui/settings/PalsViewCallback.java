/*
 * Callbacks a view implements to show loading, the items for a region, one profile, empty, error
 * and cleared states.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.RegistrationProfile;

public interface PalsViewCallback {
	public void showLoading();
	public void showItems(ChinaRegion region);
    public void showItem(RegistrationProfile user);
	public void hideLoading();
	public void showEmpty();
	public void showError();
	public void clearItems();
}
