/*
 * Wraps one cell's root view and gives small setters for its divider, badge, background,
 * visibility, tag and click listener, each working on views found under that root. The badge lives
 * in a ViewStub that is inflated on first use and then cached, so later calls reuse the same
 * TextView. Subclasses reuse rootView to find their own views.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.zenvitor.android.R;

public class BaseCellHolder {
    protected View rootView;
    private ViewStub badgeStub;
    private TextView badgeView;
    /**
     * Kept on the holder itself, apart from the root view's own tag.
     */
    private Object tag;

    public View getRootView() {
        return rootView;
    }

    public BaseCellHolder(View rootView) {
        this.rootView = rootView;
    }

    public void setDividerVisible(boolean visible) {
        View divider = getRootView().findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public TextView getBadgeView() {
        // The stub is inflated at most once. After that the stub id no longer finds a view, which
        // is why the result is kept in badgeView. Returns null when the layout has no stub.
        if (badgeView == null) {
            View badgeStubView = rootView.findViewById(R.id.viewStubBadge);
            if (badgeStubView != null) {
                badgeStub = (ViewStub)badgeStubView;
                badgeView = (TextView) badgeStub.inflate();
            }
        }
        return badgeView;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setBadge(String text, boolean visible) {
        TextView badgeView = getBadgeView();
        // Null when the layout has no badge stub, in which case the call does nothing.
        if (badgeView != null) {
            badgeView.setText(text);
            badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackground(int color) {
        getRootView().setBackgroundColor(color);
    }

    public void hideDivider() {
        View divider = rootView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getId() {
        return rootView.getId();
    }

}
