/*
 * Handles paging for ImagePreviewController, shared through the owner's fields. showPage moves
 * currentIndex by a delta with wrap-around and updates the "n / total" header. It builds the new
 * page from a pool of recycled views, adds it beneath the current one and slides between them.
 * Swipes from the zoom views come back here: left and right page, and down triggers the close
 * button. transitioning blocks swipes while a slide is running.
 */
package com.zenvitor.android.controllers;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.help_classes.SwipeListener;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.ui.custom.ControlZoomImageView;

import java.util.ArrayList;
import java.util.List;

class ImagePreviewPageHelper implements SwipeListener {
    final ImagePreviewController owner;
    /**
     * Pool of inflated page layouts. A Boolean tag of false marks a free view and true marks one
     * in use; showPage sets true on each new page.
     */
    private final List<View> recycledViews;
    /**
     * Set at the start of showPage. For the first page it is cleared right away; otherwise the
     * transition end actions handle it.
     */
    boolean transitioning;
    int pageIndex;
    private View currentView;

    ImagePreviewPageHelper(ImagePreviewController owner) {
        this.owner = owner;
        this.pageIndex = -1;
        this.recycledViews = new ArrayList<View>();
    }

    private View createPage(int pageIndex) {
        this.pageIndex = pageIndex;

        // Returns the first pooled view tagged false, or inflates a new one when none is free.
        View page = obtainRecycledView();
        ImageSource src = owner.items.get(pageIndex);

        if (owner.listener != null)
            owner.listener.onImageShown(src);

        ControlZoomImageView img = (ControlZoomImageView) page.findViewById(R.id.img);

        img.resetZoom();
        Rect size = src.getBounds();
        // Missing or zero-sized bounds make the zoom view work out its original size itself.
        // Otherwise the known bounds are applied.
        if (size == null || size.width() == 0 || size.height() == 0)
            img.setOriginalSizeCustom(true);
        else {
            img.setOriginalSizeCustom(false);
            img.setOriginalSize(size);
        }

        img.setLockZoom(true);

        owner.progressView.setTag(true);
        img.setListener(this);

        if (!owner.loadImages)
            img.setImageDrawable(src.getDrawable(new ZoomImageLoadListener(this, img)));
        else
            img.setImageDrawable(null);
        src.loadImage(new ZoomImageLoadCallback(this, size, img, src));

        return page;
    }

    private void animateTransition(View outView, View inView, boolean isForward) {
        if (isForward)
            TransitionAnimations.slideTransition(outView, inView, new HideViewAction(this, outView), 200);
        else
            TransitionAnimations.slideTransitionReverse(outView, inView, new DismissViewAction(this, outView), 200);
    }

    final void showPage(int delta) {
        owner.shareButton.setAlpha(1f);
        owner.shareButton.setOnClickListener(null);
        transitioning = true;
        final int newIndex = advancePage(delta);

        // For newIndex 2 with 5 items, the header reads "3 / 5".
        owner.headerView.setText(String.format("%d / %d", newIndex + 1, owner.pagerHelper.getItemCount()));
        View newView = createPage(newIndex);
        newView.setTag(true);
        // Index 0 puts the new page under the existing children, so the outgoing page stays on top
        // during the slide.
        owner.contentLayout.addView(newView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if (currentView != null) {
            View oldView = currentView;
            currentView = newView;
            // Only a delta of -1 plays the reverse slide. Both 0 and 1 use the forward slide.
            animateTransition(oldView, newView, delta != -1);
        } else {
            currentView = newView;
            transitioning = false;
        }
    }

    // moves the current index by delta, wrapping around at both ends
    private int advancePage(int delta) {
        // Wrapping covers a single step. With 4 items, index 3 plus 1 becomes 0, and index 0 minus
        // 1 becomes 3. A start index of -1 with delta 0 also wraps to 3.
        owner.currentIndex += delta;

        if (owner.currentIndex < 0) {
            owner.currentIndex = getItemCount() - 1;
        } else if (owner.currentIndex >= getItemCount()) {
            owner.currentIndex = 0;
        }

        return owner.currentIndex;
    }

    private View obtainRecycledView() {
        for (View view : this.recycledViews)
            if (view.getTag() != null && !(Boolean) view.getTag())  // not used
                return view;

        View view = owner.inflater.inflate(R.layout.layout_imagepreview, null);
        view.setTag(false);
        this.recycledViews.add(view);
        return view;
    }

    final ImageSource getCurrentImage() {
        // Returns null for the -1 start index or any index outside the list.
        if (owner.currentIndex < 0 || owner.currentIndex >= owner.items.size())
            return null;

        return owner.items.get(owner.currentIndex);
    }

    private int getItemCount() {
        return owner.items.size();
    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeLeft() {
        // Swipes are ignored during a slide and when there is only one image. A left swipe shows
        // the next image.
        if (!transitioning && this.getItemCount() != 1)
            owner.pagerHelper.showPage(1);
    }

    @Override
    public void onSwipeRight() {
        if (!transitioning && this.getItemCount() != 1)
            owner.pagerHelper.showPage(-1);
    }

    @Override
    public void onSwipeDown() {
        // Reuses the close button's click path, so a downward swipe behaves exactly like tapping
        // close.
        if (!transitioning && owner.closeButton != null)
            owner.closeButton.performClick();
    }
}
