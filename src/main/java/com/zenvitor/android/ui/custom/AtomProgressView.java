/*
 * Image view that shows one frame of a twelve-frame drawable sequence chosen by a progress
 * fraction. The frame list is built lazily, once, in a static field shared by every instance.
 * setProgress maps the fraction to a frame and shows that frame's bitmap.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AtomProgressView extends ImageView {

	private static List<Integer> stateResources;
	
	public AtomProgressView(Context context) {
		super(context);
	}

	public AtomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtomProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scales the fraction onto the list index and truncates it: with 12 frames, max is 11, so 0.5
	 * gives 5.5, which becomes index 5 (the sixth frame), and 1.0 gives 11. Only the upper end is
	 * clamped, so values above 1 show the last frame and callers are expected to pass values of 0
	 * or more.
	 */
	public static Bitmap getProgressBitmap(float value) {
		int max = getStatesResources().size() - 1;
		int index = (int) (value * max);
		if (index > max)
			index = max;
		Integer resId = getStatesResources().get(index);
		return ImageUtils.loadResourceBitmap(resId);
	}
	
	/**
	 * List order is frame order, so getProgressBitmap's index depends on it.
	 */
	public static List<Integer> getStatesResources() {
		if (stateResources == null) {
			stateResources = new ArrayList<Integer>();
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0001);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0002);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0003);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0004);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0005);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0006);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0007);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0008);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0009);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0010);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0011);
			stateResources.add(R.drawable.ic_hp_pull_to_refresh_0012);
		}
		return stateResources;
	}
	
	public void setProgress(float value) {		
		setImageBitmap(getProgressBitmap(value));		
	}
	
}
