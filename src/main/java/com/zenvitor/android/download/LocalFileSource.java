package com.zenvitor.android.download;

import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.net.response.StreamReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A copy of the package already on the device, in the store folder under the file name of its URL.
 */
public class LocalFileSource implements ContentSource
{
	private final DownloadParams params;
	private final File file;

	public LocalFileSource(DownloadParams params)
	{
		this.params = params;
		this.file = new File(StoragePaths.getStorePath(), new File(params.getUrl()).getName());
	}

	public boolean exists()
	{
		return file.isFile();
	}

	@Override
	public void read(StreamReader reader) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try {
			long skip = params.getOffset();
			while (skip > 0) {
				long n = in.skip(skip);
				if (n <= 0)
					break;
				skip -= n;
			}
			reader.read(in, (int) (file.length() - params.getOffset()));
		} finally {
			in.close();
		}
	}
}
