package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.model.Choice;
import com.zenvitor.android.model.DefaultMode;
import com.zenvitor.android.model.SizeLevel;

/**
 * The pointer that runs under a word frame's text, built once per run from the pointer settings:
 * shown or not, its size and colour, and right-to-left text running it from the right edge.
 */
public class PointerSettings {
	private final boolean enabled;
	private final SizeLevel size;
	private final ColorParams color;
	private final boolean reversed;

	public PointerSettings(boolean enabled, DefaultMode type, SizeLevel size, boolean extraClick, boolean autoStart,
			boolean showForMedia, Choice movement, int autoDelay, ColorParams color, boolean reversed) {
		this.enabled = enabled;
		this.size = size;
		this.color = color;
		this.reversed = reversed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public SizeLevel getSize() {
		return size;
	}

	public ColorParams getColor() {
		return color;
	}

	public boolean isReversed() {
		return reversed;
	}
}
