/*
 * Shows a group of tooltips over a HUD panel. show tints the panel, makes it clickable and posts a
 * TooltipShowTask. That task reads shown, panel and items to add an anchor snapshot, then a text
 * bubble with an arrow strip, or a centred button, for each item. A panel tap hides the overlay
 * and calls onPanelClicked, and dismissIfShown hides it and calls onDismissed. Detaching any
 * bubble hides it with no callback.
 */
package com.zenvitor.android.controllers;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.ViewBounds;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.ArrayList;
import java.util.List;

public class TooltipOverlay implements OnAttachStateChangeListener, OnClickListener {

	private TooltipListener listener;
	/**
	 * Holds the button of the last BUTTON item built; onClick compares view ids against it.
	 */
	private Button button;
	
	List<TooltipItem> items = new ArrayList<TooltipItem>();
	final ViewHudPanel panel;
	boolean shown;
	/**
	 * Pixel sizes read once at construction: the edge margin, the gap above the anchor for each
	 * alignment, and the arrow strip width.
	 */
	private int edgeIndent = AppUtils.getContext().getResources().getDimensionPixelOffset(R.dimen.settings_indent_10);
	private int evenOffset = AppUtils.getContext().getResources().getDimensionPixelOffset(R.dimen.tooltip_even);
	private int oddOffset = AppUtils.getContext().getResources().getDimensionPixelOffset(R.dimen.tooltip_odd);
	private int lineWidth = AppUtils.getContext().getResources().getDimensionPixelOffset(R.dimen.tooltip_line_width);

	public TooltipOverlay(ViewHudPanel hudPanel){
		panel = hudPanel;
	}
	
	/**
	 * Places the button centred horizontally, indent_20 below the anchor's bottom; an anchor that
	 * is null or not shown adds nothing.
	 */
	final void showButton(RelativeLayout mainView, String text, View anchor) {
		if (anchor != null && anchor.isShown()) {
			Rect anchorBounds = ViewBounds.getBounds(anchor);

			button = (Button)LayoutInflater.from(mainView.getContext()).inflate(R.layout.layout_chat_button, null);
			button.setText(text);
			button.setOnClickListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, anchorBounds.bottom - DeviceInfo.getStatusBarHeight() + mainView.getContext().getResources().getDimensionPixelSize(R.dimen.indent_20), 0, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			mainView.addView(button, params);
		}
	}

	/**
	 * Draws a bitmap copy of the anchor view at the anchor's own position, as a child above the
	 * panel's background colour.
	 */
	void showViewSnapshot(ViewHudPanel hudPanel, View vs) {
		if (vs != null) {
			ImageView iv = new ImageView(hudPanel.getContext());
			iv.setImageBitmap(TransitionAnimations.getViewBitmap(vs));
			Rect vsBounds = ViewBounds.getBounds(vs);
			LayoutParams params = new LayoutParams(vs.getWidth(), vs.getHeight());
			params.setMargins(vsBounds.left, vsBounds.top - DeviceInfo.getStatusBarHeight(), 0, 0);
			hudPanel.addView(iv, params);
		}
	}
	
	/**
	 * Example: anchor left 100, width 80, top 800, status bar 50 and no offsets give cx 140. A 200
	 * by 40 text then gets rx 40 before clamping and ry 750 - offset, minus 40 more for EVEN. EVEN
	 * therefore puts the text's bottom offset px above the anchor top, and ODD puts its top there.
	 */
	@SuppressWarnings("deprecation")
	final void showTooltipText(TooltipAlignment alignment, RelativeLayout hudPanel, View anchor, String text, int iconRes, int xOffset, int yOffset, int bottomOffset) {
		
		Rect vsBounds = ViewBounds.getBounds(anchor);

		TextView tv  = (TextView)LayoutInflater.from(hudPanel.getContext()).inflate(R.layout.layout_chat_tooltip_text, null);
		tv.setText(text);
		// Measuring with no limit gives the text's natural size, which is needed before layout to
		// centre and clamp it.
		tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		tv.addOnAttachStateChangeListener(this);
		
		View arrowView = new View(hudPanel.getContext());
		arrowView.setBackgroundResource(iconRes);

		int offset = alignment == TooltipAlignment.EVEN ? evenOffset : oddOffset;
		
		int cx = vsBounds.left + (vsBounds.width() / 2) + xOffset;

		int rx = cx - (tv.getMeasuredWidth() / 2);
		int ry = vsBounds.top - DeviceInfo.getStatusBarHeight() - offset;
		
		if (alignment == TooltipAlignment.EVEN)
			ry -= tv.getMeasuredHeight();
		
		// Clamps the text inside the panel with edgeIndent margins. With panel 400, indent 20, rx
		// 250 and width 200, the right edge 450 exceeds 380, so rx becomes 180. The offsets below
		// are added after clamping and can move the text past it.
		if (rx < edgeIndent)
			rx = edgeIndent;
		else {
			if (rx + tv.getMeasuredWidth() > (hudPanel.getWidth() - edgeIndent))
				rx = (hudPanel.getWidth() - edgeIndent - tv.getMeasuredWidth());
		}

		ry += bottomOffset;
		rx += yOffset;
		
		// The strip is lineWidth wide and centred on cx, not on the clamped text. It runs from the
		// text's bottom down to the anchor top.
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(lineWidth, vsBounds.top - DeviceInfo.getStatusBarHeight() - (ry + tv.getMeasuredHeight()));
		arrowParams.setMargins(cx - (lineWidth / 2) , ry + tv.getMeasuredHeight(), 0, 0);

		RelativeLayout.LayoutParams tooltipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tooltipParams.setMargins(rx, ry, 0, 0);

		hudPanel.addView(arrowView, arrowParams);
		hudPanel.addView(tv, tooltipParams);
	}

	/**
	 * Acts only while shown: it clears the tint, children and click listener and makes the panel
	 * GONE, but never notifies the listener.
	 */
	@SuppressWarnings("deprecation")
	public void hide(){
		if (shown){
			shown = false;
			panel.setBackgroundColor(AppUtils.getContext().getResources().getColor(android.R.color.transparent));
			panel.removeAllViews();
			panel.setVisibility(View.GONE);
			panel.setOnClickListener(null);
		}
	}

	/**
	 * Sets shown before posting so the TooltipShowTask, 100 ms later, finds it true. Removing
	 * children first lets the task's empty-panel check pass.
	 */
	public void show(int actBackgroundColor, View anchor){
		panel.removeAllViews();
		shown = true;
		panel.setVisibility(View.VISIBLE);
		panel.setOnClickListener(this);
		panel.setBackgroundColor(actBackgroundColor);
		panel.postDelayed(new TooltipShowTask(this, anchor), 100);
	}

	public void setListener(TooltipListener olistener) {
		listener = olistener;
	}
	
	public void addItems(List<TooltipItem> ltips) {
		items.addAll(ltips);
	}

	/**
	 * Hides before notifying, so onDismissed sees the overlay already gone; returns false with no
	 * callback when not shown.
	 */
	public boolean dismissIfShown() {
		boolean result = false;
		if (shown){
			hide();
			if (listener != null) {
				listener.onDismissed();
			}
			result = true;
		}
		return result;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	/**
	 * Each bubble registers this overlay as its attach listener, so detaching any bubble hides the
	 * whole overlay silently and the tip is not recorded.
	 */
	@Override
	public void onViewDetachedFromWindow(View v) {
		if (shown){
			hide();	
		}
	}

	/**
	 * Button taps only notify and leave the overlay up; panel taps hide it first, then call
	 * onPanelClicked.
	 */
	@Override
	public void onClick(View v) {
		if (button != null && v.getId() == button.getId()) {
			if (listener != null) {
				listener.onButtonClicked();
			}			
		}
		else if (panel.getId() == v.getId()) {
			hide();
			if (listener != null) {
				listener.onPanelClicked();
			}			
		}
	}
}
