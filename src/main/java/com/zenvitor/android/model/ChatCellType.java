/*
 * Ties each chat cell type to an Android layout resource, held in layoutId. Text, audio, picture,
 * text-with-audio, multi-text, assembly and translation cells come as left and right pairs. Date,
 * new-messages, progress and game-info rows have no pair.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.R;

@EnumMeta(flags = false, exclusive = true)
public enum ChatCellType {
	TEXT_LEFT(R.layout.control_chatcell_text_left),
	TEXT_RIGHT(R.layout.control_chatcell_text_right),
	AUDIO_LEFT(R.layout.control_chatcell_audio_left),
	AUDIO_RIGHT(R.layout.control_chatcell_audio_right),
	PICTURE_LEFT(R.layout.control_chatcell_picture_left),
	PICTURE_RIGHT(R.layout.control_chatcell_picutre_right),
	TEXT_AUDIO_LEFT(R.layout.control_chatcell_text_audio_left),
	TEXT_AUDIO_RIGHT(R.layout.control_chatcell_text_audio_right),
	MULTI_TEXT_LEFT(R.layout.control_chatcell_multitext_left),
	MULTI_TEXT_RIGHT(R.layout.control_chatcell_multitext_right),
	MULTI_TEXT_AUDIO_LEFT(R.layout.control_chatcell_multitext_audio_left),
	MULTI_TEXT_AUDIO_RIGHT(R.layout.control_chatcell_multitext_audio_right),
	CELL_ASSEMBLY_LEFT(R.layout.control_chtacell_assembly_left),
	CELL_ASSEMBLY_RIGHT(R.layout.control_chtacell_assembly_right),
	LINE_DATE(R.layout.control_chatcell_date_line),
	LINE_NEW_MESSAGES(R.layout.chat_separatorl_new_messages),
	LINE_PROGRESS(R.layout.control_chatcell_loading_line),
	TRANSLATION_LEFT(R.layout.control_chatcell_translation_left),
	TRANSLATION_RIGHT(R.layout.control_chatcell_translation_right),
	GAME_INFO(R.layout.control_chatcell_game_info);

	/**
	 * R.layout resource ID for this cell type, fixed per constant at class load.
	 */
	public final int layoutId;

	ChatCellType(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * Returns 20, the number of constants, so ordinals run 0 to 19 and count() can size arrays
	 * indexed by ordinal.
	 */
	public static int count() {
		return ChatCellType.values().length;
	}
}
