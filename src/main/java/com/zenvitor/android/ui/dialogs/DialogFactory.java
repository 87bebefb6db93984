/*
 * Builds Android dialogs in several forms and shows each one before returning it wrapped in a
 * PopupDialog, so every dialog made here is counted by DialogRegistry until it is dismissed.
 * Builder-based dialogs go through DialogBuilder.build and then PopupDialog.show, which binds
 * their buttons. Message, view and input dialogs use AlertDialog.Builder directly with the
 * listeners passed in. Most public methods are aliases that forward unchanged to a few working
 * methods.
 */
package com.zenvitor.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Builds and shows the app's dialogs. Every dialog comes back as a shown PopupDialog.
 */
public class DialogFactory {

	// ---- dialogs from a DialogBuilder

	public static PopupDialog create(Context activity, DialogBuilder builder, int theme) {
		// build creates the AlertDialog and its PopupDialog without showing it, and a theme of 0
		// gives the default theme. The builder's button listeners are attached inside
		// PopupDialog.show, after the dialog is on screen, because AlertDialog.getButton finds the
		// buttons only once the dialog has been shown.
		PopupDialog dialog = builder.build(activity, theme);
		dialog.show();
		return dialog;
	}

	/**
	 * Same as the themed create, with theme 0.
	 */
	public static PopupDialog create(Context activity, DialogBuilder builder) {
		return create(activity, builder, 0);
	}

	/**
	 * This and the next three builder methods are aliases for create with theme 0.
	 */
	public static PopupDialog createDialog(Context activity, DialogBuilder builder) {
		return create(activity, builder, 0);
	}

	public static PopupDialog show(Context activity, DialogBuilder builder) {
		return create(activity, builder, 0);
	}

	public static PopupDialog showDialog(Context activity, DialogBuilder builder) {
		return create(activity, builder, 0);
	}

	public static PopupDialog showCustomDialog(Context activity, DialogBuilder builder) {
		return create(activity, builder, 0);
	}

	// ---- message dialogs with up to three buttons (a null text leaves the button out)

	public static PopupDialog create(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		// Each button is added only when its text is non-null. A null listener still gives a
		// button, and AlertDialog closes the dialog after any of these buttons is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null)
			builder.setTitle(title);
		if (message != null)
			builder.setMessage(message);
		if (positive != null)
			builder.setPositiveButton(positive, positiveListener);
		if (neutral != null)
			builder.setNeutralButton(neutral, neutralListener);
		if (negative != null)
			builder.setNegativeButton(negative, negativeListener);
		// The dialog is wrapped before show, so its registration and dismiss hook are in place
		// when it appears.
		PopupDialog dialog = new PopupDialog(builder.create());
		dialog.show();
		return dialog;
	}

	/**
	 * This and the five message methods after it are aliases for create with the same arguments.
	 */
	public static PopupDialog createDialog(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return create(activity, title, message, positive, positiveListener, neutral, neutralListener, negative, negativeListener);
	}

	public static PopupDialog show(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return create(activity, title, message, positive, positiveListener, neutral, neutralListener, negative, negativeListener);
	}

	public static PopupDialog showDialog(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return create(activity, title, message, positive, positiveListener, neutral, neutralListener, negative, negativeListener);
	}

	public static PopupDialog showMessage(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return create(activity, title, message, positive, positiveListener, neutral, neutralListener, negative, negativeListener);
	}

	public static PopupDialog showConfirmation(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return create(activity, title, message, positive, positiveListener, neutral, neutralListener, negative, negativeListener);
	}

	public static PopupDialog showConfirmDialog(Context activity, String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String neutral, DialogInterface.OnClickListener neutralListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return create(activity, title, message, positive, positiveListener, neutral, neutralListener, negative, negativeListener);
	}

	// ---- a dialog around a given view (e.g. a password field)

	public static PopupDialog show(Context activity, View content, String title,
			String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		// A view can have only one parent, so content still attached elsewhere, e.g. from an
		// earlier dialog, is detached first. Otherwise adding it to the new dialog would throw.
		if (content.getParent() instanceof ViewGroup)
			((ViewGroup) content.getParent()).removeView(content);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title).setView(content);
		if (positive != null)
			builder.setPositiveButton(positive, positiveListener);
		if (negative != null)
			builder.setNegativeButton(negative, negativeListener);
		PopupDialog dialog = new PopupDialog(builder.create());
		dialog.show();
		return dialog;
	}

	/**
	 * Alias of the view dialog above.
	 */
	public static PopupDialog showViewDialog(Context activity, View content, String title,
			String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		return show(activity, content, title, positive, positiveListener, negative, negativeListener);
	}

	// ---- text input dialogs: the confirm button hands the typed text on

	public static PopupDialog showInputDialog(Context activity, String title, String hint, String text,
			String positive, final ReasonCallback callback,
			String negative, DialogInterface.OnClickListener negativeListener) {
		// The field is created for each call and captured by the confirm listener, which reads its
		// text when the button is pressed. A null callback makes confirm only close the dialog,
		// and the negative listener is passed through unchanged.
		final EditText edit = inputField(activity, hint, text);
		return show(activity, edit, title, positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.onReasonEntered(edit.getText().toString());
			}
		}, negative, negativeListener);
	}

	public static PopupDialog createInputDialog(Context activity, String title, String hint, String text,
			String positive, ReasonCallback callback,
			String negative, DialogInterface.OnClickListener negativeListener) {
		// Alias of showInputDialog.
		return showInputDialog(activity, title, hint, text, positive, callback, negative, negativeListener);
	}

	public static PopupDialog show(Context activity, String title, String hint, String text,
			String positive, final EmailInputListener listener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		final EditText edit = inputField(activity, hint, text);
		// Works like the plain input dialog but with an email keyboard. The text is trimmed before
		// it reaches the listener, so leading or trailing spaces never arrive.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		return show(activity, edit, title, positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onEmailEntered(edit.getText().toString().trim());
			}
		}, negative, negativeListener);
	}

	private static EditText inputField(Context activity, String hint, String text) {
		EditText edit = new EditText(activity);
		// Multi-line input is allowed. Hint and initial text are set only when non-null, so a null
		// leaves the field empty.
		edit.setSingleLine(false);
		if (hint != null)
			edit.setHint(hint);
		if (text != null)
			edit.setText(text);
		return edit;
	}

	// ---- a progress dialog in the given theme

	public static PopupDialog showDialog(Context activity, int theme) {
		Dialog dialog = new Dialog(activity, theme);
		// A titleless, non-cancelable window holding only a spinner. Back presses don't close it,
		// so the caller must dismiss the returned PopupDialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(activity));
		dialog.setCancelable(false);
		PopupDialog popup = new PopupDialog(dialog);
		popup.show();
		return popup;
	}

	// ---- a popup below an anchor view, closed by a touch outside it

	public static PopupDialog createPopup(Context activity, View anchor, View content) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		// A touch outside the window dismisses it, which also runs PopupDialog.onDismiss and ends
		// its registration.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// Without a window or an anchor, the popup keeps the dialog's default position.
		if (window != null && anchor != null) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			WindowManager.LayoutParams params = window.getAttributes();
			// With TOP|START gravity, x and y are offsets from the top-left, so the popup's corner
			// lands at the anchor's left edge just below it. For example, an anchor at (30, 200)
			// that is 50 px high puts the popup at (30, 250).
			params.gravity = Gravity.TOP | Gravity.START;
			params.x = location[0];
			params.y = location[1] + anchor.getHeight();
			window.setAttributes(params);
		}
		PopupDialog popup = new PopupDialog(dialog);
		popup.show();
		return popup;
	}
}
