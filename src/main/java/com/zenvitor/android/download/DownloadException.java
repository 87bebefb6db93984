package com.zenvitor.android.download;

import java.io.IOException;

/**
 * An install failure; an IOException, so it passes through the stream readers.
 */
public class DownloadException extends IOException
{
	public DownloadException(TransferError error)
	{
		super(error.name());
	}
}
