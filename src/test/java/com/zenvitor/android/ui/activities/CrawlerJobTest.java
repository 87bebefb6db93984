package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.settings.DeveloperSettingsJobTest;
import com.zenvitor.android.ui.settings.OtherUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A chat room's phrasebook picker: a long tap on a pack crawls it in ActivityCrawler. */
@RunWith(RobolectricTestRunner.class)
public class CrawlerJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** A long tap on the picker's first pack; the crawl's confirmation. */
	private static AlertDialog askToCrawl(ProgramRun run, ListView packs) throws Exception {
		packs.getOnItemLongClickListener().onItemLongClick(packs, packs.getChildAt(0), 0, 0);
		run.settle(1000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aPackIsCrawledFromThePicker() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.send(bob.roomWith(OtherUser.idOf("ann@mail.example", "secret1")), "hello");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		// the crawl is offered in developer mode: Settings, the hidden code, "App settings", its switch
		run.click(R.id.btnTabSettings).settle(2000);
		DeveloperSettingsJobTest.tapSettingsHeader(run);
		DeveloperSettingsJobTest.answer(run, "0909");
		DeveloperSettingsJobTest.row(run, "App settings");
		DeveloperSettingsJobTest.row(run, "Developer mode");
		run.activity().finish();
		run.settle(2000).finish();
		run.settle(2000);
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);
		// Bob's chat, under "New chats": his avatar shows his profile, whose "Chat" opens the room
		View avatar = ((ViewGroup) run.activity().findViewById(R.id.lvChatItems)).getChildAt(0).findViewById(R.id.imgAva);
		avatar.performClick();
		run.settle(5000).findViewById(R.id.btnChat).performClick();
		Activity room = run.settle(10000);
		room.findViewById(R.id.btnInputPhraseBook).performClick();
		run.settle(5000);

		room.findViewById(R.id.btnPhrasebookList).performClick();
		run.settle(3000);
		ListView packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvItems);

		// "No" starts nothing
		AlertDialog confirm = askToCrawl(run, packs);
		String pack = ((TextView) packs.getChildAt(0).findViewById(R.id.txtName)).getText().toString();
		assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().endsWith("crawl " + pack + "?"));
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(run.settle(2000) == room);

		askToCrawl(run, packs).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity crawler = run.settle(4000);
		assertTrue(crawler.getClass().getName(), crawler instanceof ActivityCrawler);
		crawler.findViewById(R.id.btnStart).performClick();
		TextView log = (TextView) crawler.findViewById(R.id.txtLog);
		for (int i = 0; i < 60 && !log.getText().toString().contains("Operation finished."); i++)
			run.settle(1000);
		String text = log.getText().toString();
		assertTrue(text, text.contains("Loading categories\nCategory: ") && text.contains("(Loading audio)\nTime: "));
		assertTrue(text, text.endsWith("Operation finished.\n"));
		// every phrase of the pack's categories was loaded and played
		String params = ((TextView) crawler.findViewById(R.id.txtParams)).getText().toString();
		String count = params.substring(params.lastIndexOf('\n') + 1);
		assertTrue(count, count.matches("Phrases Count: (\\d+)/\\1") && !count.equals("Phrases Count: 0/0"));

		// Start, enabled again once the crawl is over, crawls the pack a second time
		crawler.findViewById(R.id.btnStart).performClick();
		for (int i = 0; i < 60 && !log.getText().toString().substring(text.length()).contains("Operation finished."); i++)
			run.settle(1000);
		String again = log.getText().toString().substring(text.length());
		assertTrue(again, again.startsWith("Loading phrasebook\nLoading categories\n") && again.endsWith("Operation finished.\n"));
	}
}
