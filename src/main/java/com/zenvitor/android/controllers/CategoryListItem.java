/*
 * Runs one expandable row in a nested category list inside a HUD panel. getView inflates the row
 * once and wires the header click. bind fills the title and clears old children. setExpanded
 * builds child controllers the first time the row opens: nested categories share this row's
 * listener, and phrase rows report through a HudPanelForwarder wrapping this row. setVisible,
 * stopRecording and handleBackPressed reach each child through the controller stored as its view's
 * tag, and getView must run before bind.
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
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.List;

public class CategoryListItem extends HudItemController implements View.OnClickListener{
	
	private Context context;
	private View rootView;
	/**
	 * Package-private so the arrow animation listeners and runnables can swap and fade this icon.
	 */
	ImageView expandIcon;
	private TextView nameText;
	private View headerView;
	private LinearLayout subItemsPanel;
	/**
	 * Holds the flag given to setItems, which is passed on to every child; the row's open state
	 * lives in category.expanded instead.
	 */
	private boolean expanded;
	private CategoryItem category;
	private int position;
	private List<TextDetail> phrases;
	
	
	private final int expandDurationMs = 150;
	private final int collapseDurationMs = 150;
	final HudPanelListener itemListener;
	
	public CategoryListItem(Context context, ViewHudPanel panelHud, HudPanelListener itemEvent){
		super(panelHud);
		this.context = context;
		itemListener = itemEvent;
	}
	
	/**
	 * Views are added before bind because a child's bind uses views that its getView looks up.
	 */
	private void addSubItem(BaseItem item){
		HudItemController controller = null;
		if(item.getType() == ItemType.CATEGORY)
			controller = new CategoryListItem(context, panel, itemListener);
		else if(item.getType() == ItemType.PHRASE)
			controller = new PhraseItemController(context, panel, new HudPanelForwarder(this));
		subItemsPanel.addView(controller.getView());
		controller.setItems(expanded, phrases);
		controller.bind(item, 0);
	}
	
	private void findViews(){
		expandIcon = (ImageView)rootView.findViewById(R.id.imgExpandCollapse);
		nameText = (TextView)rootView.findViewById(R.id.txtName);
		headerView = rootView.findViewById(R.id.pnlTop);
		subItemsPanel = (LinearLayout) rootView.findViewById(R.id.pnlCategorySubItems);
	}
	
	private void bindHeaderClick(){
		headerView.setOnClickListener(this);
	}
	
	@Override
	public View getView() {
		if(rootView == null){
			// Inflated with no parent; the tag lets a parent row recover this controller from the
			// view.
			rootView = LayoutInflater.from(context).inflate(R.layout.control_internalcategoryitem, null);
			rootView.setTag(this);
			findViews();
			bindHeaderClick();
		}
		return rootView;
	}

	@Override
	public void bind(BaseItem category, int position) {
		this.category = (CategoryItem) category;
		String catName = this.category.getText();
		// In developer mode the sub-item count is appended, so a category "Greetings" with 3
		// sub-items reads "Greetings [3]".
		if (AppPreferences.instance.getServerSettings().isDeveloperMode()) {
			catName = String.format("%s [%s]", catName, String.valueOf(this.category.getSubItems().size()));
		}
		nameText.setText(catName);
		// Clearing here makes setExpanded rebuild children for the category just bound, so a
		// reused row does not keep the previous category's sub-items.
		subItemsPanel.removeAllViews();
		this.position = position;
		// Restores the saved open state without animation.
		setExpanded(this.category.expanded,false);
	}

	@Override
	public void setVisible(boolean isVisible) {
		// Only a true value is forwarded; a false value changes nothing.
		if(isVisible)
			for(int i = 0; i < subItemsPanel.getChildCount(); i++)
				((HudItemController)subItemsPanel.getChildAt(i).getTag()).setVisible(isVisible);
	}
	
	@Override
	public void setItems(boolean editMode, List<TextDetail> items) {
		// The editMode value is stored in expanded and handed to each child created later in
		// addSubItem.
		this.expanded = editMode;
		this.phrases = items;
	}

	public void setExpanded(boolean expanded, boolean animStart){
		// Written back to the model so the next bind restores the same state.
		category.expanded = expanded;
		if(expanded)
		{
			// Children are built only while the panel is empty, which is once per bind, and each
			// sub-item takes the category's owner first.
			if(subItemsPanel.getChildCount() == 0)
				for(BaseItem item : category.getSubItems())
				{
					item.setOwner(this.category.getOwner());
					addSubItem(item);
				}
			
			if(animStart)
			{
			    // The arrow fades out over 75 ms, then ExpandArrowAnimListener swaps in the up
			    // arrow, while the panel slides open over 150 ms.
			    AnimatorSet animator = TransitionAnimations.loadFadeOut(expandIcon, new ExpandArrowAnimListener(this));
	    		animator.setDuration(75);
	    		animator.start();
	    		
				TransitionAnimations.slideOpen(subItemsPanel, expandDurationMs);
			}
			else
			{
				// Without animation the arrow and panel switch at once.
				expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up));
				subItemsPanel.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(animStart)
			{
			    // Same two-step arrow fade, ending in the down arrow, while the panel collapses
			    // over 150 ms.
			    AnimatorSet animator = TransitionAnimations.loadFadeOut(expandIcon, new CollapseArrowAnimListener(this));
	    		animator.setDuration(75);
	    		animator.start();
	    		
	    		TransitionAnimations.collapseView(subItemsPanel, collapseDurationMs);
			}
			else
			{
				expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_down));
				subItemsPanel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void stopRecording() {
		for(int i = 0; i < subItemsPanel.getChildCount(); i++)
			((HudItemController) subItemsPanel.getChildAt(i).getTag()).stopRecording();
	}
	
	@Override
	public boolean handleBackPressed() {
		boolean result = false;
		for(int i = 0; i < subItemsPanel.getChildCount(); i++)
		{	
			// Stops at the first child that handles back; returns false when there are no children
			// or none handles it.
			result = ((HudItemController) subItemsPanel.getChildAt(i).getTag()).handleBackPressed();
			if(result)
				break;
		}
		
		return result;
	}

	@Override
	public void onClick(View v) {
		// The toggle reads the panel's visibility, not category.expanded, then reports the new
		// state and this row's position to the listener.
		if(v.getId() == headerView.getId()){
			if(subItemsPanel.getVisibility() == View.VISIBLE)
				setExpanded(false,true);
			else
				setExpanded(true,true);
			if(itemListener != null)
				itemListener.onExpandedChangedAt(category.expanded, position);
		}
	}
}
