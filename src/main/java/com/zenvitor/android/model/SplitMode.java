/*
 * NORMAL (flag 0) and SPLIT (flag 1), converted to and from int masks.
 */
package com.zenvitor.android.model;

import java.util.EnumSet;

@EnumMeta(flags = true, exclusive = false)
public enum SplitMode {

	NORMAL(0),
	SPLIT(1);

	public final int flag;

	SplitMode(int flag) {
		this.flag = flag;
	}

	public static int toMask(EnumSet<SplitMode> mode) {
		int mask = 0;
		for (SplitMode item : mode)
			mask |= item.flag;
		return mask;
	}

	/**
	 * NORMAL is always included, because its zero flag never matches. A mask of 1 gives {NORMAL,
	 * SPLIT}, and 0 gives just {NORMAL}.
	 */
	public static EnumSet<SplitMode> fromMask(int mask) {
		EnumSet<SplitMode> mode = EnumSet.of(SplitMode.NORMAL);
		for (SplitMode item : SplitMode.values()) {
			if ((item.flag & mask) > 0)
				mode.add(item);
		}
		return mode;
	}
}
