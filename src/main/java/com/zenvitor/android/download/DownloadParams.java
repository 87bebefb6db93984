package com.zenvitor.android.download;

/**
 * Where a package is fetched from and how many of its bytes are already in place.
 */
public interface DownloadParams
{
	String getUrl();
	int getOffset();
}
