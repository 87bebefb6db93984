/*
 * Receives the new integer rating when a ViewRating's rating is changed.
 */
package com.zenvitor.android.ui.custom;

public interface RatingChangeListener {
	public void onRatingChanged(int rating);
}
