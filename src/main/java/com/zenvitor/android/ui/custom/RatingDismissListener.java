/*
 * When the rating dialog closes, releases and clears the dialog and clears the holder and the
 * dialog rating view. After that, RatingClickListener finds no dialog view and does nothing.
 */
package com.zenvitor.android.ui.custom;

import android.content.DialogInterface;

class RatingDismissListener implements DialogInterface.OnDismissListener {
	final ViewRating rating;

	RatingDismissListener(ViewRating rating) {
		this.rating = rating;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (rating.ratingDialog != null) {
			rating.ratingDialog.release();
			rating.ratingDialog = null;
		}
		if (rating.dialogHolder != null) {
			rating.dialogHolder = null;
		}
		rating.dialogRatingView = null;
	}
}
