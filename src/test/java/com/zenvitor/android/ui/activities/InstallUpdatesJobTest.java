/*
 * Queues profile update commands on the local server before sign-in, then checks what the app
 * keeps after its session start: the install-updates screen appeared and is gone or finishing, the
 * profiles of the two registered users are in the user table, and the command for an unregistered
 * id stays in the command table. The last-command counter must reach 3, one per queued command,
 * including the pending one.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.CommandDao;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.servers.session.SessionData;
import com.zenvitor.android.start.ProgramRun;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class InstallUpdatesJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	private static JSONObject profileUpdate(String userId) throws Exception {
		// Only memA varies between commands, the id of the user the command is about; dtp, cmd and
		// ver are the same for each.
		return new JSONObject().put("dtp", 5).put("memA", userId).put("cmd", 1).put("ver", 1);
	}

	/**
	 * The session server's update commands (two changed profiles and one of a user it does not
	 * know) reach the signed-in app at its session start: the install-updates screen applies them
	 * and closes; the known profiles are stored, the unknown one stays pending.
	 */
	@Test
	public void sessionCommandsAreInstalledOnTheUpdatesScreen() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun.registerOnServer("bob@mail.example", "secret2", "Bob");
		ProgramRun.registerOnServer("carl@mail.example", "secret3", "Carl");
		LocalServer server = LocalServer.get();
		String bob = server.userIdOf("bob@mail.example"), carl = server.userIdOf("carl@mail.example");
		server.addCommand(profileUpdate(bob));
		server.addCommand(profileUpdate(carl));
		// No registered user has this id, so the app has no profile to apply the command to.
		server.addCommand(profileUpdate("9999"));

		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");

		// The history is checked because the updates screen may already have closed by the time
		// signIn returns.
		assertTrue(run.history().toString(), run.history().contains(ActivityInstallUpdates.class.getName()));
		// Passes when the current screen is any other activity, or an install-updates screen that
		// is finishing.
		assertTrue(run.activity().getClass().getName(), !(run.activity() instanceof ActivityInstallUpdates) || run.activity().isFinishing());
		assertNotNull(new UserDao().findByKey(bob));
		assertNotNull(new UserDao().findByKey(carl));
		List<SessionData> pending = new CommandDao().findAll();
		assertEquals(1, pending.size());
		assertEquals("9999", pending.get(0).getMemberA());
		assertEquals(3, Authorizer.getUserStorage().getLastCommand());
	}
}
