/*
 * Splits one stream into the files listed in order, and each file takes exactly its declared size
 * in bytes. A fresh run puts entry 0 in the temp directory and later entries under the target
 * directory, switching folders at positive-type entries. A resumed run starts at a given index
 * instead. One 64 KiB chunk is shared across writeEntry calls, so bytes read past one entry's end
 * feed the next, and each path must stay inside its base.
 */
package com.zenvitor.android.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public class FileExtractor
{
	private final File targetDir;
	private final File tempDir;
	private final ByteBuffer buffer;
	private ExtractListener listener;
	
	private static File ensureDir(FileInfo fi, File parent) 
	{
		if (fi == null)
			return parent;
		File dir = new File(parent, fi.getName());
		dir.mkdirs();
		return dir;
	}
	
	private static void checkInside(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Comparing against base plus a separator keeps a sibling like /data/appX from passing for
		// base /data/app.
		if (!path.equals(basePath) && !path.startsWith(basePath + File.separator))
			throw new IOException("Entry is outside of the target directory: " + file.getPath());
	}
	
	public FileExtractor(File targetDir, File tempDir)
	{
		this.targetDir = targetDir;
		this.tempDir = tempDir;
		buffer = ByteBuffer.allocate(65536);
	}
	
	public void setListener(ExtractListener value) 
	{
		this.listener = value;
	}
	
	private void notifyProgress(int fc, int total, FileInfo fi) throws DownloadException
	{
		if (listener != null)
			listener.onProgress(fc, total, fi);
	}
	
	/**
	 * fileCount is the index of the first entry to write, and 0 means start from scratch.
	 */
	public void extract(InputStream in, List<FileInfo> contents, int fileCount) throws IOException 
	{
		int fc = fileCount;	
		File parent;
		ChunkBuffer chunk = new ChunkBuffer(65536);
		
		if (fileCount == 0) {
			FileInfo fi = contents.get(0);
			writeEntry(in, fi, tempDir, chunk);
			++fc;
			parent = targetDir;
		} else {
			// On resume, the output folder is the last positive-type entry before fc, or the
			// target directory if there is none.
			FileInfo fi = findLastFilled(contents, fc);
			if (fi != null)
				checkInside(targetDir, new File(targetDir, fi.getName()));
			parent = ensureDir(fi, targetDir);
		}
		
		for (int i = fc; i < contents.size(); i++) {
			FileInfo fi = contents.get(i);
			// A positive type opens a new folder under targetDir, and the entry itself is then
			// written inside it.
			if (fi.getType() > 0) {
				checkInside(targetDir, new File(targetDir, fi.getName()));
				parent = ensureDir(fi, targetDir);
			}
			writeEntry(in, fi, parent, chunk);
			notifyProgress(i, contents.size(), fi);
		}
	}
	
	private FileInfo findLastFilled(List<FileInfo> entries, int fc) 
	{
		if (fc < 1)
			return null;
		FileInfo fi = null;
		// Index 0 is never examined, since a fresh run writes that entry into tempDir.
		for (int i = fc - 1; i > 0; i--) {
			fi = entries.get(i);
			if (fi.getType() > 0) {
				return fi;
			}
		}
		fi = null;
		return fi;
	}
	
	private void writeEntry(InputStream in, FileInfo fi, 
			File parent, ChunkBuffer chunk) 
			throws IOException
	{
		File target = new File(parent, fi.getName());
		checkInside(parent, target);
		FileOutputStream fos = new FileOutputStream(target, false);
		FileChannel fc = fos.getChannel();
		int total = 0;
		try {
		
		// bytes left over from the previous entry are written first
		if (chunk.remaining > 0) {
			// For example, 64536 leftover bytes and a 100000-byte entry write all 64536, then read
			// the stream for the remaining 35464.
			if (chunk.remaining < fi.getSize()) {
				writeChunk(fc, chunk, chunk.offset, chunk.remaining);
				total = chunk.remaining;
				chunk.reset();
			} else {
				// The leftover covers the whole entry: 500 bytes from offset 1000 leave offset
				// 1500 for the next entry, with no stream read.
				writeChunk(fc, chunk, chunk.offset, fi.getSize());
				chunk.advance(fi.getSize());
				fc.close();
				return;
			}
		}
		while (true) {
			int count = in.read(chunk.data, 0, chunk.data.length);
			// End of stream is only accepted when the entry needs no more bytes, as for a
			// zero-size entry.
			if (count <= 0) {
				if (total < fi.getSize())
					throw new IOException("Unexpected end of stream: " + fi.getName());
				break;
			}
			if (total + count < fi.getSize()) {
				writeChunk(fc, chunk, 0, count);
				total += count;
				continue;
			}
			// The read crosses the entry end, so offset becomes the bytes still owed: size 1000,
			// total 0 and count 65536 write 1000 and keep 64536 as leftover.
			chunk.offset = fi.getSize() - total;			
			writeChunk(fc, chunk, 0, chunk.offset);
			fc.close();
			chunk.remaining = count - chunk.offset;
			break;
		}
		} finally {
			fc.close();
		}
	}
	
	private void writeChunk(FileChannel channel, ChunkBuffer chunk, int offset, int length) throws IOException
	{	
		((Buffer) buffer).clear();
		buffer.put(chunk.data, offset, length);
		((Buffer) buffer).flip();
		// A channel write may be partial, so it loops until the buffer is drained.
		while(buffer.hasRemaining()) {
			channel.write(buffer);
		}
	}
}
