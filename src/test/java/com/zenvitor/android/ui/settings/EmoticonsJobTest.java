/*
 * Opens a chat with Bob as Ann, picks emoticons from the popup panel and sends them, then checks
 * that Bob receives tags and that the chat bubble shows one image per emoticon. A typed text is
 * then checked for how ":))" and ";))" are turned into tags. Reopening the panel afterwards is
 * expected to add one page, holding the recently used emoticons. The grid helper searches the
 * popup's view tree for the visible emoticon grid.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmoticonsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * A depth-first search that returns the first GridView on screen; isShown skips grids on pages
	 * of the pager that are not visible.
	 */
	static GridView grid(View view) {
		if (view instanceof GridView && view.isShown())
			return (GridView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void emoticonsFromThePanelAreSentAsImages() throws Exception {
		OtherUser bob = OtherUser.bobWithAnn();
		String room = bob.room;
		bob.send(room, "hello");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = ChatRoomJobTest.openChatFromList(run, bob, room);
		shown.findViewById(R.id.btnInputText).performClick();
		run.settle(3000);
		shown.findViewById(R.id.btnSmiles).performClick();
		run.settle(2000);
		GridView grid = grid(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		// The grid's grandparent is the ViewPager; its page count is kept so the added recent page
		// can be counted later.
		int pages = ((ViewPager) grid.getParent().getParent()).getAdapter().getCount();
		// twelve emoticons (the second one twice), then send
		for (int i = 0; i < 12; i++)
			grid.getAdapter().getView(i, null, grid).performClick();
		// Twelve distinct emoticons plus the second one again make 13 images.
		grid.getAdapter().getView(1, null, grid).performClick();
		TextView field = (TextView) shown.findViewById(R.id.editText);
		Spanned typed = (Spanned) field.getText();
		// Each emoticon is inserted into the field as an ImageSpan, so the spans are counted
		// rather than the text.
		assertEquals(13, typed.getSpans(0, typed.length(), ImageSpan.class).length);
		shown.findViewById(R.id.btnSend).performClick();
		run.settle(5000);

		// the message shows its tags as images, and the server got the tags
		String sent = bob.poll().getJSONObject(0).getString("msg");
		assertTrue(sent, sent.startsWith("<s#"));
		ListView list = (ListView) shown.findViewById(R.id.lvChat);
		// The newest message is the adapter's last item.
		TextView bubble = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.txtMessageText);
		Spanned shownText = (Spanned) bubble.getText();
		assertEquals(shownText.toString(), 13, shownText.getSpans(0, shownText.length(), ImageSpan.class).length);

		// typed ":))" is the laugh and ";))" the chuckle, not the smile and the wink with a ")" left over
		field.setText("ha :)) ;))");
		shown.findViewById(R.id.btnSend).performClick();
		run.settle(5000);
		String atBob = bob.poll().toString();
		// Each smiley becomes one tag, with the spaces of the typed text kept.
		assertTrue(atBob, atBob.contains("\"msg\":\"ha <s#004> <s#005>\""));

		// the panel now opens with a page of recent emoticons first
		shown.findViewById(R.id.btnSmiles).performClick();
		run.settle(2000);
		shown.findViewById(R.id.btnSmiles).performClick();
		run.settle(2000);
		// The latest popup window is the panel opened by the second click.
		GridView recent = grid(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		// One page more than at first: the page of recent emoticons.
		assertEquals(pages + 1, ((ViewPager) recent.getParent().getParent()).getAdapter().getCount());
	}
}
