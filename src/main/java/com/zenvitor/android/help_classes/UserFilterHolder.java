/*
 * Keeps one UserFilter in memory. It loads the filter lazily from the saved find-pal settings
 * string and writes it back as JSON on every setFilter.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.help_classes.config.AppPreferences;

import org.json.JSONException;

public class UserFilterHolder {

	private UserFilter filter;
	
	public UserFilter getFilter() {
		if (filter == null) {
            try {
                String filterString = AppPreferences.instance.getSettings().getFindPalSettings();
                // An empty stored string gives a default filter. Unparsable JSON is logged and
                // also replaced by a default filter.
                if (StringUtils.isEmpty(filterString)) {
                    filter = new UserFilter();
                } else {
                    filter = UserFilter.fromJson(filterString);
                }
            } catch (JSONException e) {
                filter = new UserFilter();
                AppLog.log(e);
            }
        }
		return filter;
	}

	public void setFilter(UserFilter filter) {
		// The in-memory filter is replaced before saving, so a failed save is only logged and the
		// new filter still applies until clearFilter. With null, toJson fails, the error is
		// logged, and the next getFilter reloads from preferences.
		this.filter = filter;
        try {
            AppPreferences.instance.getSettings().setFindPalSettings(this.filter.toJson().toString());
        } catch (Exception e) {
            AppLog.log(e);
        }
	}

    public void clearFilter() {
        // Drops only the cached copy; the saved settings stay, so the next getFilter reloads the
        // last persisted filter.
        this.filter = null;
    }
}
