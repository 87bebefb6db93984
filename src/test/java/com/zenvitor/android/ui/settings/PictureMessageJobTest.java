/*
 * Checks picture messages in both directions between Bob and a signed-in Ann in one chat room. Bob
 * first uploads a 320x240 JPEG and sends an image message built by PacketFactory, and a gallery
 * activity is registered for an image pick with a 64x48 PNG ready to return. Ann's room must load
 * Bob's image, then her add and gallery buttons start a pick request whose result is fed back by
 * hand. Bob's next polled message must name a full image the storage host serves and that decodes,
 * and a tap on Ann's last bubble must open a preview dialog.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.help_classes.imaging.ImageResult;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.start.ProgramRun;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureMessageJobTest {

	/**
	 * JUnit runs this after each test even when the test fails, so the local server is stopped on
	 * every outcome.
	 */
	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aPictureFromTheGalleryIsSentAndUploaded() throws Exception {
		OtherUser bob = OtherUser.bobWithAnn();
		String room = bob.room;
		bob.send(room, "send me a photo");
		// Bob's picture as his app sends it: the full picture uploaded, the message naming its "_small" preview
		ByteArrayOutputStream dune = new ByteArrayOutputStream();
		// Only the size of this blank bitmap matters: 320x240, the same as the full-size rect set
		// on the result below.
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, dune);
		bob.upload("chatmedia", "dune.jpg", dune.toByteArray());
		ImageResult sent = new ImageResult(new File("dune.jpg"));
		sent.setFullSizeRect(new Rect(0, 0, 320, 240));
		// The thumbnail keeps the 4:3 shape of the full picture, scaled by 0.625 (320 to 200, 240
		// to 150).
		sent.setThumbnailRect(new Rect(0, 0, 200, 150));
		sent.setPreviewFile(new File("dune_small.jpg"));
		ChatMessage packet = PacketFactory.buildImagePacket(sent);
		// The packet's body, length and payload JSON go out through bob.send, so Ann's app
		// receives the message in the packet builder's own format.
		bob.send(room, packet.getBody(), packet.getLength(), 0, packet.getPayload(false).toJObject());
		// a gallery app on the device, and a picture in it
		Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery.example";
		gallery.activityInfo.name = "gallery.example.Pick";
		// Without this entry, a package manager query for this exact pick intent would resolve to
		// no activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = ChatRoomJobTest.openChatFromList(run, bob, room);
		// Bob's picture shows in Ann's room: its bubble's image is loaded
		ListView list = (ListView) shown.findViewById(R.id.lvChat);
		// A fresh row is built for the last item, Bob's picture, and its ImageView is kept before
		// settling so the image can load during the wait.
		ImageView received = (ImageView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.img);
		run.settle(3000);
		assertTrue(received.getDrawable() != null);
		shown.findViewById(R.id.btnInputAdd).performClick();
		run.settle(2000);
		shown.findViewById(R.id.btnGallery).performClick();
		run.settle(1000);
		// the gallery is asked for a picture and gives one
		ShadowActivity.IntentForResult asked = shadowOf(shown).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		// The result is delivered as if the gallery answered OK with a file URI of the PNG; the
		// long settle leaves time for the upload and the send.
		shadowOf(shown).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		run.settle(10000);

		// Bob gets a picture message whose file the server holds
		JSONObject atBob = bob.poll().getJSONObject(0);
		// The data field is itself a JSON string, so it is parsed a second time before following
		// images, def, imageFull to a link relative to the storage host.
		String link = new JSONObject(atBob.getString("data")).getJSONObject("images").getJSONObject("def").getString("imageFull");
		HttpURLConnection file = (HttpURLConnection) new URL("http://storage-cdn.example" + link).openConnection();
		assertEquals(200, file.getResponseCode());
		// decodeStream gives null for bytes that are no image, so this proves the server stored a
		// real picture, not just some file.
		assertTrue(BitmapFactory.decodeStream(file.getInputStream()) != null);

		// once the picture in Ann's bubble has loaded (its tap is wired then), a tap opens its preview
		int last = list.getAdapter().getCount() - 1;
		// A new view for the same last row is built before settling, so its image finishes loading
		// and its tap handler is in place before the click.
		View bubble = list.getAdapter().getView(last, null, list);
		run.settle(2000);
		bubble.findViewById(R.id.img).performClick();
		run.settle(2000);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview != null && preview.isShowing());
		// The pnlContent view identifies the preview layout, not merely any dialog.
		assertTrue(preview.findViewById(R.id.pnlContent) != null);
	}
}
