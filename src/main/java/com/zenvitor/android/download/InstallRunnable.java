/*
 * Runs one product install. It marks the task as installing, prepares its directories, removes any
 * earlier copy of the product and hands itself as reader to a transfer created for the task. read
 * checks free space and takes the 60-byte header and scheme text, from the stream or from the task
 * when resuming. It saves them and passes the rest of the stream to FileExtractor, which reports
 * each entry to onProgress. prepareTables then fills the product's tables.
 */
package com.zenvitor.android.download;

import android.os.StatFs;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.ProductDao;
import com.zenvitor.android.storage.messages.tables.QueueTable;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.store.product.ProductInfoImpl;
import com.zenvitor.android.net.response.StreamReader;
import com.zenvitor.android.servers.web.sync.ProductManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.charset.Charset;

public class InstallRunnable implements ExtractListener, StreamReader, Runnable
{
	private final InstallTask task;
	private final ProductManager webItem;
	/**
	 * Count of stream bytes consumed by readBytes, used to skip forward to an absolute offset.
	 */
	private int bytesRead = 0;
	private QueueTable db = new QueueTable();
	/**
	 * Holds the error raised inside read so run can rethrow it once the transfer returns.
	 */
	private DownloadException failure;
	
	public InstallRunnable(InstallTask task, ProductManager webItem)
	{
		this.task = task;
		this.webItem = webItem;
	}
	
	private String readString(InputStream in, int offset, int length, Charset cs) throws IOException
	{
		byte[] bytes = readBytes(in, offset, length);
		CharBuffer cb = cs.decode(ByteBuffer.wrap(bytes));
		return cb.toString();
	}
	
	/**
	 * Each reported entry adds its size to the task's state, so state tracks the stream position
	 * after the last written entry; an interrupt becomes CANCELLED.
	 */
	@Override
	public void onProgress(int fileCount, int total, FileInfo current) throws DownloadException
	{
		checkInterrupted();
		if (fileCount > 0)
			task.setState(task.getKind() + current.getSize());
		task.setProgress(fileCount);
	}
	
	private void checkInterrupted() throws DownloadException
	{
		if (Thread.currentThread().isInterrupted())
			throw new DownloadException(TransferError.CANCELLED);
	}
	
	@Override
	public void read(InputStream in, int length) throws IOException 
	{
		if (in == null) 
			fail(TransferError.FILE_NOT_FOUND);
		// Free space on the files directory's file system must exceed length plus 100 MiB
		// (104857600 bytes), so a 50 MiB package needs more than 150 MiB.
		StatFs stat = new StatFs(task.getFile().getAbsolutePath());
		long bytesAvailable = (long) stat.getAvailableBlocks() *
				(long) stat.getBlockSize();
		final long NECESSARY = 104857600; /*100MB*/
		final long totalSize = length + NECESSARY;
		if (bytesAvailable <= totalSize) { 
			fail(TransferError.NOT_ENOUGH_SPACE);
		}
		// a stored header means the install is resumed
		FileHeader fh = task.parseHeader();
		boolean remotMeta = fh != null;
		if (!remotMeta) {
			byte[] headerBytes = readHeader(in, 60);
			fh = new FileHeader(headerBytes);
			task.setHeaderBytes(headerBytes);
		}
		// Only headers for which isLegacy() holds go on; any other ends the run with
		// BAD_FILE_FORMAT.
		if (!fh.isLegacy())
			fail(TransferError.BAD_FILE_FORMAT);
		if (!remotMeta) {
			// Reads flags bytes of UTF-8 text starting at stream offset duration, and state is
			// then set to the position just past that text.
			String json = readText(in, fh.duration, fh.flags);
			task.setHeader(fh.title);
			task.setSchemeJson(json);
			task.setState(fh.duration + fh.flags);
			task.setProgress(0);
			task.setTimestamp(System.currentTimeMillis());
			try {
				db.update(task);
			} catch (DbException e) {
				fail(TransferError.BAD_DATABASE);
			}
			AppLog.logMessage("header and scheme extracted");
		}
		try {
			FileExtractor essence = new FileExtractor(task.getFile(),
					task.getDbFile());
			essence.setListener(this);
			// progress is the index of the last reported entry, so extraction resumes one past it,
			// while 0 starts a fresh extraction at entry 0.
			int action = task.getParentId();
			if (action > 0)
				action++;
			essence.extract(in, task.getScheme(), action);
		} catch (ClosedByInterruptException | InterruptedIOException e) {
			// A thread interrupt during channel or stream I/O is reported as a cancel.
			fail(TransferError.CANCELLED);
		}
	}
	
	/**
	 * Loads, prepares and saves tree, translation, lesson and word data in that order, all keyed
	 * by the product id; any failure re-inserts the product, runs each part's cleanup and raises
	 * BAD_DATABASE.
	 */
	private static void prepareTables(ProductInfo item) 
			throws DbException, DownloadException
	{
		ProductDao defence = new ProductDao();
		defence.update(item);
		TypedRegistry<Item> registry = new TypedRegistry<Item>();
		int id = item.getId();
		TreeSync tree = new TreeSync(id, registry);
		registry.put(tree);
		TranslationSync translation = new TranslationSync(id, registry);
		registry.put(translation);		
		LessonSync lesson = new LessonSync(id, registry);
		registry.put(lesson);
		WordTask word = new WordTask(id, registry);
		registry.put(word);
		try {
			tree.load();
			tree.resolveIds();
			tree.save();
			translation.load();
			translation.prepare();
			translation.save();
			lesson.load();
			lesson.prepare();
			lesson.save();
			word.loadWords();
			word.prepare();
			word.saveWords();
		} catch (Exception e) {
			defence.insert(item);
			tree.saveQuietly();
			translation.revert();
			lesson.finish();
			word.finish();
			throw new DownloadException(TransferError.BAD_DATABASE);
		}
	}
	
	private void fail(TransferError error) throws DownloadException
	{
		failure = new DownloadException(error);
		throw failure;
	}
	
	private void ensureDirectory(File dir) throws DownloadException 
	{
		if (dir.exists() || dir.mkdirs())
			return;
		throw new DownloadException(TransferError.PAUSE);
	}
	
	/**
	 * Skips forward until bytesRead reaches offset, then fills up to requestedLength bytes; at end
	 * of stream the unread tail of the array stays zero, and an offset at or behind bytesRead
	 * skips nothing.
	 */
	private byte[] readBytes(InputStream stream, int offset, int requestedLength) throws IOException
	{
		int count = 0;
		byte[] bytes = new byte[requestedLength];
		while (offset > bytesRead) {
			long skipped = stream.skip(offset - bytesRead);
			if (skipped <= 0) {
				if (stream.read() < 0)
					break;
				skipped = 1;
			}
			bytesRead += skipped;
		}
		while (count < requestedLength) {
			int read = stream.read(bytes, count, requestedLength - count);
			if (read <= 0)
				break;
			count += read;
			bytesRead += read;
		}
		return bytes;
	}
	
	private String readText(InputStream stream, int offset, int requestedLength) throws IOException
	{
		return readString(stream, offset, requestedLength, 
				Charset.forName("utf-8"));
	}
	
	private byte[] readHeader(InputStream stream, int requestedLength) throws IOException 
	{
		return readBytes(stream, bytesRead, requestedLength);
	}
	
	@Override
	public void run() 
	{
		AppLog.logMessage("New Installation");
		try {
			task.setStatus(1);
			new QueueTable().update(task);
			// Clears saved progress if the files directory is missing, so a resume does not use
			// stale offsets.
			task.validateFile();
			ensureDirectory(task.getDbFile());
			ensureDirectory(task.getFile());
			ProductDao repo = new ProductDao();
			ProductInfoImpl info = repo.findByCode(task.getName());
			// An existing install of this product code is removed, including its database and
			// files directories, before the transfer starts.
			if (info != null) {
				TaskRemover metier = new TaskRemover(info);
				metier.removeAll();
				TaskRemover.deleteFile(task.getDbFile());
				TaskRemover.deleteFile(task.getFile());
			}
			webItem.createTransfer(task).read(this);
			if (failure != null) 
				throw failure;
			AppLog.logMessage("files extracted");
			prepareTables(task.getItem());
			task.setStatus(2);
		} catch (Exception e) {
			AppLog.log(e);
			if (e instanceof DownloadException) {
				DownloadException de = (DownloadException) e;
				// Status 3 (PAUSE) is left untouched; other download errors set status 1, and any
				// other exception sets 2.
				if (task.getCount() == 3) 
					return;
				task.setStatus(1);
				AppLog.log(de.getCause());
			} else {
				task.setStatus(2);
			}
		}	
	}
}
