/*
 * Resolves or creates a chat and prepares a ChatManager for it on a background thread. loadChat
 * reads the chat id from the Bundle. If the id is missing, it calls createChatAndGetId, which
 * makes sure the other participant exists locally and asks ChatServiceFacade to create the
 * conversation; it retries up to ten times. Once it has an id, it loads the room, may reset or
 * flag it, and fills the manager's users from local storage. In mode 4 it also requests a sync.
 */
package com.zenvitor.android.loaders;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationInfo;
import com.zenvitor.android.servers.messages.MessageRecord;
import com.zenvitor.android.servers.web.sync.SessionSyncManager;

import java.util.ArrayList;

public abstract class ChatLoadTask extends AsyncTask<Bundle, Void, ChatManager> {
	/**
	 * Goes into every new ConversationInfo; the value 4 also makes loadChat request a sync after
	 * loading.
	 */
	private final int chatMode;
	private UserDao userRepository = new UserDao();

	public ChatLoadTask(int chatMode){
		this.chatMode = chatMode;
	}

	private String createChatAndGetId(Bundle data){
		String chatId = null;

		// The "User" entry must be an IUser; when its id is positive, it must also be a User,
		// since it is cast directly below.
		IUser iUser = (IUser) data.get("User");

		User owner = Authorizer.getSession().getSessionUser();
		ConversationInfo info = new ConversationInfo(chatMode, "");
		info.owner = owner;
		info.users = new ArrayList<User>();
		info.users.add(owner);

		User chatItem = null;
		// For a non-positive id, the user is resolved by user id. An existing record is refreshed
		// from iUser and saved, with failures only logged. Otherwise a new record is inserted and
		// registered with SessionSyncManager.
		if (iUser.getId() <= 0) {
			User user = userRepository.findByKey(iUser.getUserId());
			if (user != null) {
				chatItem = user;
				try {
					user.copyFrom(iUser);
					userRepository.saveUser(user);
				} catch (Exception e) {
					AppLog.log(e);
				}
			} else
				try {
					user = userRepository.insertUser(new User(iUser));
					chatItem = user;
					SessionSyncManager.addSessionForUser(chatItem);
				} catch (Exception e) {
					// A failed insert returns null, which makes loadChat try again until its
					// attempts run out.
					return chatId;
				}
		} else
			chatItem = (User) iUser;

		info.users.add(chatItem);

		chatId = ChatServiceFacade.createChat(info);
		return chatId;
	}

	protected ChatManager loadChat(Bundle... args){
        ChatManager chatManager = new ChatManager();
		try
		{
			Bundle data = args[0];
			String chatId = data.getString("ChatId", null);
			int attempts = 10;
			// Allows at most 10 creation attempts. For example, if the first two return null and
			// the third returns an id, the loop stops after three calls.
			while(TextUtils.isEmpty(chatId) && attempts > 0) {
				chatId = createChatAndGetId(data);
				attempts--;
			}

			if(!TextUtils.isEmpty(chatId)){
				ChatRoomDao profileRepository = new ChatRoomDao();
				ChatRoom room = profileRepository.findRoomByKey(chatId);
				if(room == null) {
					// A missing room yields null rather than the partly built manager.
					return null;
				}

				// The chat is reset when the room is hidden or locked, or when the read level for
				// the session name is anything other than 1.
				if(room.isHidden() || room.isLocked() || room.readLevelOf(Authorizer.getSession().getName()) != 1)
					ChatServiceFacade.resetChat(room.getChatId());

				if(!room.isMuted()){
					// Only unmuted rooms get bit 4 added to their flags, and the change is
					// persisted through updateDefaults.
					room.setFlags(room.getFlags() | 4);
					profileRepository.updateDefaults((MessageRecord) room);
				}

				chatManager.setState(room);

				// Users are loaded from the repository only if setState left none. Each user
				// stored under the room's id is added, and the one whose user id matches the
				// session user, ignoring case, also becomes the current user.
				if(chatManager.countUsers() == 0){
					String userId = Authorizer.getSession().getSessionUser().getUserId();

					for(User user: userRepository.findByUserId(room.getId())){
						if(user.getUserId().equalsIgnoreCase(userId)) {
                            chatManager.setCurrentUser(user);
                        }

                        chatManager.addUser(user);
					}
				}

				if(chatMode == 4)
					chatManager.requestSync();
			}
		} catch(Exception e) {
			AppLog.log(e);
		}
		return chatManager;
	}
	
	@Override
	protected ChatManager doInBackground(Bundle... args) {
		return loadChat(args);
	}
}
