/*
 * A ListView that detects a downward pull from its top. onTouchEvent moves state from NONE to
 * BEFORE_REFRESH when the first row sits at the top, or the list is empty. It moves on to
 * ASK_REFRESH once the finger goes below the start point. In ASK_REFRESH, dispatchTouchEvent
 * consumes every event itself: moves go to handleMove, which may switch to REFRESHING, and an up
 * or cancel ends the pull. In REFRESHING all touches are consumed until reset is called.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewPullToRefresh extends ListView {
	private float startY;
	private RefreshState state = RefreshState.NONE;
	private RefreshCallback refreshListener;

	public ListViewPullToRefresh(Context context) {
		this(context, null);
	}

	public ListViewPullToRefresh(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ListViewPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void handleMove(MotionEvent event) {
		float deltaY = event.getY() - startY;
		if (state == RefreshState.ASK_REFRESH) {
			// The callback gets the pull distance in whole pixels since startY.
			if (refreshListener == null || !refreshListener.canHandle((int)deltaY)) {
				// Moving back above the start point drops to BEFORE_REFRESH, so onTouchEvent can
				// re-enter ASK_REFRESH on a later downward move.
				if ( (event.getY() - startY) < 0 ) {
					state = RefreshState.BEFORE_REFRESH;
				}
			}
			else {
				state = RefreshState.REFRESHING;
				// onRefreshEnd is called at the moment the state becomes REFRESHING.
				refreshListener.onRefreshEnd();
			}
		}
	}
	
	private void endPull() {
		// onRefreshStart fires only when the finger is lifted while still in ASK_REFRESH.
		if (state == RefreshState.ASK_REFRESH) {
			if (refreshListener != null) {
				refreshListener.onRefreshStart();
			}
		}
		startY = 0;
		state = RefreshState.NONE;
	}
	
	public void reset() {
		startY = 0;
		state = RefreshState.NONE;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		if (state == RefreshState.ASK_REFRESH) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				handleMove(event);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getPointerCount() == 1) {
					endPull();
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				endPull();
			}
			return true;
		}
		else if (state != RefreshState.REFRESHING) {
			return super.dispatchTouchEvent(event);
		}
		return true;
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (state == RefreshState.NONE) {
					if (getChildCount() > 0) {
						int firstChildPos = getFirstVisiblePosition();
						if (firstChildPos == 0) {
							View v = getChildAt(0);
							// A top of 0 means the first row is flush with the top edge, so the
							// list cannot scroll further up.
							if (v.getTop() == 0) {
								state = RefreshState.BEFORE_REFRESH;
								startY = event.getY();
								return true;
							}
						}
						else {
							// SCROLLING is left only by an up or cancel, so a pull cannot start
							// during the same gesture.
							state = RefreshState.SCROLLING;
						}
					}
					else {
						state = RefreshState.BEFORE_REFRESH;
						startY = event.getY();
						return true;
					}
				}
				else if (state == RefreshState.BEFORE_REFRESH) {
					float deltaY = (event.getY() - startY);
					// Positive means the finger is now below the point where the pull began.
					if (deltaY > 0) {
						state = RefreshState.ASK_REFRESH;
						handleMove(event);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (event.getPointerCount() == 1) {
					startY = 0;
					state = RefreshState.NONE;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				startY = 0;
				state = RefreshState.NONE;
				break;
			}
		}
		else {
			// Without a callback the state is held at NONE and the list behaves normally.
			startY = 0;
			state = RefreshState.NONE;
		}

		return super.onTouchEvent(event);
	}
	
	public void setPullToRefreshListener(RefreshCallback callback) {
		this.refreshListener = callback;
	}
}
