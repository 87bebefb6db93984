package com.zenvitor.android.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a dialog's title, content view, colour scheme and buttons; DialogFactory turns it into
 * a shown PopupDialog. A button's kind picks its place: 2 is the confirming button, 1 the
 * cancelling one, any other kind the middle one. Kinds 1 and 2 close the dialog after their
 * listener has run; the middle button leaves it open.
 */
public class DialogBuilder {
	private static class Item {
		final int kind;
		final String text;
		final View.OnClickListener listener;

		Item(int kind, String text, View.OnClickListener listener) {
			this.kind = kind;
			this.text = text;
			this.listener = listener;
		}

		int which() {
			return kind == 2 ? DialogInterface.BUTTON_POSITIVE
					: kind == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
		}

		int viewId() {
			return kind == 2 ? android.R.id.button1 : kind == 1 ? android.R.id.button2 : android.R.id.button3;
		}
	}

	private final Context context;
	private final List<Item> buttons = new ArrayList<Item>();
	private CharSequence title;
	private View contentView;
	private ColorScheme colorScheme;
	private int containerPadding = -1;
	private int outlinePadding = -1;
	private PopupDialog popup;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setContentView(View view) {
		this.contentView = view;
	}

	public void setColorScheme(ColorScheme scheme) {
		this.colorScheme = scheme;
	}

	public void setContainerPadding(int padding) {
		this.containerPadding = padding;
	}

	public void setOutlinePadding(int padding) {
		this.outlinePadding = padding;
	}

	/** Adds a button and returns the id of its view, which the listener receives. */
	public int addButton(int kind, String text, View.OnClickListener listener) {
		Item item = new Item(kind, text, listener);
		buttons.add(item);
		return item.viewId();
	}

	public int setButton(int kind, String text, View.OnClickListener listener) {
		return addButton(kind, text, listener);
	}

	public int setButtons(int kind, String text, View.OnClickListener listener) {
		return addButton(kind, text, listener);
	}

	PopupDialog build(Context activity, int theme) {
		AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
		if (title != null)
			builder.setTitle(title);
		for (Item item : buttons) {
			if (item.which() == DialogInterface.BUTTON_POSITIVE)
				builder.setPositiveButton(item.text, null);
			else if (item.which() == DialogInterface.BUTTON_NEGATIVE)
				builder.setNegativeButton(item.text, null);
			else
				builder.setNeutralButton(item.text, null);
		}
		AlertDialog dialog = builder.create();
		if (contentView != null) {
			detach(contentView);
			if (containerPadding >= 0)
				dialog.setView(contentView, containerPadding, containerPadding, containerPadding, containerPadding);
			else
				dialog.setView(contentView);
		}
		if (colorScheme != null && dialog.getWindow() != null)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(colorScheme.background));
		popup = new PopupDialog(dialog, this);
		return popup;
	}

	/** Called once the dialog is shown: hands the button clicks to their listeners. */
	void bindButtons(final PopupDialog shown) {
		AlertDialog dialog = (AlertDialog) shown.getDialog();
		if (outlinePadding >= 0 && dialog.getWindow() != null)
			dialog.getWindow().getDecorView().setPadding(outlinePadding, outlinePadding, outlinePadding, outlinePadding);
		for (final Item item : buttons) {
			Button button = dialog.getButton(item.which());
			if (button == null || item.listener == null)
				continue;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.listener.onClick(v);
					if (item.kind == 1 || item.kind == 2)
						shown.dismiss();
				}
			});
		}
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
	}

	/** Takes the content view out of the dialog, so it can be shown again elsewhere. */
	public void release() {
		if (contentView != null)
			detach(contentView);
		popup = null;
	}

	public void clear() {
		release();
	}

	public void dismiss() {
		if (popup != null)
			popup.dismiss();
		release();
	}
}
