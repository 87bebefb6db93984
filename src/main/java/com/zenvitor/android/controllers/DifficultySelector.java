/*
 * Keeps a single-choice group of difficulty buttons and restyles them when the choice changes.
 * registerButton tags each button with its Difficulty and gives it a click listener that calls
 * select. select resets every registered button to its normal look and then highlights the chosen
 * one. The position stored with each button picks the left, center or right background, so the
 * group looks joined.
 */
package com.zenvitor.android.controllers;

import android.content.res.Resources;
import android.util.Pair;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.Difficulty;

import java.util.HashMap;
import java.util.Map;

public class DifficultySelector {
	private Difficulty selected;
	final DifficultyParamsView owner;
	/**
	 * One entry per difficulty; registering the same difficulty twice keeps only the later button.
	 */
	private Map<Difficulty, Pair<DifficultyButtonPosition, TextView>> buttonMap;

	public DifficultySelector(DifficultyParamsView owner) {
		this.owner = owner;
		selected = Difficulty.EASY;
		buttonMap = new HashMap<Difficulty, Pair<DifficultyButtonPosition, TextView>>();
	}

	public Difficulty getSelected() {
		return selected;
	}

	/**
	 * Only the background changes with selection; the text color is the same gray in both states.
	 */
	public void styleButton(TextView button, DifficultyButtonPosition position,
			boolean isSelected) {
		Resources res = AppUtils.getContext().getResources();
		int nColor = res.getColor(R.color.lrp_gray2);
		int nResource = 0;
		switch (position) {
		case LEFT:
			nResource = isSelected ? R.drawable.btn_gray_left_selected
					: R.drawable.btn_gray_left_normal;
			break;
		case CENTER:
			nResource = isSelected ? R.drawable.btn_gray_center_selected
					: R.drawable.btn_gray_center_normal;
			break;
		case RIGHT:
			nResource = isSelected ? R.drawable.btn_gray_right_selected
					: R.drawable.btn_gray_right_normal;
			break;
		}
		button.setBackgroundResource(nResource);
		button.setTextColor(nColor);
	}

	public void registerButton(DifficultyButtonPosition position, Difficulty difficulty,
			TextView button) {
		button.setTag(difficulty);
		button.setOnClickListener(new SelectorClickListener(this));
		buttonMap.put(difficulty, new Pair<DifficultyButtonPosition, TextView>(position, button));
	}

	/**
	 * An unregistered difficulty leaves every button unhighlighted but is still stored and
	 * returned by getSelected.
	 */
	public void select(Difficulty difficulty) {
		clearSelection();
		Pair<DifficultyButtonPosition, TextView> pair = buttonMap.get(difficulty);
		if (pair != null) {
			TextView button = pair.second;
			DifficultyButtonPosition position = pair.first;
			styleButton(button, position, true);
		}

		selected = difficulty;
	}

	public void clearSelection() {
		for (Pair<DifficultyButtonPosition, TextView> pair : buttonMap.values()) {
			TextView button = pair.second;
			DifficultyButtonPosition position = pair.first;
			styleButton(button, position, false);
		}
	}
}
