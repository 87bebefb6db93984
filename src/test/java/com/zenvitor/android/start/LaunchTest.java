package com.zenvitor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.ui.activities.ActivityFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void freshInstallStartsAtTheFacadesFirstScreen() throws Exception {
		ProgramRun.pointAtLocalServer();
		Activity shown = new ProgramRun().launch().settle(15000);

		assertTrue(RuntimeEnvironment.getApplication() instanceof ProgramController);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityFacade);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.pagerGetStarted).getVisibility());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.btnSignIn).getVisibility());
	}
}
