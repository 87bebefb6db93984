/*
 * Ways a game can end, with codes 0 to 2 returned by getCode.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum GameEndReason {
	FINISHED(0),
	FORCE_END(1),
	REJECTED(2);

	private final int code;
	GameEndReason(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
