/*
 * Builds a popup list of icon-and-label rows, shows it in a dialog anchored to a view, and reports
 * the chosen row's action id and the closing of the popup to a PopupMenuListener. Entries are
 * collected with addItem. The first show inflates the layout and creates the rows, and that view
 * is kept, so entries added later never appear. After layout, every row is widened to match the
 * widest one. Both dismiss and MenuDismissListener reset the dialog field to null.
 */
package com.zenvitor.android.ui.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class ItemPopupMenu implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	private List<MenuItem> items;
	private View menuView;
	private LinearLayout menuPanel;
	/**
	 * Package-visible so MenuDismissListener can clear it and reach the callback; null means no
	 * popup is open.
	 */
	PopupDialog dialog;
	PopupMenuListener callback;
	
	public ItemPopupMenu(PopupMenuListener callback) {
		this.callback = callback;
		items = new ArrayList<MenuItem>();
	}
	
	/**
	 * Inflates and fills the menu on the first call only; later calls return the cached view
	 * unchanged.
	 */
	private View getMenuView(Context context) {
		if (menuView == null) {			
			LayoutInflater inflater = LayoutInflater.from(context);
			menuView = inflater.inflate(R.layout.layout_context_menu, null);
			findMenuPanel(context);
			populateMenu(context);
		}
		return menuView;
	}
	
	private View createItemView(Context context, MenuItem item) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_context_menu_item, null);
		view.setOnClickListener(this);
		// The tag carries the MenuItem back to onClick, which reads the action id from it.
		view.setTag(item);        
        
        // A null icon resource or an empty label hides that part of the row instead of leaving a
        // blank slot.
        if (item.getIconRes() == null)
        	view.findViewById(R.id.img).setVisibility(View.GONE);
        else 
			((ImageView)view.findViewById(R.id.img)).setImageResource(item.getIconRes());
        
        if (TextUtils.isEmpty(item.getLabel()))
        	view.findViewById(R.id.txt).setVisibility(View.GONE);
        else
        	((TextView)view.findViewById(R.id.txt)).setText(item.getLabel());
        
		return view;
	}
	
	private void findMenuPanel(Context context) {
		menuPanel = (LinearLayout) menuView.findViewById(R.id.pnlMenu);
	}
	
	private void populateMenu(Context context) {
		menuPanel.removeAllViews();
		for(MenuItem item : items) {
			View itemView = createItemView(context, item);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			menuPanel.addView(itemView, params);
		}
		// Registered here so row widths can be evened out once the rows have real measured sizes.
		ViewTreeObserver vto = menuPanel.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(this);
	}
	
	/**
	 * The finally block clears the dialog and notifies the callback even if closing the dialog
	 * throws.
	 */
	public void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dialog = null;
				if (callback != null)
					callback.onDismissed();
			}
		}
	}
	
	public void addItem(int actionId, Integer iconRes, String label) {
		items.add(new MenuItem(actionId, iconRes, label));
	}
	
	/**
	 * Does nothing while a popup is already open.
	 */
	public void show(Activity activity, View anchor) {
		if (dialog == null) {			
			dialog = DialogFactory.createPopup(activity, anchor, getMenuView(activity));
			dialog.setOnDismissListener(new MenuDismissListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		MenuItem item = (MenuItem) v.getTag();
		// The callback runs before the popup is dismissed.
		if (callback != null)
			callback.onItemSelected(item.getActionId());
		dismiss();
	}

	@Override
	public void onGlobalLayout() {
		// Before the panel has a real width the rows have no measured size, so the listener stays
		// registered and waits for a later pass.
		if (menuPanel.getWidth() <= 0)
			return;
		
		// Example: rows 120, 180 and 150 pixels wide all become 180.
		int maxWidth = 0;
		for(int i = 0; i < menuPanel.getChildCount(); i++) {
			float w = menuPanel.getChildAt(i).getWidth();
			if (w > maxWidth)
				maxWidth = (int)w;
		}
		
		for(int i = 0; i < menuPanel.getChildCount(); i++)  {
			menuPanel.getChildAt(i).getLayoutParams().width = maxWidth;
		}
		menuPanel.requestLayout();
		
		ViewTreeObserver obs = menuPanel.getViewTreeObserver();
		// Removed after one successful pass, so the layout requested above does not run this
		// resizing again.
		obs.removeOnGlobalLayoutListener(this);
	}
}
