/*
 * Switches the browser activity between its normal page and a fullscreen custom view, which
 * WebView requests when content such as video goes fullscreen. onShowCustomView hides the page and
 * web view, puts the supplied view into the activity's container and stores the callback that came
 * with it. onHideCustomView reverses those steps and then tells WebView through the stored
 * callback. Both methods share state held on the activity, where customView is non-null exactly
 * while a custom view is shown.
 */
package com.zenvitor.android.ui.activities;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.zenvitor.android.R;

class BrowserChromeClient extends WebChromeClient {
	final ActivityBrowser activity;
	/**
	 * Inflated on the first request and then reused, so every call returns the same view instance.
	 */
	private View progressView;

	BrowserChromeClient(ActivityBrowser activity) {
		this.activity = activity;
	}

	@Override public View getVideoLoadingProgressView() {
		if (progressView == null)
			progressView = LayoutInflater.from(activity).inflate(R.layout.layout_webprogress, null);
		return progressView;
	}

	@Override public void onHideCustomView() {
		super.onHideCustomView();
		// Returning early when nothing is shown also keeps the later calls away from a null
		// customView and callback.
		if (activity.customView == null)
			return;

		// Leave fullscreen and bring the page back.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		activity.webView.setVisibility(View.VISIBLE);
		activity.pageLayout.setVisibility(View.VISIBLE);
		activity.customViewContainer.setVisibility(View.GONE);
		activity.customView.setVisibility(View.GONE);
		// The view is detached from the container before WebView is told it is hidden, and
		// customView is cleared last so that the next show request is accepted.
		activity.customViewContainer.removeView(activity.customView);
		activity.customViewCallback.onCustomViewHidden();
		activity.customView = null;
	}

	/**
	 * The orientation WebView asks for is ignored, and this overload simply delegates to the
	 * two-argument version.
	 */
	@Override public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		onShowCustomView(view, callback);
	}

	@Override public void onShowCustomView(View view, CustomViewCallback callback) {
		// Go fullscreen for the custom view.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only one custom view is allowed at a time, so a second request is refused by reporting
		// it hidden at once; the fullscreen flags set above stay in place.
		if (activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		activity.customView = view;
		activity.pageLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.GONE);
		activity.customViewContainer.setVisibility(View.VISIBLE);
		activity.customViewContainer.addView(view);
		activity.customViewCallback = callback;
	}
}
