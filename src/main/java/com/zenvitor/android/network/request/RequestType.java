package com.zenvitor.android.network.request;

/**
 * What a ProfileRequest does with a pal invitation; each kind has its own invite URL.
 */
public enum RequestType {
	INVITE,
	APPLY,
	DISCARD
}
