/*
 * Predicate that ChatSync passes to saveMatching. For each chat it finds the snapshot by chat id
 * and the user by the snapshot's user id. When that user is found it sets the chat's owner id to
 * the user's id, and it answers whether the user was found.
 */
package com.zenvitor.android.servers.web.sync;

import com.android.internal.util.Predicate;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.central.User;

import java.util.Map;

class UserMatcher implements Predicate<ChatRoom> {
	final ChatSync owner;
	final Map chats;
	final Map users;

	UserMatcher(ChatSync owner, Map chats, Map users) {
		this.owner = owner;
		this.chats = chats;
		this.users = users;
	}

	public boolean matchesUser(ChatRoom session) {
		ConversationSnapshot fetch = (ConversationSnapshot)this.chats.get(session.getChatId());
		User user = (User)this.users.get(fetch.getUser());
		if(user != null) {
			session.setOwnerId(user.getId());
		}

		return user != null;
	}

	@Override
	public boolean apply(ChatRoom t) {
		return this.matchesUser(t);
	}
}
