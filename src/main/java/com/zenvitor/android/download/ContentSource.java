package com.zenvitor.android.download;

import com.zenvitor.android.net.response.StreamReader;

import java.io.IOException;

/**
 * Hands a package's bytes, from its offset on, to a StreamReader.
 */
public interface ContentSource
{
	void read(StreamReader reader) throws IOException;
}
