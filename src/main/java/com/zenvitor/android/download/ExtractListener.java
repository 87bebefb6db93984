package com.zenvitor.android.download;

public interface ExtractListener 
{
	/**
	 * @throws DownloadException - on a cancel request
	 */
	void onProgress(int fileCount, int total, FileInfo current) 
			throws DownloadException;
}
