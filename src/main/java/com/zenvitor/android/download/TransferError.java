package com.zenvitor.android.download;

/**
 * Why an install stopped.
 */
public enum TransferError
{
	CANCELLED,
	FILE_NOT_FOUND,
	NOT_ENOUGH_SPACE,
	BAD_FILE_FORMAT,
	BAD_DATABASE,
	PAUSE
}
