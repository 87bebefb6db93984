/*
 * Builds the start-game parameters panel, with a three-button difficulty choice and a seek bar for
 * the question count, and reads both choices back. getView inflates the layout once, finds its
 * views and wires the controls. getDifficulty and getQuestionCount read the selector and the seek
 * bar, so they need getView to have run first. The class also listens to the seek bar to keep the
 * count label in step and to hold the count at two or more.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.model.Difficulty;

public class DifficultyParamsView implements SeekBar.OnSeekBarChangeListener {
	private View rootView;
	/**
	 * Created with the object, so a selection (EASY) exists even before any buttons are
	 * registered.
	 */
	private final DifficultySelector difficultyGroup = new DifficultySelector(this);
	private TextView easyButton;
	private TextView mediumButton;
	private TextView hardButton;
	private TextView progressText;
	private SeekBar seekBar;
	private Context context;
	private int maxQuestions;

	public DifficultyParamsView(Context context, int maxQuestions) {
		this.context = context;
		this.maxQuestions = maxQuestions;
	}

	private void findViews() {
		easyButton = (TextView) rootView.findViewById(R.id.btnEasy);
		mediumButton = (TextView) rootView.findViewById(R.id.btnMedium);
		hardButton = (TextView) rootView.findViewById(R.id.btnHard);
		progressText = (TextView) rootView.findViewById(R.id.txtSeekProgress);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekBarQuestionsCount);
	}

	private void setupControls() {
		// difficulty group
		difficultyGroup.registerButton(DifficultyButtonPosition.LEFT, Difficulty.EASY, easyButton);
		difficultyGroup.registerButton(DifficultyButtonPosition.CENTER, Difficulty.MEDIUM, mediumButton);
		difficultyGroup.registerButton(DifficultyButtonPosition.RIGHT, Difficulty.HARD, hardButton);
		difficultyGroup.select(Difficulty.EASY);

		// questions count group
		seekBar.setMax(maxQuestions);
		// Starts halfway, e.g. maxQuestions 10 gives 5; the listener is attached only afterwards,
		// so this default is not clamped (maxQuestions 3 gives 1).
		int nDefault = maxQuestions / 2;
		progressText.setText(String.valueOf(nDefault));
		seekBar.setProgress(nDefault);
		seekBar.setOnSeekBarChangeListener(this);
	}

	public View getView() {
		if (rootView == null) {
			LayoutInflater oInflater = LayoutInflater.from(context);
			rootView = oInflater.inflate(R.layout.layout_startgameparams, null);
			findViews();
			setupControls();
		}
		return rootView;
	}

	public Difficulty getDifficulty() {
		return difficultyGroup.getSelected();
	}

	public int getQuestionCount() {
		return seekBar.getProgress();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Pushing the bar back to 2 calls this method again with 2, and that pass updates the
		// label.
		if (progress < 2)
			seekBar.setProgress(2);
		else
			progressText.setText(String.valueOf(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
