/*
 * Maps a wallpaper catalog id to its full-size or small drawable resource through one shared
 * instance; ids 0 to 5 index straight into two parallel arrays, and any other id is swapped for
 * defaultId before the lookup.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The built-in profile wallpapers, by catalog id. An unknown id falls back to the default one.
 */
public class BackgroundCatalog {
	public static final BackgroundCatalog instance = new BackgroundCatalog();

	public final Integer defaultId = 0;

	private final int[] drawables = {R.drawable.wallpaper_0, R.drawable.wallpaper_1, R.drawable.wallpaper_2,
			R.drawable.wallpaper_3, R.drawable.wallpaper_4, R.drawable.wallpaper_5};
	private final int[] smallDrawables = {R.drawable.wallpaper_small_0, R.drawable.wallpaper_small_1, R.drawable.wallpaper_small_2,
			R.drawable.wallpaper_small_3, R.drawable.wallpaper_small_4, R.drawable.wallpaper_small_5};
	private final List<Integer> ids = Collections.unmodifiableList(Arrays.asList(0, 1, 2, 3, 4, 5));

	private BackgroundCatalog() {
	}

	public List<Integer> getBackgroundIds() {
		return ids;
	}

	public int getBackgroundDrawable(int id) {
		// The id doubles as the array index, so ids and both arrays must stay in step; for example
		// id 7 is not in ids and yields drawables[0].
		return drawables[ids.contains(id) ? id : defaultId];
	}

	public int getSmallBackgroundDrawable(int id) {
		return smallDrawables[ids.contains(id) ? id : defaultId];
	}
}
