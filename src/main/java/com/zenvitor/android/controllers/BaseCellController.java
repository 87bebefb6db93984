/*
 * Abstract base for chat list cell controllers. It keeps the context, the shared HUD panel and a
 * popup controller given by subclasses, and declares bind, refresh, getView and getHolder for them
 * to implement. The attach, detach, emotion and clear hooks do nothing here, and isSelected
 * returns false unless a subclass overrides it.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.View;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.PhraseBookMode;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public abstract class BaseCellController {
	
	private static int instanceCount = 0;
	
	protected Context context;
	protected ViewHudPanel hudPanel;
	private PopupController cellHud;
	
	protected BaseCellController(Context context, ViewHudPanel hudPanel, PopupController cellHud) {
		this.context = context;
		this.hudPanel = hudPanel;
		this.cellHud = cellHud;
	}
	
	protected Context getContext() {
		// A null context from the constructor falls back to AppUtils.getContext().
		return context != null ? context : AppUtils.getContext();
	}
	
	public abstract void bind(boolean animate, Object data);
	
	public void onAttach() {
	}
	
	public void onEmotion(int value) {
		
	}
	
	public void onDetach() {
	}
	
	public boolean isSelected() {
		return false;
	}

	public abstract void refresh();

	public abstract View getView ();

	public abstract PhraseBookMode getHolder ();
	
	public void onClear() {
	}
}
