/*
 * Checks that the account-created fragment sends its buttons to its NavigationActions listener:
 * edit profile goes to actionAlt and continue goes to actionMain.
 */
package com.zenvitor.android.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvitor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountCreatedFragmentTest {

	/** "Start" enters the app (main action), "edit profile" takes the other way. */
	@Test
	public void buttonsTakeTheirWays() {
		final List<String> taken = new ArrayList<String>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AccountCreatedFragment fragment = new AccountCreatedFragment();
		fragment.setListener(new NavigationActions() {
			@Override
			public void actionMain() {
				taken.add("main");
			}

			@Override
			public void actionAlt() {
				taken.add("alt");
			}
		});
		// The listener is set before the fragment is added, and commitNow attaches the fragment at
		// once, so getView is ready on the next line.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		fragment.getView().findViewById(R.id.btnEditProfile).performClick();
		fragment.getView().findViewById(R.id.btnContinue).performClick();
		// The list's string form checks both count and order: one alt, then one main.
		assertEquals("[alt, main]", taken.toString());
	}
}
