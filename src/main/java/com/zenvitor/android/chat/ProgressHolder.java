/*
 * Shows or hides a loading indicator. show makes the root layout visible and starts the sprite
 * animation, and hide stops the animation and removes the layout. The blocked flag is kept
 * separately for callers.
 */
package com.zenvitor.android.chat;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.SpriteState;

public class ProgressHolder {

	private ControlSpriteAnimator progressView;
	private View rootView;
	private boolean loading;
	private boolean blocked;

	public ProgressHolder(View rootView) {
		// Both views are looked up in the given view at construction, so that view must contain
		// rootLayout and progress.
		this.rootView = rootView.findViewById(R.id.rootLayout);
		progressView = (ControlSpriteAnimator) rootView.findViewById(R.id.progress);
		progressView.setProgressStyle(progressView.createStyle(SpriteState.HP_ATOM_COLORED));
	}

	private void setLoading(boolean value) {
		loading = value;
		if (value) {
			rootView.setVisibility(View.VISIBLE);
			progressView.start();
		} else {
			progressView.stop();
			rootView.setVisibility(View.GONE);
		}
	}

	public void show() {
		setLoading(true);
	}

	public void hide() {
		setLoading(false);
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * While blocked, the list asks for no further page; the flag does not change what is shown.
	 */
	public void block() {
		blocked = true;
	}

	public void unblock() {
		blocked = false;
	}

	public boolean isBlocked() {
		return blocked;
	}

}
