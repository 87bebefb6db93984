/*
 * Base for parsed deep links; each subclass reports its action kind through getAction.
 */
package com.zenvitor.android.help_classes;

public abstract class DeepLink {

	public abstract DeepLinkAction getAction();

}
