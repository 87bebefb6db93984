/*
 * Compares the height offered in each measure pass with the height from the previous layout. A
 * drop larger than keyboard_step_visibility means the keyboard opened and a rise means it closed,
 * and listeners hear the new state and height. A lock gates showing from code: showKeyboard works
 * only between lockKeyboard and releaseKeyboard. pendingShow marks a show that was requested but
 * not yet seen in a measure pass.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

import java.util.ArrayList;

/**
 * Infers the soft keyboard state from height changes of this view and reports both state and
 * height to ProgressCallback listeners.
 */
public class ControlKeyboardDetector extends RelativeLayout {
	private ViewVisibility keyboardState = ViewVisibility.HIDDEN;
	/**
	 * Starts at keyboard_height_default and is replaced by the measured gap once the view has been
	 * taller than the current spec.
	 */
	private int keyboardHeight;
	private ArrayList<ProgressCallback> listeners;
	private boolean pendingShow;
	/**
	 * The tallest height this view has had, taken as its height with no keyboard.
	 */
	private int maxHeight;
	
	boolean keyboardLocked;

	public ControlKeyboardDetector(Context context) {
		this(context, null);
	}

	public ControlKeyboardDetector(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ControlKeyboardDetector(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.listeners = new ArrayList<ProgressCallback>();
		keyboardHeight = AppUtils
				.getContext()
				.getResources()
				.getDimensionPixelSize(
						R.dimen.keyboard_height_default);
	}

	private void notifyHeightChanged() {
		synchronized (this) {
			for (int i = 0; i < listeners.size(); ++i) {
				ProgressCallback l = listeners.get(i);
				if (null == l) {
					listeners.remove(l);
				} else {
					l.onHeightChanged(keyboardHeight);
				}
			}
		}

	}

	private void notifyStateChanged() {
		synchronized (this) {
			for (int i = 0; i < listeners.size(); ++i) {
				ProgressCallback l = listeners.get(i);
				if (null == l) {
					listeners.remove(l);
				} else {
					switch (keyboardState) {
					case HIDDEN:
						l.onKeyboardHidden();
						break;
					case SHOWN:
						l.onKeyboardShown();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Drops the lock. If the keyboard is up, it is hidden; if a show was requested but never
	 * observed, KeyboardToggleRunnable is posted after 250 ms.
	 */
	public void releaseKeyboard() {
		keyboardLocked = false;
		if (getCurrentKeyboardState() == ViewVisibility.SHOWN)
			hideKeyboard();
		else {
			if (pendingShow) 
				(new Handler()).postDelayed(new KeyboardToggleRunnable(this), 250);
		}
	}
	
	public void addListener(ProgressCallback l) {
		if (listeners.contains(l))
			return;

		listeners.add(l);
	}
	
	public void lockKeyboard() {
		keyboardLocked = true;
		// Clearing pendingShow means a later releaseKeyboard posts nothing for a request made
		// before this lock.
		pendingShow = false;
	}
	
	public boolean showKeyboard() {
		if (getCurrentKeyboardState() != ViewVisibility.SHOWN) {
			// the keyboard is only toggled while the lock is held
			if (!keyboardLocked) 
				return false;
	    	pendingShow = true;
	    	InputMethodManager imm = (InputMethodManager) AppUtils.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			return true;
		}
		return false;
	}

	public boolean hideKeyboard() {
		if (this.getCurrentKeyboardState() != ViewVisibility.HIDDEN) {

			InputMethodManager imm = (InputMethodManager) AppUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Returns true when a hide was requested; keyboardState itself changes later, in
			// onMeasure.
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
			return true;
		}
		return false;
	}
	
	public ViewVisibility getCurrentKeyboardState() {
		return keyboardState;
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// threshold is the height offered now and newHeight the height from the last layout.
		// Example: with maxHeight 1800 and 1000 offered, keyboardHeight becomes 800, and an 800 px
		// drop from 1800 that exceeds keyboard_step_visibility marks the keyboard SHOWN.
		int threshold = View.MeasureSpec.getSize(heightMeasureSpec);
		int newHeight = this.getHeight();
		maxHeight = Math.max(newHeight, maxHeight);
		int diff = maxHeight - threshold;
		keyboardHeight = diff <= 0 ? keyboardHeight : diff;
		diff = Math.abs(threshold - newHeight);

		if (diff != 0) {
			if (diff > AppUtils
					.getContext()
					.getResources()
					.getDimensionPixelSize(
							R.dimen.keyboard_step_visibility)) {
				// Shrinking means the keyboard appeared and growing means it left. Each transition
				// clears pendingShow, and a repeat of the current state sends no state event.
				if (newHeight > threshold
						&& keyboardState != ViewVisibility.SHOWN) {
					keyboardState = ViewVisibility.SHOWN;
					notifyStateChanged();
					pendingShow = false;
				} else if (newHeight < threshold
						&& keyboardState != ViewVisibility.HIDDEN) {
					keyboardState = ViewVisibility.HIDDEN;
					notifyStateChanged();
					pendingShow = false;
				}

			}
			// Height listeners hear every size change, even one smaller than the visibility step.
			notifyHeightChanged();
		}
	}

}
