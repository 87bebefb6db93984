/*
 * Moves the country list to a stored position when run. The place editor posts it after building
 * its dialog.
 */
package com.zenvitor.android.controllers;

class ScrollToPlaceRunnable implements Runnable {
    final PlaceEditController owner;
    final int position;

    ScrollToPlaceRunnable(PlaceEditController owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.getCountryList().setSelection(position);
    }
}
