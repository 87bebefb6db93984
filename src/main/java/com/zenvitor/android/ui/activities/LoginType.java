/*
 * Login providers, each with a fixed integer code.
 */
package com.zenvitor.android.ui.activities;

public enum LoginType {
	Manual(0),
	Facebook(1),
	Google(2),
	QQ(3),
	Weibo(4);

	public final int code;

	private LoginType(int code){
		this.code = code;
	}

	/**
	 * Searches the values one by one; an unknown code such as 7 throws IllegalArgumentException
	 * instead of returning null.
	 */
	public static LoginType fromCode(int code){
		LoginType result = null;
		for(LoginType item : LoginType.values()){
			if(item.code == code){
				result = item;
				break;
			}
		}

		if(result == null)
			throw new IllegalArgumentException("LoginType - fromInt");

		return result;
	}
}
