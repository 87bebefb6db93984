package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by FinishIntent on a cleared task: finishing it leaves the app with no screen open.
 */
public class ActivityFinish extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
