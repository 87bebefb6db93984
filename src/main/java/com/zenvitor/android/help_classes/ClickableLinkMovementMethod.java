/*
 * On a finger lift, runs the onClick of the ClickableSpan under the touch point in a TextView, or
 * performs a click on the parent view if no span is there. getInstance hands out one shared
 * object. ACTION_DOWN, moves and any lift that is not settled here go on to LinkMovementMethod.
 */
package com.zenvitor.android.help_classes;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
	private static ClickableLinkMovementMethod instance;

	public static MovementMethod getInstance() {
		if (instance == null) {
			instance = new ClickableLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
	    int action = event.getAction();
	    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
	        int x = (int) event.getX();
	        int y = (int) event.getY();
	        // Turns the view-relative touch into layout coordinates by removing padding and adding
	        // scroll; for example x 50 with 12 px total left padding and 30 px scroll maps to x
	        // 68.
	        x -= widget.getTotalPaddingLeft();
	        y -= widget.getTotalPaddingTop();
	        x += widget.getScrollX();
	        y += widget.getScrollY();
	        Layout layout = widget.getLayout();
	        int line = layout.getLineForVertical(y);
	        int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at the offset returns the spans covering that character; only the
            // first is clicked.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
	        if (action == MotionEvent.ACTION_UP) {
	        	if (link.length != 0) {
	                link[0].onClick(widget);
                    return true;
                } else {
                	ViewParent vp = widget.getParent();
                	// Returning false after the parent's click leaves the lift unconsumed; a null
                	// or non-View parent sends the event to LinkMovementMethod instead.
                	if (vp != null && vp instanceof View) {
                		((View)vp).performClick();
                		return false;
                	}
                }
	        }
	    }
	    return super.onTouchEvent(widget, buffer, event);
	}
}
