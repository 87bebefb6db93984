/*
 * Base for chat cell controllers. It inflates the layout for the cell type, wraps it in a vertical
 * LinearLayout whose gravity and side padding come from the subclass, and tags that wrapper with
 * the controller. Models arrive through setModel, which lets canReplace veto the change or clean
 * up before bindModel fills the views.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public abstract class ChatCellController<T extends Item> {

	private View containerView;
	protected ViewHudPanel hudPanel;
	private Context context;
	private final PopupController actions;
	protected ChatCellType cellType;
	private View contentView;
	protected ItemChangeListener listener;
	private T model;
	
	protected ChatCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener listener, PopupController actions) {
		this.context = context;
		this.hudPanel = hudPanel;
		this.actions = actions;
		this.cellType = cellType;
		this.listener = listener;
		// Inflated with no parent, so the wrapper below supplies its layout params.
		contentView = LayoutInflater.from(context).inflate(this.cellType.layoutId, null);
		// getGravity and getPadding run here, inside the base constructor and before subclass
		// fields are assigned, so implementations may use only their arguments and the context.
		wrapView(contentView, this.cellType);
	}
	
	private void wrapView(View view, ChatCellType cellType) {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(getGravity(cellType));
		int i4Indent = (int)getContext().getResources().getDimension(R.dimen.indent_4);
		Pair<Integer, Integer> padding = getPadding(cellType, i4Indent);
		// Left and right padding come from the pair; top is always the base indent and bottom is
		// zero.
		container.setPadding(padding.first, i4Indent, padding.second, 0);
		container.setOrientation(LinearLayout.VERTICAL);
		container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		containerView = container;
		// The tag lets code that holds only the view get back to its controller.
		containerView.setTag(this);
	}
	
	protected abstract int getGravity(ChatCellType cellType);
	protected abstract Pair<Integer, Integer> getPadding(ChatCellType cellType, int i4Indent);
	
	/**
	 * The view must already have layout params, as it does after being inflated inside a parent;
	 * otherwise this throws.
	 */
	protected void wrapContentSize(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.requestLayout();
	}

	public boolean canReplace(T oldItem, T newItem) {
		return true;
	}
	
	protected abstract void bindModel(T item);
	
	protected PopupController getActions() {
		return actions;
	}
		
	/**
	 * Sends event 100 with the flag to the listener, and does nothing when no listener is set.
	 */
	public void notifyStateChanged(boolean bNew) {
		if (listener != null)
			listener.onChanged(this, 100, bNew);
	}
	
	public void setModel(T newModel) {
		// canReplace sees the old model, which is null on the first bind. Returning false keeps
		// the old model and skips binding.
		if (!canReplace(this.model, newModel))
			return;
		this.model = newModel;
		bindModel(this.model);
	}
	
	protected Context getContext() {
		return context;
	}
	
	public T getModel() {
		return model;
	}
	
	protected View getContentView() {
		return contentView;
	}
	
	public View getView() {
		return containerView != null ? containerView : contentView;
	}
	
}
