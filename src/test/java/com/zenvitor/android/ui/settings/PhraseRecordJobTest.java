package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Own voice recorded on a phrase of the phrasebook panel, played back and sent. */
@RunWith(RobolectricTestRunner.class)
public class PhraseRecordJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
		DataSource.reset();
	}

	/** A finger on the view's place on the screen. */
	private static void touch(View view, int action) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
	}

	@Test
	public void ownVoiceOnAPhraseIsPlayedBackAndSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VoiceMessageJobTest.mediaFramework();
		OtherUser[] bob = new OtherUser[1];
		ProgramRun run = PhrasebookPanelJobTest.openPanel(bob);
		Activity room = run.activity();
		bob[0].poll();
		// the first time, the room's tip covers it: a tap puts it away
		room.findViewById(R.id.viewHud).performClick();
		run.settle(1000);
		PhrasebookPanelJobTest.withText(room.findViewById(R.id.listCategories), "Greetings").performClick();
		run.settle(6000);
		// the panel's own tip, the first time, put away the same way
		room.findViewById(R.id.viewHud).performClick();
		run.settle(1000);

		View row = PhrasebookPanelJobTest.withText(room.findViewById(R.id.lvCategorySubItems), "Hello");
		while (row.findViewById(R.id.btnRecordAudio) == null)
			row = (View) row.getParent();
		View hold = row.findViewById(R.id.btnRecordAudio);

		// held too briefly: the app says so and sends nothing
		touch(hold, MotionEvent.ACTION_DOWN);
		run.settle(2000);
		VoiceMessageJobTest.record(50);
		touch(hold, MotionEvent.ACTION_UP);
		run.settle(2000);
		assertEquals(room.getString(R.string.very_short_sound), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, bob[0].poll().toString().indexOf("audios"));

		// held for a second and a half: played back from the voice panel, then sent
		touch(hold, MotionEvent.ACTION_DOWN);
		run.settle(2000);
		ShadowMediaPlayer.MediaInfo recorded = VoiceMessageJobTest.record(1500);
		touch(hold, MotionEvent.ACTION_UP);
		run.settle(2000);
		List<Integer> heard = new ArrayList<>();
		recorded.scheduleEventAtOffset(1000, (player, shadow) -> heard.add(shadow.getCurrentPositionRaw()));
		room.findViewById(R.id.btnPlay).performClick();
		run.settle(2000);
		assertTrue("the recording was not played back", !heard.isEmpty());
		room.findViewById(R.id.btnOk).performClick();
		run.settle(10000);

		// Bob gets the phrase with a link to Ann's voice and its length
		JSONArray news = bob[0].poll();
		assertEquals("Hello", news.getJSONObject(0).getString("msg"));
		JSONObject data = new JSONObject(news.getJSONObject(0).getString("data"));
		assertEquals(101, data.getJSONObject("phrase").getInt("id"));
		JSONObject audio = data.getJSONObject("audios").getJSONObject("def");
		assertEquals(1500, audio.getInt("duration"));
		assertTrue(audio.getString("link").startsWith("/audiomessages/u1001_"));
		// and the server holds the recording there, for Bob to fetch
		HttpURLConnection file = (HttpURLConnection) new URL("http://storage-cdn.example" + audio.getString("link")).openConnection();
		assertEquals(200, file.getResponseCode());
		assertEquals(44 + 16 * 1500, file.getInputStream().readAllBytes().length);
	}
}
