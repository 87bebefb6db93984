/*
 * Grid layouts with column counts; getColumns reports DEFAULT's -1 as 1.
 */
package com.zenvitor.android.model;

public enum GridMode {
	DEFAULT(-1),
	NO(0),
	GRID_2(2),
	GRID_4(4),
	GRID_8(8);


	public final int columns;
	GridMode(int columns){
		this.columns = columns;
	}

	/**
	 * Checks FLAG_8192, then FLAG_16384, then FLAG_32768; the first check that passes decides, and
	 * none gives DEFAULT.
	 */
	public static GridMode fromSettings(BitFlags settings) {
		return settings.hasAll(BitFlags.FLAG_8192) ? GridMode.GRID_2 :
				settings.hasAll(BitFlags.FLAG_16384) ? GridMode.GRID_4 :
						settings.hasAll(BitFlags.FLAG_32768) ? GridMode.GRID_8 : GridMode.DEFAULT;
	}

	public int getColumns() {
		return columns == -1 ? 1 : columns;
	}
}
