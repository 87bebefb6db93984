/*
 * Caps the place description at the given length. Whenever the framework length filter changes the
 * typed input, it shows a length error on the description field.
 */
package com.zenvitor.android.controllers;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

class MaxLengthInputFilter extends InputFilter.LengthFilter {
    final PlaceEditController owner;
    MaxLengthInputFilter(PlaceEditController owner, int maxLength)
    {
        super(maxLength);
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        // LengthFilter returns null when input is accepted unchanged. For example, with 28 of 30
        // characters filled, pasting 5 keeps 2, returns them, and the error is set.
        if (filtered != null)
            owner.descriptionField.setError(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));
        return filtered;
    }
}
