package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.help_classes.UserProfile2;
import com.zenvitor.android.help_classes.CalendarDate;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.start.ProgramRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindPalsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The names of the profile rows of a pals list, and its info text if it shows one. */
	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ImageHolder)
				names.add(((ImageHolder) item).getName());
			else {
				TextView info = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtInfo);
				if (info != null && info.getText().length() > 0)
					names.add("[" + info.getText() + "]");
			}
		}
		return names;
	}

	static void registerMale(String name, int born, String language, String country) throws Exception {
		UserProfile2 profile = new UserProfile2();
		profile.setBirthDate(new CalendarDate(born, 1, 1));
		profile.setNativeLang(language);
		profile.setNationality(country);
		profile.setEmail(name.toLowerCase() + "@pals.org");
		profile.setPass1("secret1");
		profile.setFirstName(name);
		profile.setGender(Gender.MALE);
		ProgramRun.registerOnServer(profile);
	}

	private static AlertDialog openFilter(ProgramRun run) throws Exception {
		run.activity().findViewById(R.id.btnFilter).performClick();
		run.settle(3000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks the choice that shows the given text in one of the filter's lists. */
	private static void choose(ProgramRun run, AlertDialog filter, int row, String shown) throws Exception {
		filter.findViewById(row).findViewById(R.id.spnr).performClick();
		run.settle(2000);
		ListView choices = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			View choice = choices.getAdapter().getView(i, null, choices);
			if (ProgramRun.describe(choice).contains("\"" + shown + "\""))
				choices.performItemClick(choice, i, i);
		}
		run.settle(1000);
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Sets gender and text in the filter and applies it. */
	private static void filter(ProgramRun run, AlertDialog filter, int genderButton, String text) throws Exception {
		filter.findViewById(genderButton).performClick();
		((TextView) filter.findViewById(R.id.txtSearch)).setText(text);
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.settle(8000);
	}

	@Test
	public void findPalsFiltersAndPages() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("mona@pals.org", "secret1", "Mona");
		for (int i = 10; i < 30; i++)
			ProgramRun.registerOnServer("pal" + i + "@pals.org", "secret1", "Pal" + i);
		registerMale("Bodo", 1990, "en", "US");
		registerMale("Boris", 2000, "es", "ES");
		ProgramRun.registerOnServer("bonnie@pals.org", "secret1", "Bonnie");
		ProgramRun run = new ProgramRun().signIn("mona@pals.org", "secret1");
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);
		run.activity().findViewById(R.id.btnPlus).performClick();
		run.settle(8000);

		// The first page holds 20 of the 23 others; scrolling to its end loads the rest.
		ListView list = (ListView) run.activity().findViewById(R.id.listProfiles);
		assertEquals(20, rows(list).size());
		list.setSelection(list.getAdapter().getCount() - 1);
		run.settle(8000);
		assertEquals(23, rows(list).size());

		// Men whose name holds "bo": Bodo and Boris, not Bonnie; the text goes to recent searches.
		filter(run, openFilter(run), R.id.btnGenderMale, "bo");
		assertEquals("[Bodo, Boris]", rows(list).toString());

		// Languages, places and age: Boris speaks Spanish, is from Spain and 26; Bodo is none of these.
		AlertDialog dialog = openFilter(run);
		choose(run, dialog, R.id.fluentLanguage, "Spanish");
		choose(run, dialog, R.id.nationality, "Spain");
		choose(run, dialog, R.id.ageGroup, "26-35");
		filter(run, dialog, R.id.btnGenderMale, "");
		assertEquals("[Boris]", rows(list).toString());

		// A filter that nobody matches says so.
		filter(run, openFilter(run), R.id.btnGenderFemale, "bodo");
		assertEquals("[[There are no pals who match your filter]]", rows(list).toString());

		// Recent searches: typing in the filter's search field offers the last texts, newest first.
		AutoCompleteTextView search = (AutoCompleteTextView) openFilter(run).findViewById(R.id.txtSearch);
		search.setText("b");
		run.settle(3000);
		assertEquals(2, search.getAdapter().getCount());
		assertEquals("bodo", search.getAdapter().getItem(0).toString());
		assertEquals("bo", search.getAdapter().getItem(1).toString());
	}
}
