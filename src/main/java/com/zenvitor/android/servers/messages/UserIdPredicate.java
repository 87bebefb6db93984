/*
 * Predicate that matches a participant by numeric id; getUserIcon uses it to find the user whose
 * avatar it loads.
 */
package com.zenvitor.android.servers.messages;

import com.android.internal.util.Predicate;
import com.zenvitor.android.authorize.AuthorizeBase;

class UserIdPredicate implements Predicate<AuthorizeBase>{
	final ChatManager owner;
	final int userId;

	UserIdPredicate(ChatManager owner, int userId){
		this.owner = owner;
		this.userId = userId;
	}

	public boolean matchesUserId(AuthorizeBase user){
		return user.getId() == userId;
	}

	@Override
	public boolean apply(AuthorizeBase user) {
		return matchesUserId(user);
	}
}
