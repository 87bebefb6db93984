package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.ProductDao;
import com.zenvitor.android.start.ProgramRun;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Discover, "Phrase books audio": the server's packs are listed, downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class PhrasebooksAudioJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txtName);
			if (name != null && name.getText().toString().equals(title))
				return list.getChildAt(i);
		}
		throw new AssertionError("no row " + title);
	}

	/** The installed tick is the row's left button, shown together with the delete button. */
	private static boolean ticked(ListView list, String title) {
		View row = row(list, title);
		return row.findViewById(R.id.btnActionLeft).getVisibility() == View.VISIBLE
				&& row.findViewById(R.id.btnActionRight).getVisibility() == View.VISIBLE;
	}

	@Test
	public void packsAreListedDownloadedAndInstalled() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.activity().findViewById(R.id.btnTabPals).performClick();
		Activity discover = run.settle(5000);
		discover.findViewById(R.id.viewPhrasebookAudio).performClick();
		run.settle(5000);
		ListView list = (ListView) discover.findViewById(R.id.listProfiles);
		assertEquals("Travel phrases", ((TextView) row(list, "Travel phrases").findViewById(R.id.txtName)).getText().toString());

		// the device has room for them (100 MB beyond the package)
		ShadowStatFs.registerStats("/", 200000, 150000, 150000);
		row(list, "Starter course").findViewById(R.id.btnActionRight).performClick();
		row(list, "Travel phrases").findViewById(R.id.btnActionRight).performClick();
		run.settle(6000);
		assertTrue(ticked(list, "Starter course"));
		assertTrue(ticked(list, "Travel phrases"));
		assertNotNull(new ProductDao().findByCode("travel"));
		assertTrue(new File(new File(Authorizer.getMediaLibraryDir(), "travel"), "media/station.wav").isFile());

		// no room left: the third pack is refused and not installed
		ShadowStatFs.reset();
		row(list, "Food and drink").findViewById(R.id.btnActionRight).performClick();
		run.settle(4000);
		assertTrue(!ticked(list, "Food and drink"));
		assertNull(new ProductDao().findByCode("food"));
	}
}
