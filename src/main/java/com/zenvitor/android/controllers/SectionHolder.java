/*
 * Builds a collapsible section row whose sub-item list is created on the first expand: nested
 * sections get their own SectionHolder, and other items get a NewsItemHolder. An animated toggle
 * fades the arrow out; the Expand or Collapse callbacks then swap the arrow image and fade it back
 * in, while the sub-item panel slides. Header taps toggle the state and report it, with the bind
 * position, to the SectionListener. getView must run before bindItem, because bindItem uses the
 * inflated views.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.OnFinishListener;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.tutorials.ContentItem;
import com.zenvitor.android.tutorials.ContentType;
import com.zenvitor.android.tutorials.Section;

public class SectionHolder extends ItemViewHolder implements View.OnClickListener {
	/**
	 * Shared with nested SectionHolders; news items reach it through ForwardingNewsListener.
	 */
	final SectionListener listener;
    /**
     * Package-visible so the icon callbacks can swap its image.
     */
    ImageView expandIcon;
	private Section section;
	private Context context;
	private View view;
	private TextView nameView;
	private View headerView;
    private LinearLayout subItemsContainer;
	/**
	 * Sub-item slide time in ms. The arrow's fade out and fade in each take shortDuration / 2,
	 * which is 75 ms, so the arrow swap ends at about 150 ms while the slide runs for 300.
	 */
	private final int expandDuration = 300;
	private final int shortDuration = 150;
	private int position;

	public SectionHolder(Context context, SectionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Sub-items are bound at position 0. getView runs first because bindItem uses the views it
	 * looks up. Any item that is not a section is cast to Tutorial in NewsItemHolder.bindItem.
	 */
	private void addSubItem(ContentItem item) {
		ItemViewHolder viewHolder;
		if (item.getContentType() == ContentType.SECTION)
			viewHolder = new SectionHolder(context, listener);
		else
			viewHolder = new NewsItemHolder(context, new ForwardingNewsListener(SectionHolder.this));
		subItemsContainer.addView(viewHolder.getView());
		viewHolder.bindItem(item, 0);
	}

	private void findViews() {
		expandIcon = (ImageView)view.findViewById(R.id.imgExpandCollapse);
		nameView = (TextView)view.findViewById(R.id.txtName);
		headerView = view.findViewById(R.id.pnlTop);
        subItemsContainer = (LinearLayout)view.findViewById(R.id.pnlCategorySubItems);
	}

	private void setListeners() {
		headerView.setOnClickListener(SectionHolder.this);
	}

	@Override
	public View getView() {
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.control_tutorial_section, null);
			view.setTag(this);
			findViews();
			setListeners();
		}
		return view;
	}

	@Override
	public void bindItem(ContentItem item, int position) {
		section = (Section)item;
		view.setBackgroundColor(context.getResources().getColor(section.getPosition()));
		nameView.setText(section.getTitle());
        // Removing the old sub-views means the next expand rebuilds them from the new section.
        subItemsContainer.removeAllViews();
		this.position = position;
		// Applies the stored state without animation.
		setExpanded(section.isEnabled(), false);
	}

	public void setExpanded(boolean expand, boolean animate) {
		// Writes the state into the section so a later rebind restores it.
		section.setEnabled(expand);
		if (expand) {
			// Only an empty container is filled, so expanding again reuses the views built
			// earlier.
			if (subItemsContainer.getChildCount() == 0) {
				for (ContentItem item : section.getTutorials())
					addSubItem(item);
			}
			if (animate) {
				OnFinishListener callback = new ExpandAnimationCallback(SectionHolder.this);
				AnimatorSet anim = TransitionAnimations.loadFadeOut(expandIcon, callback);
				anim.setDuration(shortDuration / 2);
				anim.start();
				TransitionAnimations.slideOpen(subItemsContainer, expandDuration);
			} else {
				expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_arrow_up_white));
                subItemsContainer.setVisibility(View.VISIBLE);
			}
		} else {
			if (animate) {
				OnFinishListener callback = new CollapseAnimationCallback(SectionHolder.this);
				AnimatorSet anim = TransitionAnimations.loadFadeOut(expandIcon, callback);
				anim.setDuration(shortDuration / 2);
				anim.start();
				TransitionAnimations.collapseView(subItemsContainer, expandDuration);
			} else {
				expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_arrow_down_white));
                subItemsContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The current state is read from the panel's visibility. The listener receives the
		// section's new enabled flag after the change has been applied.
		if(v.getId() == headerView.getId()){
            if(subItemsContainer.getVisibility() == View.VISIBLE) {
                setExpanded(false, true);
            } else {
                setExpanded(true, true);
            }

			if (listener != null)
				listener.onSectionToggled(section.isEnabled(), position);
		}
	}
}
