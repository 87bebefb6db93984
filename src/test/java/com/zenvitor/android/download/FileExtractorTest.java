/*
 * Feeds FileExtractor a byte stream and a scheme of FileInfo entries and checks where each entry's
 * bytes land. The first entry goes to the database folder. A directory entry sets where the
 * following files go under the media folder, and progress is reported as files are written. It
 * also checks that a path leaving the media folder is refused, and that FileHeader reads its
 * fields from a byte array.
 */
package com.zenvitor.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileExtractorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Hands out at most two bytes per read, so entries span several reads. */
	private static InputStream trickle(byte[] data) {
		return new ByteArrayInputStream(data) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Capping len at two forces the extractor to loop over short reads. An extractor
				// that expected one read to fill an entry would write short files here.
				return super.read(b, off, Math.min(len, 2));
			}
		};
	}

	@Test
	public void firstEntryGoesToDatabaseDirAndTheRestFollowTheirDirectory() throws IOException {
		File media = tmp.newFolder("media");
		File db = tmp.newFolder("db");
		// The lengths 5, 0, 3 and 4 add up to the 12 stream bytes DBDBD, aaa and bbbb. pics takes
		// no bytes and carries 1 as its third value, and the two pictures after it are written
		// inside it.
		List<FileInfo> scheme = Arrays.asList(new FileInfo("item.db", 5, 0), new FileInfo("pics", 0, 1),
				new FileInfo("a.png", 3, 0), new FileInfo("b.png", 4, 0));
		final List<Integer> progress = new ArrayList<Integer>();
		FileExtractor extractor = new FileExtractor(media, db);
		extractor.setListener(new ExtractListener() {
			@Override
			public void onProgress(int fileCount, int total, FileInfo current) {
				progress.add(fileCount);
			}
		});

		extractor.extract(trickle("DBDBDaaabbbb".getBytes()), scheme, 0);

		assertArrayEquals("DBDBD".getBytes(), Files.readAllBytes(new File(db, "item.db").toPath()));
		assertArrayEquals("aaa".getBytes(), Files.readAllBytes(new File(media, "pics/a.png").toPath()));
		assertArrayEquals("bbbb".getBytes(), Files.readAllBytes(new File(media, "pics/b.png").toPath()));
		assertFalse(new File(media, "item.db").exists());
		// Four scheme entries give three progress calls, counting 1, 2 and 3.
		assertEquals(Arrays.asList(1, 2, 3), progress);
	}

	@Test
	public void entryOutsideTheTargetIsRefused() throws IOException {
		File media = tmp.newFolder("media");
		// The second entry's name climbs out of the media folder. extract must throw IOException
		// and must write nothing in the parent folder, where evil would land.
		List<FileInfo> scheme = Arrays.asList(new FileInfo("item.db", 1, 0), new FileInfo("../evil", 1, 0));
		try {
			new FileExtractor(media, tmp.newFolder("db")).extract(new ByteArrayInputStream("xy".getBytes()), scheme, 0);
			fail();
		} catch (IOException expected) {
			assertFalse(new File(tmp.getRoot(), "evil").exists());
		}
	}

	@Test
	public void headerGivesSchemeOffsetLengthAndTitle() {
		ByteBuffer bb = ByteBuffer.allocate(60);
		// The buffer holds the signature, then the big-endian ints 60 and 42, then the title
		// bytes, with the rest of the 60 bytes left zero. The title reads back as Travel, so the
		// zero padding is dropped.
		bb.put(FileHeader.SIGNATURE).putInt(60).putInt(42).put("Travel".getBytes(Charset.forName("utf-8")));
		FileHeader header = new FileHeader(bb.array());
		assertTrue(header.isLegacy());
		assertEquals(60, header.duration);
		assertEquals(42, header.flags);
		assertEquals("Travel", header.title);

		byte[] other = bb.array().clone();
		// Changing the first byte breaks the signature, so the same bytes no longer count as
		// legacy.
		other[0] = 'X';
		assertFalse(new FileHeader(other).isLegacy());
	}
}
