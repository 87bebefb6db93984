package com.zenvitor.android.controllers;

/**
 * Place of a button in a segmented group. It picks the left, center or right background.
 */
enum DifficultyButtonPosition {
	LEFT,
	RIGHT,
	CENTER;
}
