/*
 * Transition effects with codes 1 to 6, with None being 4.
 */
package com.zenvitor.android.model;

public enum TransitionEffect {
	CrossFade(1),
	Fade(2),
	Flip(3),
	None(4),
	Swipe(5),
	Curl(6);

	TransitionEffect(int code) {
		this.code = code;
	}

	/**
	 * Returns the effect with a matching code; any other value, including 0, throws
	 * IllegalArgumentException.
	 */
	public static TransitionEffect fromCode(int code) {
		TransitionEffect result = null;
		for (TransitionEffect pte : TransitionEffect.values())
			if (pte.code == code) {
				result = pte;
				break;
			}
		if (result == null)
			throw new IllegalArgumentException( "EPresentationFramesTransitionEffect - fromInt");
		return result;
	}

	public final int code;
}
