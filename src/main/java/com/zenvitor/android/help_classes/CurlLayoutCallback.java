/*
 * LayoutCallback that carries a page curl view, a layout, anchor and target views, an index and a
 * finish listener. On completion it builds a RemoveViewRunnable from itself and hands it to the
 * view's post, so that work runs later rather than inside onComplete.
 */
package com.zenvitor.android.help_classes;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.views.LayoutCallback;
import com.zenvitor.android.curl.PageCurlView;

final class CurlLayoutCallback implements LayoutCallback {
	final PageCurlView handler;
	final RelativeLayout layout;
	final View anchor;
	final int index;
	final View target;
	final OnFinishListener popup;
	
	CurlLayoutCallback(PageCurlView handler, RelativeLayout layout,
					 View anchor, int index, View target, OnFinishListener popup) {
			this.handler = handler;
			this.layout = layout;
			this.anchor = anchor;
			this.index = index;
			this.target = target;
			this.popup = popup;
	}
	
	@Override
	public void onComplete() {
		handler.post(new RemoveViewRunnable(this));
	}
}
