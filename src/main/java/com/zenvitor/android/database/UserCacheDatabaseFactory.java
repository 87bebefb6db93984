/*
 * Keeps cache.db under a directory named by the environment name from Authorizer instead of the
 * current database name.
 */
package com.zenvitor.android.database;

import com.zenvitor.android.authorize.Authorizer;

public class UserCacheDatabaseFactory extends CacheDatabaseFactory {
	@Override
	protected String[] getPathSegments() {
		return new String[] { Authorizer.getEnvironmentName() };
	}
}
