/*
 * Click listener bound to the test activity; its onClick handler performs no action when a view is
 * clicked.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

class TestClickListener implements View.OnClickListener {
    final ActivityTest activity;

    TestClickListener(ActivityTest activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
    }
}
