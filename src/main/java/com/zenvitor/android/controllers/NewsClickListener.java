/*
 * Row click handler for NewsListItem. It passes the row's bound item, cast to ImageRequest, to the
 * row's listener when one is set.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.chat.ImageRequest;

class NewsClickListener implements View.OnClickListener {
    final NewsListItem owner;

    NewsClickListener(NewsListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
            owner.listener.onNewsSelected((ImageRequest) owner.item);
    }
}
