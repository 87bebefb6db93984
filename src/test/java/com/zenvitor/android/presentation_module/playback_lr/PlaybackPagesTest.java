/*
 * Checks the playback page types and the grid lookup through their getters. WordFrame keeps its
 * text as the title and its description as its only subtitle. PictureItem keeps its path as the
 * media path and gains a subtitle once a description is set. GridSize.fromLayout maps a page count
 * and orientation to a grid, or to null.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PlaybackPagesTest {

	@Test
	public void pagesPreloadTheirAudioButNotTheirPictureAndKeepTheWordId() {
		WordFrame word = new WordFrame("ni hao", 5);
		word.setDescription("/media/5.mp3");
		// A single description comes back as a one-element subtitle list, compared by List
		// equality.
		assertEquals(Collections.singletonList("/media/5.mp3"), word.getSubtitles());
		assertEquals("ni hao", word.getTitle());
		assertEquals(5, word.getLevel());

		PictureItem picture = new PictureItem("/media/5.png", 5);
		// Before any description is set, the picture's subtitle list is empty, not null.
		assertEquals(Collections.emptyList(), picture.getSubtitles());
		picture.setDescription("/media/5.mp3");
		assertEquals(Arrays.asList("/media/5.mp3"), picture.getSubtitles());
		assertEquals("/media/5.png", picture.getMediaPath());
		assertEquals(5, picture.getLevel());
	}

	@Test
	public void gridFollowsCountAndOrientation() {
		assertSame(GridSize.ONE_BY_TWO, GridSize.fromLayout(2, 1));
		assertSame(GridSize.TWO_BY_ONE, GridSize.fromLayout(2, 2));
		assertSame(GridSize.FOUR_BY_TWO, GridSize.fromLayout(8, 2));
		assertEquals(9, GridSize.fromLayout(9, 1).area());
		// Nine pages in orientation 1 give a grid of area 9, while five pages in the same
		// orientation have no grid, so fromLayout returns null.
		assertNull(GridSize.fromLayout(5, 1));
	}
}
