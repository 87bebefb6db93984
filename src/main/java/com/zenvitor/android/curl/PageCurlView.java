package com.zenvitor.android.curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvitor.android.views.LayoutCallback;

/**
 * Turns from page 0 to page 1 of its provider as the progress goes from 0 to 1: page 1 lies
 * underneath and page 0 is drawn over it up to the turning edge. Starting on page 0 the edge moves
 * from the right to the left; starting on page 1 it moves in from the left. The renderer listener
 * is told once the view has its size.
 */
public class PageCurlView extends View {
    private PageProvider pageProvider;
    private int currentIndex;
    private int viewMode;
    private int animationTime;
    private boolean hideOnTouch;
    private volatile float progress;
    private LayoutCallback rendererListener;
    private boolean rendered;

    public PageCurlView(Context context) {
        super(context);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setHideOnTouch(boolean hideOnTouch) {
        this.hideOnTouch = hideOnTouch;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setRendererListener(LayoutCallback listener) {
        this.rendererListener = listener;
    }

    /**
     * May be called from any thread.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!rendered && right > left && rendererListener != null) {
            rendered = true;
            rendererListener.onComplete();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageProvider == null)
            return;
        Bitmap under = pageProvider.getPage(1);
        Bitmap over = pageProvider.getPage(0);
        if (under != null)
            canvas.drawBitmap(under, getPaddingLeft(), getPaddingTop(), null);
        if (over != null) {
            float edge = getWidth() * (currentIndex == 0 ? 1f - progress : progress);
            canvas.save();
            canvas.clipRect(0, 0, edge, getHeight());
            canvas.drawBitmap(over, getPaddingLeft(), getPaddingTop(), null);
            canvas.restore();
        }
    }
}
