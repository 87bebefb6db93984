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
import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.servers.central.ListCallback;
import com.zenvitor.android.servers.central.ProductCatalog;
import com.zenvitor.android.start.ProgramRun;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Discover, "Phrase books audio" (from a chat room's pack picker): the server's packs are listed,
 * downloaded and installed, and the room's phrasebook panel shows them.
 */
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

	/** Whether the open pack picker marks this pack as downloaded. */
	private static boolean downloaded(String pack) {
		View name = PhrasebookPanelJobTest.withText(ShadowDialog.getLatestDialog().findViewById(R.id.lvItems), pack);
		return ((View) name.getParent()).findViewById(R.id.imgState).getVisibility() == View.VISIBLE;
	}

	/** Opens the room's pack picker. */
	private static void openPicker(ProgramRun run) throws Exception {
		run.activity().findViewById(R.id.btnPhrasebookList).performClick();
		run.settle(3000);
	}

	@Test
	public void packsAreListedDownloadedAndInstalled() throws Exception {
		// from a chat room's pack picker, "download more" leads to Discover's audio packs
		OtherUser[] bob = new OtherUser[1];
		ProgramRun run = PhrasebookPanelJobTest.openPanel(bob);
		openPicker(run);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadMore).performClick();
		Activity discover = run.settle(5000);
		ListView list = (ListView) discover.findViewById(R.id.listProfiles);
		assertEquals("Travel phrases", ((TextView) row(list, "Travel phrases").findViewById(R.id.txtName)).getText().toString());

		// no room on the device: a pack is refused and not installed
		row(list, "Starter course").findViewById(R.id.btnActionRight).performClick();
		run.settle(4000);
		assertTrue(!ticked(list, "Starter course"));
		assertNull(new ProductDao().findByCode("starter"));

		// room for it (100 MB beyond the package)
		ShadowStatFs.registerStats("/", 200000, 150000, 150000);
		row(list, "Travel phrases").findViewById(R.id.btnActionRight).performClick();
		run.settle(6000);
		assertTrue(ticked(list, "Travel phrases"));
		assertNotNull(new ProductDao().findByCode("travel"));
		assertTrue(new File(new File(Authorizer.getMediaLibraryDir(), "travel"), "media/station.wav").isFile());

		// the room, opened again, marks the phrasebook whose audio pack is installed
		ChatRoomJobTest.openChatFromList(run, bob[0], null);
		run.activity().findViewById(R.id.btnInputPhraseBook).performClick();
		run.settle(8000);
		openPicker(run);
		assertTrue(downloaded("Travel") && !downloaded("Daily life"));
		PhrasebookPanelJobTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), run.activity().getString(R.string.cancel)).performClick();

		// an install that ends while the room is open (the download runs on in the app's service)
		ProductCatalog.load(new ListCallback() {
			@Override
			public void onItems(List<ItemPresenter> items) {
				for (ItemPresenter item : items)
					if (item.getName().equals("Food and drink"))
						assertTrue(item.canInstall());
			}
		}, false);
		run.settle(6000);
		openPicker(run);
		assertTrue(downloaded("Daily life"));
	}
}
