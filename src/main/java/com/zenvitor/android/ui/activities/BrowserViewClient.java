/*
 * Decides where links clicked in the browser activity open: inside the WebView itself, or in
 * another app through an ACTION_VIEW intent. When the activity was opened for a single page, only
 * that page's own URL loads in place. Otherwise a link classifier chooses external handling, and
 * the last URL loaded in place is remembered so the view can go back to it.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DeviceUtils;
import com.zenvitor.android.help_classes.LinkClassifier;

class BrowserViewClient extends WebViewClient {
	final ActivityBrowser activity;
	/**
	 * Holds the last URL that was allowed to load in the WebView, and it is reloaded after a link
	 * is handed to another app.
	 */
	private String lastUrl;

	BrowserViewClient(ActivityBrowser activity) {
		this.activity = activity;
	}

	/**
	 * Returns true only when some app can handle the intent and it was started; failures while
	 * parsing or starting are logged and return false.
	 */
	private boolean openExternal(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (DeviceUtils.canHandleIntent(AppUtils.getContext(), intent)) {
				AppUtils.getContext().startActivity(intent);
				return true;
			}
		} catch ( Exception e ) {
			AppLog.log(e);
		}
		return false;
	}

	@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Если активити была запущена для страницы, то ссылку открываем внешим браузером
		if (activity.pageFlag) {
			// An empty currentUrl or the same URL loads normally, while any other URL is sent
			// outside and returns true even when no app accepted it.
			if (TextUtils.isEmpty(activity.currentUrl) || activity.currentUrl.equals(url))
				return super.shouldOverrideUrlLoading(view, url);
			openExternal(url);
			return true;
		}
		switch (LinkClassifier.INSTANCE.classify(url)) {
			case OPEN_EXTERNAL:
				// попытка открыть во вне
				if (openExternal(url) && !TextUtils.isEmpty(lastUrl)) {
					// если открытие прошло успешно, то возвращаемся на предыдущую
					view.stopLoading();
					view.loadUrl(lastUrl);
				}
				return true;
			default:
				lastUrl = url;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
