package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.start.ProgramRun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
		DataSource.reset();
	}

	/** The length of a WAV file from its header (byte rate, data size), as a media framework reads it. */
	static long millis(ByteBuffer header) {
		return 1000L * header.getInt(40) / header.getInt(28);
	}

	/**
	 * The device's media framework as the app's players meet it: it learns a file's length from the
	 * WAV header behind a descriptor, and knows the app's own record cue (a WAV in res/raw).
	 */
	static void mediaFramework() throws Exception {
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			try {
				new FileInputStream(fd).getChannel().read(header, offset);
			} catch (Exception e) {
				return "unreadable";
			}
			return "wav " + millis(header);
		});
		ByteBuffer cue = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.sound_record_pic)) {
			cue.put(in.readNBytes(44));
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
				+ "/" + R.raw.sound_record_pic), new ShadowMediaPlayer.MediaInfo((int) millis(cue), 0));
	}

	/**
	 * What the microphone gives while the button is held: the recorder's new (empty) file in the
	 * audio folder gets this many milliseconds of silence as WAV. Returns the file's media info.
	 */
	static ShadowMediaPlayer.MediaInfo record(int millis) throws Exception {
		int data = 16 * millis;
		ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(data);
		for (File file : Authorizer.getAudioDir().listFiles())
			if (file.length() == 0)
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(wav.array());
				}
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("wav " + millis), info);
		return info;
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getLeft(), view.getTop(), 0));
	}

	@Test
	public void aVoiceMessageIsRecordedSentAndPlayedBack() throws Exception {
		OtherUser bob = OtherUser.bobWithAnn();
		String room = bob.room;
		bob.send(room, "say something");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mediaFramework();
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = ChatRoomJobTest.openChatFromList(run, bob, room);
		shown.findViewById(R.id.btnInputAudio).performClick();
		run.settle(2000);
		// the first time, a tip covers the room: a tap puts it away
		shown.findViewById(R.id.viewHud).performClick();
		run.settle(1000);

		// held too briefly: the app says so and sends nothing
		View hold = shown.findViewById(R.id.btnRecordAudio);
		touch(hold, MotionEvent.ACTION_DOWN);
		run.settle(2000);
		record(50);
		touch(hold, MotionEvent.ACTION_UP);
		run.settle(2000);
		assertEquals(shown.getString(R.string.very_short_sound), ShadowToast.getTextOfLatestToast());
		assertEquals(0, bob.poll().length());

		// held for a second and a half, then sent from the voice panel
		touch(hold, MotionEvent.ACTION_DOWN);
		run.settle(2000);
		ShadowMediaPlayer.MediaInfo recorded = record(1500);
		touch(hold, MotionEvent.ACTION_UP);
		run.settle(2000);
		shown.findViewById(R.id.btnOk).performClick();
		run.settle(10000);

		// Bob gets a voice message whose file the server holds
		JSONObject atBob = bob.poll().getJSONObject(0);
		JSONObject audio = new JSONObject(atBob.getString("data")).getJSONObject("audios").getJSONObject("def");
		assertEquals(1500, audio.getInt("duration"));
		HttpURLConnection file = (HttpURLConnection) new URL("http://storage-cdn.example" + audio.getString("link")).openConnection();
		assertEquals(200, file.getResponseCode());
		assertEquals(44 + 16 * 1500, file.getInputStream().readAllBytes().length);

		// Ann's bubble shows its length, and a tap on it plays the file
		ListView list = (ListView) shown.findViewById(R.id.lvChat);
		int last = list.getAdapter().getCount() - 1;
		AudioMessageController<?> sent = (AudioMessageController<?>) list.getAdapter().getItem(last);
		assertEquals(ChatCellType.AUDIO_RIGHT, sent.getCellType());
		assertEquals("0.02", sent.getDurationText());
		List<Integer> heard = new ArrayList<>();
		recorded.scheduleEventAtOffset(1000, (player, shadow) -> heard.add(shadow.getCurrentPositionRaw()));
		list.getAdapter().getView(last, null, list).findViewById(R.id.pnlMessageText).performClick();
		run.settle(3000);
		assertTrue("the player never got 1 s into the file", !heard.isEmpty());
	}
}
