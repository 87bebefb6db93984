/*
 * Derives an access level of 3 when Authorizer.hasData() is true and 1 otherwise, caching it
 * statically, and raises a session user's version to that level before restarting authorization.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;

public class AccessLevelHelper {
	private static Integer cachedLevel = null;
	
	public static Integer getAccessLevel() {
		if (cachedLevel == null) {	
			try {
				cachedLevel = Authorizer.hasData()? 3 : 1;			
			} catch (Exception e) {
				// A failed check returns 1 without caching it, so the next call tries again.
				return 1;
			}
		}
		return cachedLevel;
	}
	
	public static void ensureAccessLevel(UserSession authorizer ) {
		int accessLevel = authorizer.getUser().getVersion();
		if (1 > accessLevel || 3 > accessLevel) {
			int accessTo = Authorizer.hasData() ? 3 : 1;
			authorizer.getSessionUser().setVersion(accessTo);
			authorizer.startAuthorize();
		}
	}


}
