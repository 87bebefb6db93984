/*
 * Handles a tap in the country picker list. The tapped country's code goes into the profile as
 * location or nationality, depending on the owner's pickerType, and the matching panel is updated.
 * Only a location change is reported to analytics. The picker is dismissed afterwards, which fires
 * PickerDismissListener.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.CountryInfo;

import java.util.HashMap;
import java.util.Map;

class PickerItemClickListener implements AdapterView.OnItemClickListener {

    final RegisterLocationFragment owner;

    PickerItemClickListener(RegisterLocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        AdapterCountries adapter = (AdapterCountries) adapterView.getAdapter();
        CountryInfo country = adapter.getCountryAt(position);
        if (owner.pickerType == PickerType.LOCATION) {
            owner.profile.setLocation(country.getCountryCode());
            owner.setLocation(country);

            // Only the LOCATION branch logs an analytics event; a nationality choice is not
            // tracked here.
            Map<String, String> params = new HashMap<>();
            params.put("Action", "Location Changed");
            AnalyticsTracker.logEventWithParams("Optional Reg Page 2", params);
        } else if (owner.pickerType == PickerType.NATIONALITY) {
            owner.profile.setNationality(country.getCountryCode());
            owner.setNationality(country);
        }

        if (owner.dialogWrapper != null)
            owner.dialogWrapper.dismiss();
    }

}
