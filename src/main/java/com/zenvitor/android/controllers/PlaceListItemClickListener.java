/*
 * Handles a tap in the country picker. It stores the tapped entry's source as the chosen country,
 * shows the adapter's row view for it in the location field, and closes the dialog if one is open.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

class PlaceListItemClickListener implements AdapterView.OnItemClickListener {
    final PlaceEditController owner;

    PlaceListItemClickListener(PlaceEditController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.selectedCountry = owner.getCountryAdapter().getCountryAt(i).getSource();
        owner.locationField.setCustomView(owner.getCountryAdapter().getView(i, null, null));
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }
}
