package com.zenvitor.android.model;

/**
 * Ordinals follow declaration order, so reordering changes each constant's ordinal.
 */
public enum SyncType {
	NONE,
	VERSION,				//синхронизация версии
	LICENSE,				//синхронизация лицензии
	CONTENT_VERSION,
	CHILD_PROFILE,
	SETTINGS,				//синхронизация настроек
	PAIRS,
	
	;
}
