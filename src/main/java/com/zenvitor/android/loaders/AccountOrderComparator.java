/*
 * Orders account statuses in ascending order of getApp().value; AccountLoadTask uses it to sort
 * the loaded list.
 */
package com.zenvitor.android.loaders;

import com.zenvitor.android.authorize.AuthorizeStatus;

import java.util.Comparator;

class AccountOrderComparator implements Comparator<AuthorizeStatus> {
	@Override
	public int compare(AuthorizeStatus arg0, AuthorizeStatus arg1) {
		return arg0.getApp().value - arg1.getApp().value;
	}
}
