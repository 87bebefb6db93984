/*
 * Receives the news item whose row was tapped in a NewsListItem.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ImageRequest;

public interface NewsItemListener {
    public abstract void onNewsSelected(ImageRequest item);
}
