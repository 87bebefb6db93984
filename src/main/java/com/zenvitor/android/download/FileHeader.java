package com.zenvitor.android.download;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * The 60-byte head of a product package, big-endian: a 4-byte signature "PKG1", the offset of the
 * UTF-8 JSON scheme (duration) and its length (flags) as ints, then the title, UTF-8, padded with
 * zero bytes to the end.
 */
public class FileHeader
{
	static final byte[] SIGNATURE = {'P', 'K', 'G', '1'};

	private final byte[] signature = new byte[4];
	public final int duration;
	public final int flags;
	public final String title;

	public FileHeader(byte[] bytes)
	{
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.get(signature);
		duration = bb.getInt();
		flags = bb.getInt();
		int end = bytes.length;
		while (end > bb.position() && bytes[end - 1] == 0)
			end--;
		title = new String(bytes, bb.position(), end - bb.position(), Charset.forName("utf-8"));
	}

	/**
	 * True for the layout this reader knows: the signature matches and the scheme lies after the
	 * header.
	 */
	public boolean isLegacy()
	{
		return java.util.Arrays.equals(signature, SIGNATURE) && duration >= 60 && flags >= 0;
	}
}
