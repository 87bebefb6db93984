/*
 * Builds the chat label for a game invite: a "sent" line, then a level line joining two names from
 * the conversation payload, each localised to the client's locale. The label is built on first
 * request and cached, so later payload changes are not shown.
 */
package com.zenvitor.android.chat;

import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.StringSettings;

public class GameInviteInfo extends BaseMessageItem{
	private String cachedText;
	
	public GameInviteInfo(boolean mine, ChatManager client) {
		super(mine, client);
	}

	@Override
	public int getFlags() {
		return PermissionFlags.GAME_INVITE;
	}
	
	/**
	 * Both name getters take the entry for the client's locale and fall back to the setting's
	 * plain value when that entry is missing or empty; this one reads PbName, the next reads
	 * CatName.
	 */
	public String getYourLanguage(){
		StringSettings s = getConversation().getPayload(false).getPbName();
		String name = s.get(getClient().getLocale());
		return TextUtils.isEmpty(name)? s.getValue() : name;
	}
	
	public String getPalLanguage(){
		StringSettings s = getConversation().getPayload(false).getCatName();
		String name = s.get(getClient().getLocale());
		return TextUtils.isEmpty(name)? s.getValue() : name;
	}

	@Override
	public String getLabel() {
		if (cachedText == null){
			// Two lines: the sent message, then the level label followed by the two names joined
			// by " - ".
			String format = "%s\n%s: %s - %s";
			cachedText = String.format(
					format, 
					AppUtils.getStringById(R.string.game_invite_sent), 
					AppUtils.getStringById(R.string.level), 
					getYourLanguage(),
					getPalLanguage()
			);
		}
		return cachedText;
	}

	@Override
	public ChatCellType getCellType() {
		return ChatCellType.GAME_INFO;
	}
}
