/*
 * Base of the chat message items, holding the chat manager and a direction flag. create reads the
 * flag set stored in the source message's length field and picks the first matching item type in a
 * fixed order, falling back to a plain text message. It then binds the session to the chosen item.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.phrases.MediaProvider;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;

public abstract class MessageItem extends BaseMessage {

	private final ChatManager client;
	private boolean outgoing;

	protected MessageItem(boolean outgoing, ChatManager client) {
		super();
		this.outgoing = outgoing;
		this.client = client;
	}

	public static MessageItem create(ChatSession phrase, ChatManager manager) {
		Message message = phrase.getSource();
		MessageItem item;
		PermissionFlags flags = new PermissionFlags(message.getLength());
		// Order matters when a message carries several groups. For example, flags matching both
		// CELL_ASSEMBLY and AUDIO produce a CellAssemblyMessage, because that test comes first.
		if (flags.hasAll(PermissionFlags.MESSAGE_PRIMARY) || flags.hasAll(PermissionFlags.MESSAGE_SECONDARY)) {
			item = new MessageCell(message.isDeleted(), manager);
		} else if (flags.hasAll(PermissionFlags.ASSEMBLY_PRIMARY) || flags.hasAll(PermissionFlags.ASSEMBLY_SECONDARY)) {
			item = new AssemblyCell(message.isDeleted(), manager);
		} else if (flags.hasAll(PermissionFlags.CELL_ASSEMBLY)) {
			item = new CellAssemblyMessage(message.isDeleted(), manager);
		} else if (flags.hasAll(PermissionFlags.AUDIO)) {
			item = new AudioMessageController<>(message.isDeleted(), manager);
		} else if (flags.hasAll(PermissionFlags.PICTURE)) {
			item = new PictureCell(message.isDeleted(), manager);
		} else if (flags.hasAll(PermissionFlags.GAME_INVITE)) {
			item = new GameInviteInfo(message.isDeleted(), manager);
		} else if (flags.hasAll(PermissionFlags.GAME_STATUS)) {
			item = new GameStatusInfo(message.isDeleted(), manager);
		} else {
			item = new TextMessage(message.isDeleted(), manager);
		}
		// Binding follows construction, so each subclass fills its own state from the session.
		item.bind(phrase);
		return item;
	}

	/**
	 * The chat manager also serves as the media provider.
	 */
	public MediaProvider getHelper() {
		return getClient();
	}
	
	public abstract void bind(ChatSession conversation);

	protected ChatManager getClient() {
		return client;
	}

	/**
	 * Set when the item is created, from the message's flags.
	 */
	public boolean isIncoming() {
		return outgoing;
	}

	@Override
	public boolean isMessage() {
		return true;
	}

	@Override
	public abstract int getFlags();
}
