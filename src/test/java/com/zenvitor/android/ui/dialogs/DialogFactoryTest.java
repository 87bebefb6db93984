/*
 * Robolectric tests of the dialog helpers. Each test builds a dialog on a freshly set-up activity,
 * clicks one of its buttons and idles the main looper so posted work runs. It then checks what is
 * shown, what the listeners heard and whether the dialog is still open. alert and findEdit reach
 * into a dialog: alert casts it to AlertDialog to get its standard buttons, and findEdit searches
 * its views for the input field. DialogRegistry.instance is shared static state, so its count is
 * compared with a value read before the test acts.
 */
package com.zenvitor.android.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogFactoryTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Each test gets a new activity, driven through its setup lifecycle, to host its dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static AlertDialog alert(PopupDialog popup) {
		return (AlertDialog) popup.getDialog();
	}

	/**
	 * Depth-first search that checks the view itself before its children, in index order, and
	 * returns the first EditText it meets. It returns null when the tree holds none, so a missing
	 * field surfaces as a NullPointerException at the caller.
	 */
	private static EditText findEdit(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEdit(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** A shown dialog counts until it is dismissed; every dismiss listener hears of it once. */
	@Test
	public void registryCountsShownDialogsAndDismissReachesListeners() {
		final List<String> heard = new ArrayList<String>();
		// Read first because the registry outlives a single test.
		int before = DialogRegistry.instance.getShownCount();
		PopupDialog popup = DialogFactory.showDialog(activity, "title", "message", "ok", null, null, null, null, null);
		// Both a set listener and an added listener are registered. The final count of 2 shows
		// that one does not replace the other and that each fired once.
		popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				heard.add("set");
			}
		});
		popup.addDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				heard.add("added");
			}
		});
		assertEquals(before + 1, DialogRegistry.instance.getShownCount());
		// A button without text is left out.
		assertEquals(View.VISIBLE, alert(popup).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, alert(popup).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		alert(popup).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper, so the dismissal and its listeners have
		// happened before the checks.
		ShadowLooper.idleMainLooper();

		assertFalse(popup.isShowing());
		assertEquals(before, DialogRegistry.instance.getShownCount());
		assertEquals(2, heard.size());
	}

	/**
	 * A builder button hands its listener the view whose id addButton returned; the confirming
	 * button then closes the dialog, the middle one leaves it open.
	 */
	@Test
	public void builderButtonsReportTheirIdsAndOnlyConfirmingOneCloses() {
		final List<Integer> clicked = new ArrayList<Integer>();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked.add(v.getId());
			}
		};
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle("filter");
		builder.setContentView(new TextView(activity));
		// The returned ids are what the listener later sees as v.getId() and what findViewById
		// uses below.
		int resetId = builder.addButton(5, "reset", listener);
		int okId = builder.addButton(2, "ok", listener);
		PopupDialog popup = DialogFactory.create(activity, builder);

		popup.getDialog().findViewById(resetId).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(popup.isShowing());

		popup.getDialog().findViewById(okId).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(popup.isShowing());
		// One entry per click, in click order: reset first, then ok.
		assertEquals(2, clicked.size());
		assertEquals(resetId, (int) clicked.get(0));
		assertEquals(okId, (int) clicked.get(1));
	}

	/** The confirm button of an input dialog hands the typed text on. */
	@Test
	public void inputDialogHandsTypedTextToCallback() {
		final List<String> reasons = new ArrayList<String>();
		PopupDialog popup = DialogFactory.showInputDialog(activity, "reason", null, null, "send", new ReasonCallback() {
			@Override
			public void onReasonEntered(String reason) {
				reasons.add(reason);
			}
		}, "cancel", null);
		// No id for the field is known here, so it is found by walking the window's decor view.
		findEdit(popup.getDialog().getWindow().getDecorView()).setText("spam");
		alert(popup).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(1, reasons.size());
		assertEquals("spam", reasons.get(0));
		assertFalse(popup.isShowing());
	}
}
