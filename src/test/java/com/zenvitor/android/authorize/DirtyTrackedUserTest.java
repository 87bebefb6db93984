/*
 * Builds a session User whose public settings JSON holds one translation language and loads it
 * into a DirtyTrackedUser through an AuthorizeBase. It then checks the copy's state before and
 * after an edit made through getPublicProfile.
 */
package com.zenvitor.android.authorize;

import static org.junit.Assert.assertEquals;

import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.servers.central.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirtyTrackedUserTest {

	/** The settings screens' copy: loading the session is no edit; a language picked afterwards is. */
	@Test
	public void loadFromTakesTheSessionAndLaterEditsMarkTheCopyDirty() throws Exception {
		User session = new User();
		session.setFirstName("Ann");
		// transLngs is stored as a JSON string inside the settings; the copy must parse it so that
		// the first translation language reads back as en.
		session.setPublicSettings(new JSONObject().put("transLngs", new JSONArray()
				.put(new JSONObject().put("locale", "en").put("type", 4))).toString());
		DirtyTrackedUser copy = new DirtyTrackedUser(new User());
		copy.loadFrom(new AuthorizeBase(session));
		assertEquals(DirtyState.NONE, copy.getState());
		assertEquals("en", copy.getPublicProfile().getFirstTransLanguage().getLocale());

		// The edit goes through the copy's public profile, so the change must reach the copy's
		// dirty tracking and not only the profile object.
		HelpEntry spanish = HelpEntry.empty();
		spanish.setLocale("es");
		copy.getPublicProfile().addTransLanguage(spanish);
		assertEquals(DirtyState.DIRTY, copy.getState());
	}
}
