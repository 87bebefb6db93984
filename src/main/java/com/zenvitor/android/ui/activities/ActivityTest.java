/*
 * Test screen that loads activity_test and connects its button to a TestClickListener holding this
 * activity.
 */
package com.zenvitor.android.ui.activities;

import android.os.Bundle;

import com.zenvitor.android.R;

public class ActivityTest extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set content view
        setContentView(R.layout.activity_test);

        findViewById(R.id.button).setOnClickListener(new TestClickListener(this));

    }
}
