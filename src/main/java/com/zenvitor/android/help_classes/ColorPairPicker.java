/*
 * Produces colors in two ways: single colors read at random from a palette bitmap, and preset
 * pairs chosen at random from a fixed list. For single colors, the bitmap width is the number of
 * columns and the ColorMode value picks the row. The last column used per mode is stored, so two
 * calls in a row for the same mode return different columns. The pair list is built on first use.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenvitor.android.R;
import com.zenvitor.android.model.RandomMode;

import java.util.ArrayList;

public class ColorPairPicker {
	private ArrayList<ColorPair> pairs;
	private final RandomUtil random = new RandomUtil();
	/**
	 * The last palette column returned for each mode, 0 until the first pick, so the first pick
	 * for a mode never uses column 0.
	 */
	private int darkIndex;
	private int lightIndex;
	
	/**
	 * Loads the palette bitmap again on every call. Example: with width 5 and stored index 2,
	 * nextInt(5) is redrawn until it gives 0, 1, 3 or 4, and that column is stored before the
	 * pixel is read.
	 */
	private int pickRandomColor(ColorMode mode) {
		int oldIndex = getStoredIndex(mode);
		Bitmap bmp = ImageUtils.loadResourceBitmap(R.drawable.colors);

		// pick a palette column that differs from the previous one for this mode
		int index = oldIndex;
		while (index == oldIndex)
			index = random.getRandom().nextInt(bmp.getWidth());
		setStoredIndex(mode, index);
		
		return bmp.getPixel(index, mode.value);
	}
	
	private void setStoredIndex(ColorMode mode, int index) {
		if (mode == ColorMode.Dark)
			darkIndex = index;
		else
			lightIndex = index;
	}
	
	private int getStoredIndex(ColorMode mode) {
		return mode == ColorMode.Dark ? darkIndex : lightIndex;
	}

	/**
	 * Ten fixed pairs, each side marked CUSTOM.
	 */
	private void initPairs() {
		pairs = new ArrayList<ColorPair>();
		pairs.add(new ColorPair(this, Color.RED, RandomMode.CUSTOM, Color.BLUE, RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.RED, RandomMode.CUSTOM, Color.rgb(0xFF, 0xA5, 0x00), RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.BLUE, RandomMode.CUSTOM, Color.GREEN, RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.BLUE, RandomMode.CUSTOM, Color.rgb(0x80, 0x00, 0x80), RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.GREEN, RandomMode.CUSTOM, Color.rgb(0x80, 0x00, 0x80), RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.GREEN, RandomMode.CUSTOM, Color.RED, RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.rgb(0xFF, 0xA5, 0x00), RandomMode.CUSTOM, Color.GREEN, RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.rgb(0xFF, 0xA5, 0x00), RandomMode.CUSTOM, Color.BLUE, RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.rgb(0x80, 0x00, 0x80), RandomMode.CUSTOM, Color.rgb(0xFF, 0xA5, 0x00), RandomMode.CUSTOM));
		pairs.add(new ColorPair(this, Color.rgb(0x80, 0x00, 0x80), RandomMode.CUSTOM, Color.RED, RandomMode.CUSTOM));

	}
	
	public ArrayList<ColorPair> getColorPairs() {
		if (pairs == null)
			initPairs();
		return pairs;
	}
	
	public int getLightColor() {
		return pickRandomColor(ColorMode.Light);
	}
	
	public int getDarkColor() {
		return pickRandomColor(ColorMode.Dark);
	}
	
	public ColorPair getRandomPair() {
		// The receiver getColorPairs() is evaluated before the argument, so pairs is already built
		// when pairs.size() is read.
		return getColorPairs().get(random.getRandom().nextInt(pairs.size()));
	}
}
