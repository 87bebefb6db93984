/*
 * Signs Ann in and sets a translation language and an app language on the settings screen. The
 * first is checked on the server after the edits are sent, the second in LanguageManager.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void translationAndAppLanguages() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewLanguages);
		// Picking Spanish here becomes the "es" locale checked below; the Chinese pick is not
		// checked.
		run.click(R.id.viewTransLanguage).pick("Spanish");
		run.click(R.id.viewPBLanguage).pick("Chinese");
		// leaving the settings screen sends the edits
		run.click(R.id.btnBack).click(R.id.btnTabHome).settle(5000);
		// The saved settings come back as a JSON string inside the login's userProfile, so they
		// are parsed a second time.
		JSONObject settings = new JSONObject(ProgramRun.loginOnServer("ann@mail.example", "secret1").getJSONObject("userProfile").getString("publicSettings"));
		assertEquals("es", settings.getJSONArray("transLngs").getJSONObject(0).getString("locale"));

		// the app language applies at once: the screen restarts on the language page
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewLanguages);
		run.click(R.id.viewLanguage).pick("Spanish").settle(5000);
		assertEquals("es", LanguageManager.getLanguage());
	}
}
