/*
 * Pairs one Dialog with its entry in DialogRegistry and a list of dismiss listeners. The wrapper
 * installs itself as the dialog's dismiss listener, so callers register theirs here. On dismissal
 * it leaves the registry first and then notifies the listeners. Dialogs from DialogBuilder also
 * keep their builder, which binds the button listeners each time show is called.
 */
package com.zenvitor.android.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a shown or showable Dialog: it is registered in DialogRegistry until dismissed and hands
 * the dismissal on to its listeners.
 */
public class PopupDialog implements DialogInterface.OnDismissListener {
	private final Dialog dialog;
	private final List<DialogInterface.OnDismissListener> listeners = new ArrayList<DialogInterface.OnDismissListener>();
	private DialogBuilder builder;

	public PopupDialog(Dialog dialog) {
		this.dialog = dialog;
		dialog.setOnDismissListener(this);
		DialogRegistry.instance.add(this);
	}

	PopupDialog(Dialog dialog, DialogBuilder builder) {
		this(dialog);
		this.builder = builder;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void show() {
		// Adding again after a dismissal counts a reshown dialog once more. The registry is a set,
		// so a repeated add changes nothing.
		DialogRegistry.instance.add(this);
		dialog.show();
		if (builder != null)
			builder.bindButtons(this);
	}

	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	/** Redraws the dialog's content, e.g. after the values it shows have changed. */
	public void refresh() {
		if (dialog.getWindow() != null) {
			View decor = dialog.getWindow().peekDecorView();
			if (decor != null)
				decor.invalidate();
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Replaces every listener, including ones added by addDismissListener; a null listener
		// just clears them.
		listeners.clear();
		if (listener != null)
			listeners.add(listener);
	}

	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void setListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void addDismissListener(DialogInterface.OnDismissListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		DialogRegistry.instance.remove(this);
		// Iterating over a copy lets a listener add or replace listeners during the call without
		// breaking the loop.
		for (DialogInterface.OnDismissListener listener : new ArrayList<DialogInterface.OnDismissListener>(listeners))
			listener.onDismiss(dialogInterface);
	}
}
