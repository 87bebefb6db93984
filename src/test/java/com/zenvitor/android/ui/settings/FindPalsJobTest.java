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
import com.zenvitor.android.chat.SearchController;
import com.zenvitor.android.controllers.FindPalSettingsController;
import com.zenvitor.android.help_classes.RegistrationProfile;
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
		RegistrationProfile profile = new RegistrationProfile();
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
		run.pick(shown);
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
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		registerMale("Bodo", year - 40, "en", "US");
		registerMale("Boris", year - 30, "es", "ES");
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

		// Languages, places and age: Boris speaks Spanish, is from Spain and is about 30; Bodo is not.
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

		// They keep the last ten, each once: ten more searches and "bo" again.
		SearchController history = new SearchController(0);
		history.getAdapter(run.activity());
		for (String text : new String[] {"s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "bo"}) {
			Object before = history.getResults();
			history.search(text);
			// the search is written, then the history read back into a new list
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && history.getResults() == before;)
				run.settle(100);
		}
		assertEquals("[bo, s10, s9, s8, s7, s6, s5, s4, s3, s2]", history.getResults().toString());

		// Before the age groups arrive, the filter's age row shows its loading animation, sized to the row.
		View filterView = new FindPalSettingsController(run.activity(), null).getView();
		filterView.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		filterView.layout(0, 0, 360, filterView.getMeasuredHeight());
		ViewGroup ageSpinner = (ViewGroup) filterView.findViewById(R.id.ageGroup).findViewById(R.id.spnr);
		assertEquals((int) (ageSpinner.getHeight() * 0.8f), ageSpinner.getChildAt(0).getHeight());
	}
}
