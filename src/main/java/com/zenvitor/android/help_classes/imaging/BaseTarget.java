/*
 * Base class holding one ModeType, fixed at construction and read back through getTarget.
 */
package com.zenvitor.android.help_classes.imaging;

import com.zenvitor.android.servers.messages.ModeType;

public abstract class BaseTarget {
	private final ModeType target;
	
	protected BaseTarget(ModeType target) {
		this.target = target;
	}
	
	public ModeType getTarget() {
		return target;
	}
}
