/*
 * Shows a recording hint and an amplitude circle, and can swap both for a delay indicator. Events
 * arrive through handleRecordEvent, which sends status codes to the hint text and amplitude levels
 * to ControlRecordProgress. Views are bound in onFinishInflate, so no event may be delivered
 * before inflation.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.IntQuad;

public class ControlHudVoiceRecord extends RelativeLayout {
	private View progressDelayView;
	private TextView statusText;
	private ControlRecordProgress progress;
	private View amplitudeRoot;

	public ControlHudVoiceRecord(Context context) {
		super(context);
	}

	public ControlHudVoiceRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlHudVoiceRecord(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Code 0 shows the release-to-finish hint and 1 the release-to-cancel hint; any other code
	 * leaves the text as it is.
	 */
	private void setStatus(Integer record) {
		if (record ==null) {
			return;
		}
		switch (record) {
		case 0:
			statusText.setText(AppUtils.getContext().getString(R.string.release_to_finish));
			break;
		case 1:
			statusText.setText(AppUtils.getContext().getString(R.string.release_to_cancel));
			break;
		}
		
	}

	/**
	 * third is the current level and fourth its maximum.
	 */
	private void updateProgress(IntQuad record) {
		progress.setProgress(record.third, record.fourth);
		progress.invalidate();

	}

	private void bindViews() {
		statusText = (TextView) findViewById(R.id.txt);
		progress = (ControlRecordProgress) findViewById(R.id.recordProgress);
		amplitudeRoot = findViewById(R.id.rootAmplitude);
		progressDelayView = findViewById(R.id.progressDelay);
	}

	private void onViewsReady() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		onViewsReady();
	}

	public void resetRecordProgress() {
		// 25 of 100 draws the circle at 62.5% of its height, because ControlRecordProgress turns
		// 0.25 into 0.25 × 2.5 = 0.625.
		progress.setProgress(25, 100);
		progress.invalidate();
	}


	/**
	 * first 0 or 3 updates the status, treating a null second as 0. first 4 updates the amplitude; all
	 * other codes are ignored.
	 */
	public void handleRecordEvent(IntQuad e) {
		switch (e.first) {
		case 0:
		case 3:
			setStatus(e.second == null ? 0 : e.second);
			break;
		case 4:
			updateProgress(e);
			break;
		}
	}

	/**
	 * The two show methods mirror each other: one swaps the hint and amplitude for the delay
	 * indicator and the other swaps them back, and INVISIBLE keeps their layout space.
	 */
	public void showProgressDelay() {
		statusText.setVisibility(View.INVISIBLE);
		amplitudeRoot.setVisibility(View.INVISIBLE);
		progressDelayView.setVisibility(View.VISIBLE);
	}

	public void showTextAndAmplitude() {
		statusText.setVisibility(View.VISIBLE);
		amplitudeRoot.setVisibility(View.VISIBLE);
		progressDelayView.setVisibility(View.INVISIBLE);
	}

}
