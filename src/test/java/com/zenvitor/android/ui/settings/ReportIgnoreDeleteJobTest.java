package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ReportIgnoreDeleteJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Opens the room's menu and picks the entry with this id. */
	static void menu(ProgramRun run, Activity room, int id) throws Exception {
		room.findViewById(R.id.btnOpenMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
		menu.dismiss();
		run.settle(2000);
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : ProgramRun.describe(dialog.getWindow().getDecorView());
	}

	@Test
	public void reportIgnoreAndDeleteHistory() throws Exception {
		System.setProperty("localserver.log", "true");
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		String ann = OtherUser.idOf("ann@mail.example", "secret1");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		String room = bob.roomWith(ann);
		bob.send(room, "buy cheap stuff", "now");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = ChatRoomJobTest.openChatFromList(run, bob, room);

		menu(run, shown, R.id.menuDeleteChatHistory);
		System.out.println("DELETE DIALOG " + dialogText());
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(3000);
		System.out.println("AFTER DELETE " + ChatRoomJobTest.cells(shown));

		menu(run, shown, R.id.menuReportUser);
		System.out.println("REPORT DIALOG " + dialogText());
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(2000);
		System.out.println("REPORT DIALOG2 " + dialogText());
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(4000);
		System.out.println("REPORT DIALOG3 " + dialogText() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		menu(run, shown, R.id.menuIgnoreUser);
		System.out.println("IGNORE DIALOG " + dialogText() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
