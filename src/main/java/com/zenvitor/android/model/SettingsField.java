/*
 * Keys for the values cached per field in AbstractSettings' EnumCache.
 */
package com.zenvitor.android.model;

public enum SettingsField {
	AllowOverride,
	Recovery,
	ForumName,
	Guid,
	Playback,
	Word,
	Pointer,
	Subtitles,
	Autoforward,
	Play,
	GameType,
	Game,
	Extras,
	ExtrasBasic
}
