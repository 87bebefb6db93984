/*
 * Predicate that accepts participants whose name is not the current user's user id; ChatManager
 * uses it to find a participant other than the local user.
 */
package com.zenvitor.android.servers.messages;

import com.android.internal.util.Predicate;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.help_classes.AppLog;

class NotCurrentUserPredicate implements Predicate<AuthorizeBase>{
	final ChatManager owner;

	NotCurrentUserPredicate(ChatManager owner){
		this.owner = owner;
	}

	public boolean isOtherUser(AuthorizeBase user){
		try {
			// Compares ignoring case. Any exception, such as one caused by a missing current user,
			// is logged and the participant is rejected.
			return !user.getName().equalsIgnoreCase(owner.currentUser.getUserId());
		} catch (Exception e){
			AppLog.log(e);
			return false;
		}
	}

	@Override
	public boolean apply(AuthorizeBase user){
		return isOtherUser(user);
	}
}
