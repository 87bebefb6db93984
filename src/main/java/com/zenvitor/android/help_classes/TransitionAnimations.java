/*
 * Collects the app's view transitions: slides, fades, flips, height expand and collapse,
 * scattering views and page curls. Most helpers inflate an animation or animator resource, target
 * a view and wrap an OnFinishListener so callers learn when the run ends. Every cross-fade and
 * slide pair attaches the listener to the incoming animation only. Page curls snapshot both views
 * into bitmaps and insert a PageCurlView beneath the layout's other children. They can reuse the
 * last snapshot through the static cachedBitmap, which index 1 or clearCachedBitmap resets.
 */
package com.zenvitor.android.help_classes;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.curl.PageCurlView;
import com.zenvitor.android.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class TransitionAnimations {
	static Calendar startCalendar;
	/**
	 * Time of the most recent scheduleTransition call.
	 */
	static Calendar lastCalendar;
	/**
	 * Copy of the last page-curl snapshot of the next view, reused as the current page on the
	 * following curl when caching is on. Both curl directions share it.
	 */
	private static Bitmap cachedBitmap;

	/**
	 * Adapts an OnFinishListener to a view-animation listener through AnimationEndListener.
	 */
	public static Animation.AnimationListener toAnimationListener(final OnFinishListener finishListener) {
		return new AnimationEndListener(finishListener);
	}

	/**
	 * Fires the listener at once only when it is non-null and executeImmediate is set. Otherwise
	 * it posts a TouchSwipeRunnable to a Handler on the calling thread's looper, so that thread
	 * must have one.
	 */
	static void scheduleDelayedCallback(final View view, final int duration, final int milis, final int distance, final OnFinishListener finishListener, final boolean executeImmediate) {
		if (finishListener != null && executeImmediate)
			finishListener.onFinished();
		else {
			// The delay is one 15 ms step: duration 300 gives 20 increments and a 300 / 20 = 15 ms
			// delay. Any duration below 15 gives 1 increment, so the delay equals the whole
			// duration.
			int numberOfIncrements = duration / 15 == 0 ? 1 : duration / 15;
			Handler handler = new Handler();
			handler.postDelayed(new TouchSwipeRunnable(milis, duration, distance, view, finishListener), duration / numberOfIncrements);
		}
	}

	/**
	 * Timer counterpart of scheduleDelayedCallback; the SwipeTimerTask runs on the Timer's own
	 * background thread, not on the UI thread.
	 */
	static void scheduleTimerCallback(final PageCurlView host, final int viewWidth, final int viewHeight, final int duration, final int milis,
									  final int distance, final OnFinishListener finishListener, final boolean executeImmediate) {
		if (finishListener != null && executeImmediate)
			finishListener.onFinished();
		else {
			// A duration of exactly 1 is also passed on to the host as its animation time.
			if (duration == 1)
				host.setAnimationTime(duration);

			// Same step scheme with 25 ms steps: duration 100 gives 4 increments and a 25 ms
			// delay, while duration 10 gives 1 increment and a 10 ms delay.
			int numberOfIncrements = duration / 25 == 0 ? 1 : duration / 25;
			Timer t = new Timer();
			t.schedule(new SwipeTimerTask(host, milis, duration, distance, viewWidth, viewHeight, finishListener), duration / numberOfIncrements);
		}
	}

	/**
	 * Stamps lastCalendar, then always schedules (executeImmediate is false) starting from 0
	 * elapsed ms.
	 */
	public static void scheduleTransition(final View view, final int duration, final int distance, final OnFinishListener finishListener) {
		lastCalendar = Calendar.getInstance();
		scheduleDelayedCallback(view, duration, 0, distance, finishListener, false);
	}

	/**
	 * Inflates the viewfrombottom resource, wires the listener and replaces the interpolator; the
	 * caller starts the returned animation.
	 */
	public static Animation slideInFromBottom(OnFinishListener finishListener) {
		Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.viewfrombottom);
		animation.setAnimationListener(toAnimationListener(finishListener));
		animation.setInterpolator(new IdentityInterpolator());
		return animation;
	}

	public static Animation slideOutToBottom(OnFinishListener finishListener) {
		Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.viewtobottom);
		animation.setAnimationListener(toAnimationListener(finishListener));
		animation.setInterpolator(new IdentityInterpolator());
		return animation;
	}

	/**
	 * Attaches the animation to the view without starting it; callers such as slideTransition call
	 * start() themselves.
	 */
	public static Animation slideFromRight(View view, OnFinishListener finishListener) {
		Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slidefromright);
		animation.setAnimationListener(toAnimationListener(finishListener));
		view.setAnimation(animation);
		return animation;
	}

	public static Animation slideFromLeft(View view, OnFinishListener finishListener) {
		Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slidefromleft);
		animation.setAnimationListener(toAnimationListener(finishListener));
		view.setAnimation(animation);
		return animation;
	}

	public static Animation slideToRight(View view, OnFinishListener finishListener) {
		Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slidetoright);
		animation.setAnimationListener(toAnimationListener(finishListener));
		view.setAnimation(animation);
		return animation;
	}

	public static Animation slideToLeft(View view, OnFinishListener finishListener) {
		Animation animation = AnimationUtils.loadAnimation(AppUtils.getContext(), R.anim.slidetoleft);
		animation.setAnimationListener(toAnimationListener(finishListener));
		view.setAnimation(animation);
		return animation;
	}

	/**
	 * The outgoing view slides left and the incoming one slides in from the right, both over the
	 * same duration. Only the incoming animation carries the listener, so it reports once, when
	 * the slide-in ends.
	 */
	public static void slideTransition(View outView, View inView, OnFinishListener finishListener, int duration) {
		Animation slideToLeft = TransitionAnimations.slideToLeft(outView, null);
		slideToLeft.setDuration(duration);
		Animation slideFromRight = TransitionAnimations.slideFromRight(inView, finishListener);
		slideFromRight.setDuration(duration);
		slideFromRight.start();
		slideToLeft.start();
	}

	/**
	 * Mirror of slideTransition: the outgoing view moves right and the incoming one enters from
	 * the left.
	 */
	public static void slideTransitionReverse(View outView, View inView, OnFinishListener finishListener, int duration) {
		Animation slideToRight = TransitionAnimations.slideToRight(outView, null);
		slideToRight.setDuration(duration);
		Animation slideFromLeft = TransitionAnimations.slideFromLeft(inView, finishListener);
		slideFromLeft.setDuration(duration);
		slideFromLeft.start();
		slideToRight.start();
	}

	/**
	 * Collapses from the currently measured height, so the view must already have been measured.
	 * Being static synchronized, it holds the class lock, which serialises it with slideOpen and
	 * animateHeight.
	 */
	public static synchronized void collapseView(final View v, final int duration) {
		final int initialHeight = v.getMeasuredHeight();
		Animation a = new HeightCollapseAnimation(v, initialHeight);
		a.setDuration(duration);
		v.startAnimation(a);
	}

	/**
	 * Measures the view to learn its content height, then expands it from that height toward
	 * WRAP_CONTENT.
	 */
	public static synchronized void slideOpen(final View v, final int duration) {
		v.setVisibility(View.VISIBLE);
		v.measure(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		animateHeight(v, duration, v.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Zeroing the height first makes the view start collapsed before the first animation frame.
	 * HeightExpandAnimation takes the target before the start value, hence the (to, from) order.
	 */
	public static synchronized void animateHeight(final View v, final int duration, final int from, final int to) {
		v.setVisibility(View.VISIBLE);
		v.getLayoutParams().height = 0;
		Animation a = new HeightExpandAnimation(v, to, from);
		a.setDuration(duration);
		v.startAnimation(a);
	}

	/**
	 * Scatter views on the screen
	 * @param views views to scatter
	 * @param host host control
	 * @param position center position of stack view
	 * @param duration animation duration
	 */
	public static void scatterViews(ArrayList<View> views, ViewGroup host, Point position, int duration, OnFinishListener finishListener) {
		List<AnimatorSet> animatorSets = new ArrayList<>();
		// Four exit quadrants relative to the start point: 0 is up-right, 1 down-right, 2
		// down-left and 3 up-left.
		Integer[] directions = new Integer[] {0, 1, 2, 3};
		RandomUtil randomUtil = new RandomUtil();
		Random random = new Random();

		for(View view : views) {
			// x0, y0 is the top-left corner that centres the view on position; for example
			// position (200, 300) with a 100 x 50 view gives x0 = 150 and y0 = 275.
			int x0 = position.x - view.getWidth() / 2;
			int y0 = position.y - view.getHeight() / 2;
			// Room to the right of and below the start point; a non-positive value becomes 3 so
			// nextInt keeps a positive bound. With a host 400 wide, w = 250 and a rightward x1
			// falls in 150..399.
			int w = host.getWidth() - x0;
			if (w <= 0) w = 3;
			int h = host.getHeight() - y0;
			if (h <= 0) h = 3;
			float x1 = 0, y1 = 0;
			// Random.nextInt rejects a bound of 0 or less. The cases drawing from x0 or y0
			// therefore need the start point to lie right of and below the host's top-left corner.
			switch (randomUtil.pickRandomFromArray(directions)){
				case 0:
					y1 = random.nextInt(y0);
					x1 = random.nextInt(w) + x0;
					break;
				case 1:
					y1 = random.nextInt(h) + y0;
					x1 = random.nextInt(w) + x0;
					break;
				case 2:
					y1 = random.nextInt(h) + y0;
					x1 = random.nextInt(x0);
					break;
				case 3:
					y1 = random.nextInt(y0);
					x1 = random.nextInt(x0);
					break;
			}

			// Each view fades out, spins from a random angle to a full turn and moves from the
			// start point to the chosen target, all together over duration.
			ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
			ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "rotation", random.nextInt(360), 360);
			ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", x0, x1);
			ObjectAnimator a4 = ObjectAnimator.ofFloat(view, "translationY", y0, y1);
			AnimatorSet set = new AnimatorSet();
			set.play(a1).with(a3).with(a4).with(a2);
			set.setDuration(duration);
			animatorSets.add(set);
			// Every view is added to the host before any set starts.
			host.addView(view);
		}

		for (int i = 0; i < animatorSets.size(); i++) {
			AnimatorSet set = animatorSets.get(i);
			// Only the last set started carries the RemoveViewsCallback listener, which receives
			// the host, the whole view list and finishListener. An empty list attaches none, so
			// finishListener is never handed on.
			boolean lastAnimation = (i + 1 == animatorSets.size());
			if (lastAnimation){
				RemoveViewsCallback callback = new RemoveViewsCallback(host, views, finishListener);
				set.addListener(TransitionAnimations.createAnimatorListener(callback));
			}
			set.start();
		}
	}

    /**
     * Inflates the fake animator resource onto the view with the finish listener; like the other
     * load helpers it returns the set unstarted.
     */
    public static AnimatorSet loadFake(View view, OnFinishListener finishListener) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fake);
        set.setTarget(view);
        set.addListener(TransitionAnimations.createAnimatorListener(finishListener));
        return set;
    }

	/**
	 * Adapts an OnFinishListener to a property-animator listener through AnimatorEndListener; the
	 * cross-fade helpers pass null here for outgoing views.
	 */
	public static Animator.AnimatorListener createAnimatorListener(final OnFinishListener finishListener) {
		return new AnimatorEndListener(finishListener);
	}

	public static AnimatorSet loadFadeIn(View view, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadein);
		set.setTarget(view);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	public static AnimatorSet loadFlipToRight(View view, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fliptoright);
		set.setTarget(view);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	public static AnimatorSet loadFlipToLeft(View view, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fliptoleft);
		set.setTarget(view);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	/**
	 * Shows a forward page curl from currentView to nextView. Index 1 drops the cache, so the
	 * first curl of a sequence snapshots currentView. Later calls with enableCache reuse the
	 * previous next page as the current page; for example, curling A to B and then B to C renders
	 * only C on the second call.
	 */
	public static void showPageCurl(boolean enableCache, RelativeLayout layout, View currentView, View nextView, OnFinishListener finishListener, int index) {
		if (index == 1)
			cachedBitmap = null;

		// Bitmap 1 and 2
		Bitmap currentBitmap = null;
		if (cachedBitmap != null && enableCache)
			currentBitmap = cachedBitmap.copy(cachedBitmap.getConfig(), false);
		else
			currentBitmap = TransitionAnimations.renderViewBitmap(currentView, layout.getWidth(), layout.getHeight());

		Bitmap nextBitmap = TransitionAnimations.renderViewBitmap(nextView, layout.getWidth(), layout.getHeight());
		// Stores an immutable copy of the new page for the next curl.
		if (enableCache)
			cachedBitmap = nextBitmap.copy(nextBitmap.getConfig(), false);

		PageCurlView pageCurlView = new PageCurlView(AppUtils.getContext());
		BitmapOverlayLayer overlayLayer = new BitmapOverlayLayer(currentBitmap, nextBitmap);
		pageCurlView.setPageProvider(overlayLayer);

		// Line up new control
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		// Index 0 places the curl view beneath the layout's existing children. nextView is then
		// detached, and CurlLayoutCallback receives both views, the index and the listener.
		layout.addView(pageCurlView, 0, params);
		layout.removeView(nextView);

		// Starts on page 0, the current snapshot, so the curl runs forward.
		pageCurlView.setCurrentIndex(0);
		pageCurlView.setViewMode(1);
		pageCurlView.setMargins(0, 0, 0, 0);
		pageCurlView.setBackgroundColor(Color.WHITE);
		pageCurlView.setHideOnTouch(true);
		pageCurlView.setRendererListener(new CurlLayoutCallback(pageCurlView, layout, currentView, index, nextView, finishListener));
	}

	/**
	 * Reverse curl: it follows the same caching and layout steps, but hands the bitmaps over in
	 * swapped order and starts the view at page 1.
	 */
	public static void showPageCurlReverse(boolean enableCache, RelativeLayout layout, View currentView, View nextView, OnFinishListener finishListener, int index) {
		// Bitmap 1 and 2
		if (index == 1)
			cachedBitmap = null;

		Bitmap stabaryBitmap = null;

		if (cachedBitmap != null && enableCache)
			stabaryBitmap = cachedBitmap.copy(cachedBitmap.getConfig(), false);
		else
			stabaryBitmap = TransitionAnimations.renderViewBitmap(currentView, layout.getWidth(), layout.getHeight());

		Bitmap curlBitmap = TransitionAnimations.renderViewBitmap(nextView, layout.getWidth(), layout.getHeight());
        if (enableCache)
		    cachedBitmap = curlBitmap.copy(curlBitmap.getConfig(), false);

		PageCurlView pageCurlView = new PageCurlView(AppUtils.getContext());
		// Curling page first and stationary page second, the opposite order to showPageCurl.
		BitmapOverlayLayer overlayLayer = new BitmapOverlayLayer(curlBitmap, stabaryBitmap);
		pageCurlView.setPageProvider(overlayLayer);

		// Line up new control
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		layout.addView(pageCurlView, 0, params);
		layout.removeView(nextView);
		pageCurlView.setCurrentIndex(1);
		pageCurlView.setViewMode(1);
		pageCurlView.setMargins(0, 0, 0, 0);
		pageCurlView.setBackgroundColor(Color.WHITE);
		pageCurlView.setHideOnTouch(true);

		pageCurlView.setRendererListener(new CurlLayoutCallback(pageCurlView, layout, currentView, index, nextView, finishListener));
	}

	/**
	 * Renders a view at an exact size; a zero width or height, as for a layout not laid out yet,
	 * falls back to the screen size.
	 */
	public static Bitmap renderViewBitmap(View view, int width, int height) {
		if (width == 0)
			width = DeviceInfo.getScreenWidth();

		if (height == 0)
			height = DeviceInfo.getScreenHeight();

		view.setDrawingCacheEnabled(true);
		// Measure and layout at the target size come before the cache is built, so a view not yet
		// attached still draws at the requested size.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.buildDrawingCache(true);
		// The bitmap is taken before the drawing cache is turned off again.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Snapshots the view at its current laid-out size. Any failure, such as a null drawing cache,
	 * is logged and null is returned, so callers must check for it.
	 */
	public static Bitmap getViewBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		Bitmap bitmap = null;

		try {
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
		} catch (Exception ex) {
			AppLog.log(ex);
		}

		view.setDrawingCacheEnabled(false);
		return bitmap;
	}


	/**
	 * Sequential cross-fade: nextView is hidden first and fades in only after a start delay equal
	 * to duration. With duration 300 the fade-out runs from 0 to 300 ms and the fade-in from 300
	 * to 600 ms. Only the fade-in carries the listener.
	 */
	public static void crossFadeInOut(View currView, View nextView, OnFinishListener finishListener, int duration) {
		nextView.setAlpha(0f);
		AnimatorSet fadeIn = loadFadeIn(nextView, finishListener);
		fadeIn.setDuration(duration);
		fadeIn.setStartDelay(duration);

		AnimatorSet fadeOut = loadFadeOut(currView, null);
		fadeOut.setDuration(duration);
		fadeOut.start();
		fadeIn.start();
	}

	public static AnimatorSet loadFadeOut(View contributeLayout, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadeout);
		set.setTarget(contributeLayout);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	public static AnimatorSet loadFadeInProgress(View contributeLayout, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadeinprogress);
		set.setTarget(contributeLayout);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	public static AnimatorSet loadFadeOutProgress(View contributeLayout, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadeoutprogress);
		set.setTarget(contributeLayout);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	/**
	 * Translates between absolute pixel offsets, from (x1, y1) to (x2, y2). The alpha step runs
	 * from 1 to 1, so opacity stays unchanged. The set shares one interpolator, which is replaced
	 * by IdentityInterpolator.
	 */
	public static AnimationSet createSlideFadeSet(int x1, int y1, int x2, int y2, int animationDuraiton, OnFinishListener finishListener) {
		AnimationSet slideFadeSet = new AnimationSet(true);
		TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, x1, Animation.ABSOLUTE, x2, Animation.ABSOLUTE, y1, Animation.ABSOLUTE, y2);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);

		alpha.setDuration(animationDuraiton);
		trans.setDuration(animationDuraiton);

		slideFadeSet.addAnimation(trans);
		slideFadeSet.addAnimation(alpha);
		slideFadeSet.setAnimationListener(toAnimationListener(finishListener));
		slideFadeSet.setInterpolator(new IdentityInterpolator());
		return slideFadeSet;
	}

	/**
	 * Same timing as crossFadeInOut but with flip animators: the current view flips to the left,
	 * and the next one flips in from the right after duration.
	 */
	public static void crossFadeOutViews(View currView, View nextView, OnFinishListener finishListener, int duration) {
		nextView.setAlpha(0f);
		AnimatorSet fadeIn = loadFlipFromRight(nextView, finishListener);
		fadeIn.setDuration(duration);
        fadeIn.setStartDelay(duration);

		AnimatorSet fadeOut = loadFlipToLeft(currView, null);
		fadeOut.setDuration(duration);
		fadeOut.start();
		fadeIn.start();
	}

	/**
	 * Fade-out and fade-in start together and overlap for the whole duration.
	 */
	public static void crossFadeNoDelay(View currView, View nextView, OnFinishListener finishListener, int duration) {
		nextView.setAlpha(0f);
		AnimatorSet fadeIn = loadFadeIn(nextView, finishListener);
		fadeIn.setDuration(duration);

		AnimatorSet fadeOut = loadFadeOut(currView, null);
		fadeOut.setDuration(duration);
		fadeOut.start();
		fadeIn.start();
	}

	/**
	 * Flip variant: the current view flips to the right, and the next one flips in from the left
	 * after a delay of duration.
	 */
	public static void crossFadeViews(View currView, View nextView, OnFinishListener finishListener, int duration) {
		nextView.setAlpha(0f);
		AnimatorSet flipFromLeft = loadFlipFromLeft(nextView, finishListener);
		flipFromLeft.setDuration(duration);
        flipFromLeft.setStartDelay(duration);

		AnimatorSet flipToRight = loadFlipToRight(currView, null);
		flipToRight.setDuration(duration);
		flipToRight.start();
		flipFromLeft.start();
	}

	public static AnimatorSet loadFlipFromLeft(View view, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.flipfromleft);
		set.setTarget(view);
		set.addListener(createAnimatorListener(finishListener));
		return set;
	}

	public static AnimatorSet loadFlipFromRight(View view, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.flipfromright);
		set.setTarget(view);
		set.addListener(createAnimatorListener(finishListener));

		return set;
	}

	public static AnimatorSet loadScrollOver(View view, final OnFinishListener finishListener) {
		AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.scrollover);
		set.setTarget(view);
		set.addListener(createAnimatorListener(finishListener));

		return set;
	}

	/**
	 * Fades one list of views out while another fades in, all at once. Every next view is hidden
	 * before any animation starts, and each fade-in gets the same finishListener, so it may be
	 * reported once per next view. An empty next list never attaches it.
	 */
	public static <T extends View, V extends View> void crossFadeLists(List<T> currentViews, List<V> nextViews, OnFinishListener finishListener, int duration) {
		for (V nextView : nextViews) {
			nextView.setAlpha(0f);
		}

		ArrayList<AnimatorSet> nextViewSets = new ArrayList<AnimatorSet>();
		for (V item : nextViews) {
			AnimatorSet fadeIn = loadFadeIn(item, finishListener);
			fadeIn.setDuration(duration);
			nextViewSets.add(fadeIn);
		}

		ArrayList<AnimatorSet> currentViewSets = new ArrayList<AnimatorSet>();
		for (T item : currentViews) {
			AnimatorSet fadeOut = loadFadeOut(item, null);
			fadeOut.setDuration(duration);
			currentViewSets.add(fadeOut);
		}

		for (AnimatorSet outSet : currentViewSets)
			outSet.start();

		for (AnimatorSet inSet : nextViewSets)
			inSet.start();
	}

	/**
	 * Forces the next curl to snapshot its current view instead of reusing the last page.
	 */
	public static void clearCachedBitmap() {
		cachedBitmap = null;
	}
}
