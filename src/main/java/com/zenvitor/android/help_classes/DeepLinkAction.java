/*
 * The single action kind a parsed deep link reports; OpenDeepLink always returns HELLO_PAL_OPEN.
 */
package com.zenvitor.android.help_classes;

public enum DeepLinkAction {
	HELLO_PAL_OPEN
}
