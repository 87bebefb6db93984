package com.zenvitor.android.ui.arc_menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A hint button with items that open around it on an arc. A tap on the hint opens or closes the
 * arc; a tap on an item runs its listener and closes the arc. Items are shown only while the menu
 * is enabled and open.
 */
public class ArcMenu extends FrameLayout implements View.OnClickListener {
	private static final int ANIMATION_MS = 200;

	private final ImageView hintView;
	private final List<View> items = new ArrayList<View>();
	private ArcMenuListener listener;
	private ArcDirection direction = ArcDirection.TOP;
	private boolean mirrored;
	private boolean open;
	private int itemSize;
	private int radius;

	public ArcMenu(Context context) {
		this(context, null);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemSize = (int) (40 * density);
		radius = (int) (80 * density);
		setClipChildren(false);
		hintView = new ImageView(context);
		hintView.setScaleType(ImageView.ScaleType.CENTER);
		hintView.setOnClickListener(this);
		addView(hintView, new LayoutParams(itemSize, itemSize, Gravity.CENTER));
	}

	public void setHintDrawable(Drawable drawable) {
		hintView.setImageDrawable(drawable);
	}

	public void setHintBackDrawable(Drawable drawable) {
		hintView.setBackgroundDrawable(drawable);
	}

	public void setListener(ArcMenuListener listener) {
		this.listener = listener;
	}

	public void addItem(View item, final View.OnClickListener itemListener) {
		item.setVisibility(open ? View.VISIBLE : View.GONE);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null)
					itemListener.onClick(v);
				setMenuEnabled(false, true);
			}
		});
		items.add(item);
		addView(item, new LayoutParams(itemSize, itemSize, Gravity.CENTER));
		placeItems(false);
	}

	public void setDirection(ArcDirection direction) {
		this.direction = direction;
		placeItems(false);
	}

	/**
	 * A mirrored menu lays its items out from the other end of the arc, so the first item stays
	 * next to the edge the arc turns away from.
	 */
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
		placeItems(false);
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Opens (true) or closes (false) the arc; the listener hears only a real change.
	 */
	public void setMenuEnabled(boolean enabled, boolean animate) {
		if (open == enabled)
			return;
		open = enabled;
		placeItems(animate);
		if (listener != null)
			listener.onToggle(open);
	}

	@Override
	public void onClick(View v) {
		setMenuEnabled(!open, true);
	}

	private void placeItems(boolean animate) {
		int count = items.size();
		for (int i = 0; i < count; ++i) {
			View item = items.get(i);
			int index = mirrored ? count - 1 - i : i;
			double step = count > 1 ? (double) direction.spanDegrees / (count - 1) : 0;
			double degrees = count > 1 ? direction.middleDegrees - direction.spanDegrees / 2.0 + index * step
					: direction.middleDegrees;
			float x = (float) (radius * Math.cos(Math.toRadians(degrees)));
			// Screen y grows downwards, so an arc opening upwards has negative offsets.
			float y = (float) (-radius * Math.sin(Math.toRadians(degrees)));
			if (open) {
				item.setVisibility(View.VISIBLE);
				if (animate) {
					item.setTranslationX(0);
					item.setTranslationY(0);
					item.animate().translationX(x).translationY(y).setDuration(ANIMATION_MS).start();
				} else {
					item.setTranslationX(x);
					item.setTranslationY(y);
				}
			} else {
				item.setTranslationX(0);
				item.setTranslationY(0);
				item.setVisibility(View.GONE);
			}
		}
	}
}
