/*
 * A TextView that animates trailing dots after its text. When the view is shown, updateDots
 * rewrites the text with up to three dots following dotCount, and startAnimation posts a
 * ProcessingTextAnimator after 200 ms. At the first global layout with a non-zero width the view
 * widens itself once by the indent_10 dimension. Every global layout and every attach starts the
 * animation if the view is visible and not already animating.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

public class ProcessingTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {
	private boolean widthAdjusted;
	boolean animating;
	int dotCount = 3;
	private final Handler handler = new Handler();
	private final Runnable dotsTicker = new ProcessingTextAnimator(this);

	public ProcessingTextView(Context context) {
		this(context, null);
	}

	public ProcessingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ProcessingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	final void updateDots() {
		// Every period is removed and the text trimmed before new dots are added. With dotCount 2,
		// "Loading ..." becomes "Loading ..", and with dotCount 0 it becomes "Loading ".
		String content = getText().toString().replace(".", "").trim();
		StringBuilder sb = new StringBuilder(content);
		sb.append(" ");
		for (int i = 0; i < 3; i++) {
			if (dotCount > i)
				sb.append(".");
		}
		setText(sb.toString());
	}
	
	private void startIfVisible() {
		if (!animating && isShown()) {
			updateDots();
			startAnimation();
		}
	}
	
	final void startAnimation() {
		// Removing the pending ticker first keeps only one post in the queue.
		handler.removeCallbacks(dotsTicker);
		animating = true;
		handler.postDelayed(dotsTicker, 200);
	}
	
	final void stopIfHidden() {
		// Stops only a running animation, and only once the view is no longer shown.
		if (animating && !isShown()) {
			stopAnimation();
		}
	}
	
	private void stopAnimation() {
		animating = false;
		handler.removeCallbacks(dotsTicker);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startIfVisible();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onGlobalLayout() {
		if (!widthAdjusted) {
			// The width is 0 before the first layout, so widening waits until a real width is
			// known.
			if (getWidth() > 0) {
				widthAdjusted = true;
				ViewGroup.LayoutParams params = getLayoutParams();
				// A 120 px width with a 10 px indent gives 130 px; widthAdjusted stops this from
				// growing again on later layouts.
				params.width = (int) (getWidth() + AppUtils.getContext().getResources().getDimension(R.dimen.indent_10));
				requestLayout();
			}
		}
		startIfVisible();
	}
}
