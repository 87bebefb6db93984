/*
 * Builds a DownloadRequest for the session URL of the package path, with the reader as its sink,
 * and runs it in read; a JSONException from execute is rethrown wrapped in an IOException, so
 * callers handle one exception type.
 */
package com.zenvitor.android.download;

import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.net.response.StreamReader;
import com.zenvitor.android.network.request.DownloadRequest;

import java.io.IOException;

import org.json.JSONException;

/**
 * Fetches the package from the storage server, resuming at the offset with a Range header.
 */
public class RemoteFileSource implements ContentSource
{
	private final DownloadParams params;

	public RemoteFileSource(DownloadParams params)
	{
		this.params = params;
	}

	@Override
	public void read(StreamReader reader) throws IOException
	{
		DownloadRequest request = new DownloadRequest(MediaEndpoint.getSessionUrl(params.getUrl()), reader, 0);
		// An offset of 0 or less sends no Range header, so the whole file is requested.
		if (params.getOffset() > 0)
			request.addParam("Range", "bytes=" + params.getOffset() + "-");
		try {
			request.execute();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
