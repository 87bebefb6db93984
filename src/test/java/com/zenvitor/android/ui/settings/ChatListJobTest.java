package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Each row of the chat list as text (ProgramRun.describe of the row's view). */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append("ROW ").append(ProgramRun.describe(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	static View rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (ProgramRun.describe(row).contains("\"" + name + "\""))
				return row;
		}
		throw new AssertionError(name + " not in\n" + rows(list));
	}

	/** Clicks the entry with this text in the latest dialog (a popup menu). */
	static void clickInDialog(String text) {
		View found = PhrasebookPanelJobTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		while (!found.hasOnClickListeners())
			found = (View) found.getParent();
		found.performClick();
	}

	static void answer(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(button).performClick();
	}

	@Test
	public void roomsShowWithLastMessageAndUnreadCountAndAreRemovedOrHidden() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		String ann = OtherUser.idOf("ann@mail.example", "secret1");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.palWith("ann@mail.example", "secret1");
		OtherUser cid = new OtherUser("cid@mail.example", "secret3", "Cid");
		cid.palWith("ann@mail.example", "secret1");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		bob.send(bob.roomWith(ann), "one", "two");
		String cidRoom = cid.roomWith(ann);
		cid.send(cidRoom, "hi from cid");
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);

		ListView list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		// the chat list's own button adds a chat, not a game
		assertTrue(rows(list), rows(list).contains("\"+ Add chat\""));
		String bobRow = ProgramRun.describe(rowOf(list, "Bob"));
		assertTrue(bobRow, bobRow.contains("#txtMessage \"two\"") && bobRow.contains("#txtBadge \"2\""));
		String cidRow = ProgramRun.describe(rowOf(list, "Cid"));
		assertTrue(cidRow, cidRow.contains("#txtMessage \"hi from cid\"") && cidRow.contains("#txtBadge \"1\""));

		// remove Bob's chat: it is marked removed here and the server drops it from Ann's rooms
		rowOf(list, "Bob").performLongClick();
		clickInDialog("Remove chat");
		run.settle(5000);
		rowOf(list, "[removed] Bob");

		// hide Cid's chat: "No" keeps it, "Yes" marks it ignored
		rowOf(list, "Cid").performLongClick();
		clickInDialog("Remove and secretly block");
		answer(DialogInterface.BUTTON_NEGATIVE);
		run.settle(3000);
		rowOf(list, "Cid").performLongClick();
		clickInDialog("Remove and secretly block");
		answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(5000);
		rowOf(list, "[ignored] Cid");
		// the server knows the block: Cid's typing and next message don't reach Ann
		cid.typing(cidRoom, 1);
		cid.send(cidRoom, "are you there?");
		run.settle(8000);
		cidRow = ProgramRun.describe(rowOf(list, "[ignored] Cid"));
		assertTrue(cidRow, !cidRow.contains("are you there?"));

		JSONObject elsewhere = new OtherUser("ann@mail.example", "secret1").started;
		assertEquals(elsewhere.toString(), 1, elsewhere.getJSONArray("crs").length());
		assertEquals(elsewhere.toString(), 1, elsewhere.getJSONArray("rm").length());

		// the stream's state reaches the list: retries run out (2) shows the error panel, a finished
		// start (1) hides it
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(run.activity());
		broadcasts.sendBroadcast(new Intent("ChatStateChanged").putExtra("What", 16).putExtra("State", 2));
		run.settle(2000);
		View retry = run.activity().findViewById(R.id.btnRetry);
		assertTrue(retry != null && retry.isShown());
		broadcasts.sendBroadcast(new Intent("ChatStateChanged").putExtra("What", 16).putExtra("State", 1));
		run.settle(2000);
		retry = run.activity().findViewById(R.id.btnRetry);
		assertTrue(retry == null || !retry.isShown());

		// the server out of reach, the stream's retries run out: the error panel; back in reach, its
		// Retry starts the stream again, and a message from Dan, a new pal, arrives
		OtherUser dan = new OtherUser("dan@mail.example", "secret4", "Dan");
		dan.palWith("ann@mail.example", "secret1");
		String port = System.getProperty("http.proxyPort");
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		for (int i = 0; i < 240 && ((retry = run.activity().findViewById(R.id.btnRetry)) == null || !retry.isShown()); i++)
			run.settle(500);
		System.setProperty("http.proxyPort", port);
		assertTrue(ProgramRun.describe(run.activity().getWindow().getDecorView()), retry != null && retry.isShown());
		retry.performClick();
		run.settle(5000);
		dan.send(dan.roomWith(ann), "hi from dan");
		run.settle(8000);
		assertTrue(rows(list), ProgramRun.describe(rowOf(list, "Dan")).contains("#txtMessage \"hi from dan\""));
		// Dan's chat removed while the server is out of reach: back in reach, the server drops it too
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		rowOf(list, "Dan").performLongClick();
		clickInDialog("Remove chat");
		run.settle(3000);
		System.setProperty("http.proxyPort", port);
		run.settle(5000);
		elsewhere = new OtherUser("ann@mail.example", "secret1").started;
		assertEquals(elsewhere.toString(), 2, elsewhere.getJSONArray("rm").length());

		// the error panel's countdown goes on in a chat list made anew: it doesn't retry at once
		// (after five retries the wait is 60 s, so a slow machine doesn't reach it)
		AppPreferences.instance.getSettings().setChatReconnectingAttempt(5);
		broadcasts.sendBroadcast(new Intent("ChatStateChanged").putExtra("What", 16).putExtra("State", 2));
		run.settle(1000);
		run.click(R.id.btnTabSettings);
		run.click(R.id.btnTabChat);
		broadcasts.sendBroadcast(new Intent("ChatStateChanged").putExtra("What", 16).putExtra("State", 2));
		run.settle(1000);
		retry = run.activity().findViewById(R.id.btnRetry);
		assertTrue(ProgramRun.describe(run.activity()), retry != null && retry.isShown());
	}
}
