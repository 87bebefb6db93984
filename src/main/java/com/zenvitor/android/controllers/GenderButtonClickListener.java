/*
 * Selects the gender stored in the tapped button's tag; bindButton sets that tag, so this listener
 * works only on buttons bound through GenderButtonGroup.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.model.Gender;

class GenderButtonClickListener implements View.OnClickListener {


    final GenderButtonGroup group;

    GenderButtonClickListener(GenderButtonGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        group.selectGender((Gender)v.getTag());
    }
}
