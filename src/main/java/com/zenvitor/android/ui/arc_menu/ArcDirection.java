package com.zenvitor.android.ui.arc_menu;

/**
 * Where the arc of items opens, seen from the hint button. Each direction is the middle of a
 * quarter arc (the diagonals) or of a half arc (the sides), in degrees counter-clockwise from the
 * right.
 */
public enum ArcDirection {
	LEFT(180, 180),
	RIGHT(0, 180),
	TOP(90, 180),
	BOTTOM(270, 180),
	TOP_LEFT(135, 90),
	TOP_RIGHT(45, 90),
	BOTTOM_LEFT(225, 90),
	BOTTOM_RIGHT(315, 90);

	public final int middleDegrees;
	public final int spanDegrees;

	ArcDirection(int middleDegrees, int spanDegrees) {
		this.middleDegrees = middleDegrees;
		this.spanDegrees = spanDegrees;
	}
}
