/*
 * Handles a tap in the country list. The fragment's locationPickType decides whether the picked
 * country fills the current-location field or the nationality field, and the choice is logged as
 * an edit-profile action. Afterwards any open dialog is closed.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

    CountryItemClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must be backed by an AdapterCountries, because the cast fails for any other
        // adapter.
        AdapterCountries adapter = (AdapterCountries)parent.getAdapter();
        if(fragment.locationPickType == ChoiceTarget.CURRENT_LOCATION) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("Action", "Location Changed");
            AnalyticsTracker.logEventWithParams("Action Edit Profile", paramMap);

            // The tag keeps the picked country's source value, and the custom view is a new row
            // built by the adapter with no view to reuse.
            fragment.currentLocationField.setTag(adapter.getCountryAt(position).getSource());
            fragment.currentLocationField.setCustomView(adapter.getView(position, null, null));
        }
        else if(fragment.locationPickType == ChoiceTarget.NATIONALITY) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("Action", "Nationality Changed");
            AnalyticsTracker.logEventWithParams("Action Edit Profile", paramMap);

            fragment.nationalityField.setTag(adapter.getCountryAt(position).getSource());
            fragment.nationalityField.setCustomView(adapter.getView(position, null, null));
        }

        // Dismissal runs for both targets, and also when locationPickType is neither value; in
        // that case no field changes.
        if(fragment.activeDialog != null)
            fragment.activeDialog.dismiss();
    }
}
