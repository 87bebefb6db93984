/*
 * Tracks the touch state of a view and reports it to a TouchStateListener. The constructor
 * registers the object as both touch and click listener, each state change reaches
 * listener.setState, and each click hands the view to listener.bindView. DOWN sets TOUCHED, while
 * UP and CANCEL set NORMAL. MOVE sets TOUCHED or NORMAL depending on whether the raw pointer lies
 * inside the bounds from ViewBounds.getBounds. Only MOVE events are passed to the view's
 * onTouchEvent here; for the others onTouch returns false, so the view handles them itself.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class TouchClickListener implements View.OnClickListener, View.OnTouchListener {

	// variables to track movement
	private long TouchDownTime;
	private boolean movedSinceDown;
	
	private TouchState State = TouchState.NORMAL;
	private View view;
	private TouchStateListener listener;
	
	public TouchClickListener(View view , TouchStateListener listenter) {
		this.view = view;
		this.listener = listenter;
	
		view.setOnTouchListener(this);
		view.setOnClickListener(this);
	}
	
	/**
	 * Calls the listener only on an actual change, so a run of MOVE events inside the view sends
	 * TOUCHED once.
	 */
	private void updateState(TouchState state) {
		if( this.State != state) {
			this.State = state;	
			this.listener.setState(state);
		}
	}
	
	@Override
	public void onClick(View v) { 
		listener.bindView(v);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean consumed = false;
		
		switch( event.getAction() ) {
		
			case MotionEvent.ACTION_DOWN: {
				updateState(TouchState.TOUCHED);
				this.TouchDownTime = System.currentTimeMillis();
				this.movedSinceDown = false;
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				updateState(TouchState.NORMAL);
				
				// after a move lasting at least 300 ms, click only if the pointer is still inside the view
				if( movedSinceDown) {
					long timeDiff = System.currentTimeMillis() - TouchDownTime;
					if( timeDiff >= 300) {
						movedSinceDown = false;
						TouchDownTime = 0;
						
						Rect rect = ViewBounds.getBounds( v );
						if( !v.isPressed() && event.getRawX() >= rect.left && event.getRawY() >= rect.top && event.getRawX() <= rect.right && event.getRawY() <= rect.bottom) {
							v.performClick();
						}
					}
				}
				
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				Rect rect = ViewBounds.getBounds( v );
				if ( event.getRawX() >= rect.left && event.getRawY() >= rect.top && event.getRawX() <= rect.right && event.getRawY() <= rect.bottom) {
					updateState(TouchState.TOUCHED);
				} else {
					updateState(TouchState.NORMAL);
				}
				
				this.movedSinceDown = true;
				consumed = v.onTouchEvent(event);
				break;
			}
			
			case MotionEvent.ACTION_CANCEL: {
				updateState(TouchState.NORMAL);	
				break;
			}
			
		}
		
		return consumed;
	}
}
