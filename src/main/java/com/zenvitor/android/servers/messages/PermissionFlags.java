package com.zenvitor.android.servers.messages;

public class PermissionFlags {
	public static int FLAG_0 = 0;
	public static int FLAG_1 = 0x1;
	public static int FLAG_2 = 0x2;
	public static int FLAG_4 = 0x4;
	public static int FLAG_8 = 0x8;
	public static int FLAG_16 = 0x10;
	public static int FLAG_32 = 0x20;
	public static int FLAG_64 = 0x40;
	public static int FLAG_128 = 0x80;
	public static int FLAG_256 = 0x100;
	public static int FLAG_512 = 0x200;
	public static int FLAG_1024 = 0x400;
	public static int FLAG_2048 = 0x800;
	public static int FLAG_4096 = 0x1000;
	public static int FLAG_8192 = 0x2000;
	public static int FLAG_16384 = 0x4000;
	public static int FLAG_32768 = 0x8000;
	
	/**
	 * Combined masks, e.g. FLAG_16_1 is 0x10 | 0x1 = 0x11 = 17.
	 */
	public static int FLAG_16_1 = FLAG_16 | FLAG_1;
	public static int FLAG_1_2 = FLAG_1 | FLAG_2;
	public static int FLAG_16_1_2  = FLAG_16 | FLAG_1 | FLAG_2;
	public static int FLAG_16_1_4096 = FLAG_16 | FLAG_1 | FLAG_4096;
	public static int FLAG_16_1_2_4096 = FLAG_16 | FLAG_1 | FLAG_2 | FLAG_4096;
	public static int FLAG_16_1_8 = FLAG_16 | FLAG_1 | FLAG_8;
	
	/**
	 * Bits of a message's type (Message.getLength, the "type" sent to and read from the chat
	 * server). The content bits come first; the state bits above 0x8000 are set on the device.
	 */
	public static int DEFAULT = FLAG_0;
	public static int TEXT = FLAG_1;
	public static int AUDIO = FLAG_2;
	public static int IMAGE = FLAG_4;
	public static int PICTURE = IMAGE;
	public static int PHRASE = FLAG_16;
	public static int MESSAGE = FLAG_32;
	/** The voice packet's kind (an audio payload); DownloadManager's edited-message check reads it as 0x22 with MESSAGE. */
	public static int ATTACHMENT = AUDIO;
	/**
	 * A message with a file to upload (ChatSyncManager hands those to DownloadManager once the
	 * server has answered them): the picture and voice packets carry MESSAGE.
	 */
	public static int MEDIA = MESSAGE;
	/**
	 * A translated text (PacketFactory.buildFilePacket), and with its recording: MessageCell's
	 * kinds (MESSAGE_PRIMARY, MESSAGE_SECONDARY), which read what that packet writes.
	 */
	public static int FILE = FLAG_16_1_4096;
	public static int FILE_MEDIA = FLAG_16_1_2_4096;
	/** A phrase sent as text (PacketFactory.buildChatMessage): its card is AssemblyCell's. */
	public static int CHAT = FLAG_16_1;
	/**
	 * A game step (PacketFactory.buildStatusPacket). Its own bit: a step is a numbered message of
	 * the room, not a command (SIMPLE), which the stream keeps apart as a change of an earlier one.
	 */
	public static int STATUS = FLAG_64;
	public static int OPEN = FLAG_2048;
	public static int READ = FLAG_8192;
	public static int SENT = FLAG_16384;
	public static int DELIVERED = FLAG_32768;
	public static int OUTGOING = 0x10000;
	public static int PINNED = 0x20000;
	public static int LOCAL = 0x40000;
	public static int FLAGGED = 0x80000;
	public static int SYNCED = 0x100000;
	public static int NEEDS_UPLOAD = 0x200000;
	public static int FLAG_PENDING = 0x400000;
	public static int COMPLETED = 0x800000;
	public static int LOCALIZED = 0x1000000;
	public static int MULTILINGUAL = 0x2000000;
	/** A game's start (the invitation, PacketFactory.buildReadPacket's type). */
	public static int GAME = READ;
	public static int AUTO_TRANSLATED = 0x8000000;
	public static int FROM_PHRASE = 0x10000000;

	public static int PENDING = FLAG_PENDING;
	public static int PENDING_VOICE = AUDIO | FLAG_PENDING;
	public static int PENDING_FILE = FILE | FLAG_PENDING;
	public static int VOICE = AUDIO;
	public static int AUDIO_FLAG = AUDIO;
	public static int AUDIO_LINK_FLAG = AUDIO;
	public static int LOCALIZED_FLAG = LOCALIZED;
	public static int AUTO_TRANSLATED_TEXT = TEXT | AUTO_TRANSLATED;
	public static int AUTO_TRANSLATED_AUDIO = TEXT | AUDIO | AUTO_TRANSLATED;
	public static int PHRASE_AS_TEXT = TEXT | FROM_PHRASE;
	public static int LONG_PRESS = TEXT;
	/**
	 * A stored message's state (the column that Message.setLength writes): bit 1 is set on every
	 * message the server delivered (SessionSyncBase gives 1 to one's own, 3 to another user's).
	 */
	public static int ACTIVE = FLAG_1;

	/**
	 * Cell kinds chosen by MessageItem.create, in its order: translated texts (with or without
	 * audio), phrases (sent as text, or with own voice), voice with a title. No mask contains one
	 * tested before it for another kind.
	 */
	public static int MESSAGE_PRIMARY = FLAG_16_1_4096;
	public static int MESSAGE_SECONDARY = FLAG_16_1_2_4096;
	public static int ASSEMBLY_PRIMARY = FLAG_16_1;
	public static int ASSEMBLY_SECONDARY = FLAG_16_1_2;
	public static int CELL_ASSEMBLY = FLAG_1_2;
	public static int TEXT_KIND = TEXT;

	/**
	 * Game messages: the start (the invitation, sent as READ) and the steps of a round (status
	 * packets, sent as STATUS). AdapterChatGame hides start and answer steps by their cell's kind
	 * GAME_INFO.
	 */
	public static int GAME_INVITE = GAME;
	public static int GAME_STATUS = STATUS;
	public static int GAME_INFO = GAME;
	public static int TYPE_STEP = STATUS;
	public static int TYPE_START = GAME;
	public static int STICKER = STATUS;
	public static int PLAYER_TURN = GAME | OPEN;
	public static int INTERACTIVE = FLAG_16_1_2;

	/**
	 * Commands sent as a message's type.
	 */
	public static int SIMPLE = FLAG_1024;
	/**
	 * Neither of SIMPLE and USER_LIST contains the other (ChatSyncManager tells commands and
	 * user-list states apart with hasOnly).
	 */
	public static int USER_LIST = OPEN | FLAG_512;
	public static int SILENT = READ;

	/**
	 * Extra flags (Message.getFlags): what a media message holds and how its topic is named.
	 */
	public static int AUDIO_ONLY = AUDIO;
	public static int VIDEO = FLAG_8;
	public static int TOPIC_HAS_NAME = FLAG_16;
	public static int TOPIC_USE_SETTINGS = FLAG_32;

	/**
	 * Kinds of what the chat stream delivers (ChatSyncManager's directChats and groupChats, tested
	 * with hasOnly): commands on earlier messages (SIMPLE, kept in the group store) and passing
	 * user-list states such as typing (USER_LIST, only broadcast as events).
	 */
	public static int DIRECT_CHAT = SIMPLE;
	public static int GROUP_CHAT = USER_LIST;

	/**
	 * Flags of a chat, its rows and its users.
	 */
	public static int RECENT = FLAG_4;
	public static int DELETED = FLAG_8;
	/**
	 * Row kinds that the chat room's loader (ChatRoomLoadTask) tests on a message's type, in the
	 * steps that the game room's loader takes with RECENT and PENDING: a room's control message
	 * (OPEN, no cell shows it) only moves the room's numbers; a pending row goes with the row
	 * before it. Neither holds a content bit (PHRASE, MESSAGE), so phrases, pictures and voice stay.
	 */
	public static int SPAM = OPEN;
	public static int BLOCKED = PENDING;
	public static int DENIED = FLAG_64;

	public final int flags;
	
	public PermissionFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * True when every requested bit is set; hasAll(0) is always true.
	 */
	public boolean hasAll(int flags) {
		return (this.flags & flags) == flags;
	}
	
	/**
	 * True when no bit of this.flags lies outside the argument; flags 0x3 with argument 0x1 gives
	 * false.
	 */
	public boolean hasOnly(int flags) {
		return (this.flags & flags) == this.flags;
	}
}
