package com.zenvitor.android.download;

/**
 * What a product's install task is doing, as shown on its row (InstallTask.stateFromCode).
 */
public enum InstallState
{
	NONE,
	WAIT,
	INSTALLATION,
	PAUSE,
	INSTALLED,
	UNINSTALLING
}
