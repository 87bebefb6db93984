package com.zenvitor.android.servers.messages;

/**
 * Bits of an account's "tooltipsShow" setting: each bit is set once its tip or tutorial has been
 * shown, so it is not shown again. The default has none set.
 */
public class AccountFlags {
	public static int DEFAULT_TOOLTIPS_SHOW = 0;
	public static int SPEAK_TIP = 0x1;
	public static int TYPING_TIP = 0x2;
	public static int PHRASEBOOK_TIP = 0x4;
	public static int RECORD_TIP = 0x8;
	public static int OPTIONS_TIP = 0x10;
	public static int TRANSLATE_TIP = 0x20;
	public static int CHAT_TIP = 0x40;
	public static int TUTORIAL_ONE_SHOWN = 0x80;
	/** The chat tip's tutorial (TutorialThreeHandler) sets the bit canShowChatTip reads. */
	public static int TUTORIAL_THREE_SHOWN = CHAT_TIP;
}
