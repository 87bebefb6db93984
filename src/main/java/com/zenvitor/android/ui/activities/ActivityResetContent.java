package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.intents.ResetContentIntent;

/**
 * Tells the user that the server was reset and the local content is being removed; any tap
 * closes it.
 */
public class ActivityResetContent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_content);

		((TextView) findViewById(R.id.txtMessage)).setText(new ResetContentIntent(getIntent()).getMessage());
		ResetContentClickListener listener = new ResetContentClickListener(this);
		findViewById(R.id.pnlRoot).setOnClickListener(listener);
		findViewById(R.id.btnOk).setOnClickListener(listener);
	}
}
