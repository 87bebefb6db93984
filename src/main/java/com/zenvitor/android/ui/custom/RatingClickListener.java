/*
 * Copies the rating chosen in the dialog's rating view onto the ViewRating and notifies its
 * listener. This happens only when the dialog view exists and its value differs, so clicking an
 * unchanged rating does nothing.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class RatingClickListener implements View.OnClickListener {
	final ViewRating rating;

	RatingClickListener(ViewRating rating) {
		this.rating = rating;
	}

	@Override
	public void onClick(View v) {
		if (rating.dialogRatingView != null && rating.getRating() != rating.dialogRatingView.getRating()) {
			rating.setRating(rating.dialogRatingView.getRating());
			if (rating.ratingListener != null)
				rating.ratingListener.onRatingChanged(rating.dialogRatingView.getRating());
		}
	}
}
