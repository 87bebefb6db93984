/*
 * Maps a rating from 1 to 5 to its localized label, from bad up to expert.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;

import com.zenvitor.android.R;

public class RatingLabels {

    /**
     * The context supplies the string resources, so it must not be null.
     */
    public static String getRatingLabel(int rating, Context context) {
        String label;
        switch (rating) {
            case 1:
                label = context.getString(R.string.bad);
                break;
            case 2:
                label = context.getString(R.string.not_so_good);
                break;
            case 3:
                label = context.getString(R.string.normal);
                break;
            case 4:
                label = context.getString(R.string.good);
                break;
            case 5:
                label = context.getString(R.string.expert);
                break;
            // Any other value, including 0, negatives or anything above 5, gets the none label.
            default:
                label = context.getString(R.string.none);
                break;
        }
        return label;
    }

}
