/*
 * Drives the onboarding pager. It builds four image-and-text pages, keeps a row of pagination dots
 * in step with the selected page, and crossfades full-size background images stacked behind the
 * pager as pages scroll. A Handler posts AutoAdvanceRunnable after 7000 ms of idle time. That
 * runnable sets ignoreScroll and starts a transition, and onFinished later clears the flag and
 * restarts the timer, so automatic moves are not logged as swipes. User swipes go to analytics,
 * and the first time the user moves far enough from the start page, PagerEndListener.onEnd fires.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.TransformingViewPager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.ProfileImagePagerAdapter;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.StartScreenItem;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.OnFinishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StartScreenPager implements ViewPager.OnPageChangeListener, TransformingViewPager.PageTransformer, OnFinishListener {
    /**
     * Maps a page index (the page view's Integer tag) to its background ImageView layered in
     * imagesPanel. It is filled lazily by getPageImage and never cleared.
     */
    private final Map<Integer, ImageView> imageCache = new HashMap<Integer, ImageView>();
    private final Context context;
    private final LinearLayout dotsPanel;
    private final RelativeLayout root;
    final TransformingViewPager pager;
    private final RelativeLayout imagesPanel;
    /**
     * Last selected pager position. onPageSelected compares it with the new position to tell a
     * back swipe from a forward swipe.
     */
    private int currentPage = 0;
    private PagerEndListener listener;
    private ProfileImagePagerAdapter adapter;
    /**
     * Once true, onEnd is not called again. Passing true to the constructor suppresses it
     * entirely.
     */
    private boolean reachedEnd = false;
    /**
     * Bound to the constructing thread's Looper, so the constructor must run on a thread that has
     * one, normally the UI thread, where the auto-advance then runs.
     */
    private Handler handler = new Handler();
    private Runnable autoAdvance = new AutoAdvanceRunnable(this);
    /**
     * Set while a page change is programmatic (the initial positioning or an auto-advance), so
     * onPageSelected skips swipe analytics.
     */
    boolean ignoreScroll;

    private ProfileImagePagerAdapter getAdapter() {
        // Built once, so the item set reflects the language at the first call. A later language
        // change does not rebuild it.
        if (adapter == null) {
            ArrayList<StartScreenItem> list = new ArrayList<StartScreenItem>();
            // Only the exact tag zh-CN selects the other image set. Both branches use the same
            // strings and gravities, with the third page left-aligned.
            if (LanguageManager.getLanguage().compareTo("zh-CN") == 0) {
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_1), context.getString(R.string.note_get_started_1), R.drawable.ic_startscreen_screen_cn_01).setGravity(Gravity.CENTER));
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_2), context.getString(R.string.note_get_started_2), R.drawable.ic_startscreen_screen_cn_02).setGravity(Gravity.CENTER));
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_3), context.getString(R.string.note_get_started_3), R.drawable.ic_startscreen_screen_cn_03).setGravity(Gravity.LEFT));
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_4), context.getString(R.string.note_get_started_4), R.drawable.ic_startscreen_screen_cn_04).setGravity(Gravity.CENTER));
            } else {
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_1), context.getString(R.string.note_get_started_1), R.drawable.ic_startscreen_screen_01).setGravity(Gravity.CENTER));
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_2), context.getString(R.string.note_get_started_2), R.drawable.ic_startscreen_screen_02).setGravity(Gravity.CENTER));
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_3), context.getString(R.string.note_get_started_3), R.drawable.ic_startscreen_screen_03).setGravity(Gravity.LEFT));
                list.add(new StartScreenItem(context.getString(R.string.header_get_started_4), context.getString(R.string.note_get_started_4), R.drawable.ic_startscreen_screen_04).setGravity(Gravity.CENTER));
            }
            adapter = new ProfileImagePagerAdapter(context, list);
        }
        return adapter;
    }

    private void buildDots(int count) {
        dotsPanel.removeAllViews();
        for (int i = 0; i < count; ++i) {
            ImageView icon = new ImageView(pager.getContext());
            icon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_startscreen_pagination));
            int size = pager.getContext().getResources().getDimensionPixelSize(R.dimen.pagination_item_size);
            dotsPanel.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // Highlights the dot for the pager's current item, mapped through toRealPosition.
        updateDots(getAdapter().toRealPosition(pager.getCurrentItem()));
    }

    private void init() {
        pager.setAdapter(getAdapter());
        pager.setOnPageChangeListener(this);
        pager.setPageTransformer(true, this);
        // Brackets the initial jump so it is not logged as a swipe. currentPage is assigned before
        // the call, so a synchronous onPageSelected sees no movement.
        ignoreScroll = true;
        pager.setCurrentItem(currentPage = getAdapter().startPosition, false);
        ignoreScroll = false;

        // One dot per real item. This runs after setCurrentItem, so the active dot matches the
        // start position.
        buildDots(getAdapter().getRealCount());
    }

    public StartScreenPager(View view, boolean reachedEnd) {
        super();
        this.context = view.getContext();
        this.reachedEnd = reachedEnd;
        // The view must be a RelativeLayout containing pager, pnlImages and pagingDotsPanel. init
        // runs last because it uses all of them.
        root = (RelativeLayout) view;
        pager = (TransformingViewPager) view.findViewById(R.id.pager);
        imagesPanel = (RelativeLayout) view.findViewById(R.id.pnlImages);
        dotsPanel = (LinearLayout) view.findViewById(R.id.pagingDotsPanel);
        init();
    }

    private void updateDots(int page) {
        for (int i = 0; i < dotsPanel.getChildCount(); ++i) {
            ((ImageView) dotsPanel.getChildAt(i)).setImageBitmap(ImageUtils
                    .loadResourceBitmap(page == i ? R.drawable.ic_startscreen_pagination_active
                            : R.drawable.ic_startscreen_pagination));
        }
    }

    private ImageView getPageImage(int i) {
        // On first use for an index, creates a full-size image in imagesPanel that starts fully
        // transparent, so only transformPage decides which image shows.
        if (!imageCache.containsKey(i) || imageCache.get(i) == null) {
            ImageView image = new ImageView(this.context);
            image.setAlpha(0f);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Uses the adapter field directly. init has created it through getAdapter before the
            // page transformer is installed.
            image.setImageBitmap(ImageUtils.loadResourceBitmap(adapter.getItem(i).getImageResId()));
            imagesPanel.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageCache.put(i, image);
        }
        return imageCache.get(i);
    }

    @Override
    public void onFinished() {
        // End of an auto-advance transition: swipes count again and the next 7000 ms countdown
        // starts.
        ignoreScroll = false;
        startAutoAdvance();
    }

    @Override
    public void onPageSelected(int position) {
        // Programmatic changes are skipped, and an unchanged position logs nothing.
        if (!ignoreScroll) {
            if (currentPage > position) {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("Action", "Swipe Back");
                AnalyticsTracker.logEventWithParams("Action Get Started", properties);
            } else if (currentPage < position) {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("Action", "Swipe Forward");
                AnalyticsTracker.logEventWithParams("Action Get Started", properties);
            }
        }
        currentPage = position;
        // End check in either direction from the start. For example, if getRealCount returns 4,
        // the listener fires once the position is 3 or more away from startPosition, and never
        // again after that.
        if (!reachedEnd && Math.abs(position - getAdapter().startPosition) >= (getAdapter().getRealCount() - 1)) {
            reachedEnd = true;
            if (this.listener != null)
                this.listener.onEnd();
        }
        updateDots(getAdapter().toRealPosition(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Fades the page's background image according to its scroll offset.
    @Override
    public void transformPage(View page, float position) {
        // The page view's tag must hold an Integer index; any other tag throws here.
        int num = ((Integer) page.getTag()).intValue();
        ImageView pageImg = getPageImage(num);
        // Fades linearly with distance from center. A position of 0.25 or -0.25 gives alpha 0.75,
        // and a page one full width away or more is hidden, so the stacked images crossfade during
        // a swipe.
        if (position <= -1 || position >= 1)
            pageImg.setAlpha(0f);
        else if (position == 0)
            pageImg.setAlpha(1f);
        else
            pageImg.setAlpha(1 - Math.abs(position));
    }

    public void setListener(PagerEndListener listener) {
        this.listener = listener;
    }

    public void startAutoAdvance() {
        // Cancels any pending post first, so at most one advance is queued and each call restarts
        // the full 7000 ms delay.
        stopAutoAdvance();
        handler.postDelayed(autoAdvance, 7000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging or settling cancels the countdown, and it restarts only once scrolling goes
        // idle, so user swipes postpone auto-advance.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            startAutoAdvance();
        } else {
            stopAutoAdvance();
        }
    }

    public void stopAutoAdvance() {
        handler.removeCallbacks(autoAdvance);
    }

    public void setVisibilityState(int visState) {
        root.setVisibility(visState);
        // Auto-advance runs only while the screen is visible. INVISIBLE and GONE both stop it.
        if (visState == View.VISIBLE) {
            startAutoAdvance();
        } else {
            stopAutoAdvance();
        }
    }
}
