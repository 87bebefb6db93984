/*
 * Migration step 3 works on the last signed-in user. It opens that user's record from the database
 * whose name Authorizer builds from the user id and -1. It then moves that folder's files into the
 * location named for the user's id and removes the other folders that hold "local.db". Finally it
 * rewrites the stored chat endpoint to a server from the current build's list, saves the user
 * again and deletes the old location.
 */
package com.zenvitor.android.migration;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.LocalDatabaseFactory;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.central.User;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class UserDatabaseMigration implements MigrationStep {
	public static final int STEP = 3;
	private static final AtomicInteger running = new AtomicInteger(0);

	@Override
	public int getStep() {
		return STEP;
	}

	@Override
	public void run(Object args) throws MigrationException {
		// The counter is only ever moved from 0 to 1, so only the first call in a process does the
		// work; any later call returns at once.
		boolean rs = running.compareAndSet(0, 1);
		if (!rs)
			return;

		try {
			String lastUserId = AppPreferences.instance.getLastUserId();
			if (!StringUtils.isBlank(lastUserId))
			{
				String dbName = Authorizer.getIndexedDatabaseName(lastUserId, -1);
				User user = new UserDao().findByKeyWith(lastUserId, new LocalDatabaseFactory().open(dbName));
				// With no user found, nothing is moved or changed and the step still counts as
				// done.
				if (null != user)
				{
					// All registered databases are closed before their files are moved or deleted.
					DatabaseRegistry.closeAll();
					ProgramController programController = AppUtils.getProgramController();
					File dbFrom = programController.getDatabasePath(dbName);
					File dbTo = programController.getDatabasePath(Authorizer.getDatabaseName(user.getUserId()));
					if (dbFrom.exists())
					{
						// Files named with "local.db" are left behind and go away when dbFrom is
						// deleted at the end. moveToDirectory with true creates dbTo if it does
						// not exist.
						for (File file : dbFrom.listFiles(new NotLocalDbFilter(this)))
							FileUtils.moveToDirectory(file, dbTo, true);
						try
						{
							File[] legacyDatabases = dbFrom.getParentFile()
									.listFiles(new OtherUserDbFilter(this, dbTo));
							// A failure in this cleanup is only logged, and the migration goes on.
							for (File legacyDb : legacyDatabases)
								FileUtils.forceDelete(legacyDb);
						} catch (Exception e)
						{
							AppLog.log(e);
						}
					}
					try
					{
						String endpoint = AppPreferences.instance.getChatEndpoint();
						if (!StringUtils.isBlank(endpoint))
						{
							ServerEntry se = new ServerEntry(endpoint);
							// The stored endpoint is swapped for a copy of the first server, for
							// the current build, whose isLocal flag matches it; if none matches,
							// the parsed original is kept.
							for (ServerEntry server : ChatEndpoints.serversFor(AppPreferences.instance.getBuild())) {
								if (se.isLocal() == server.isLocal())
								{
									se = server.copy();
									break;
								}
							}

							AppPreferences.instance.setEndpoints(AppPreferences.instance.getCentralEndpoint(),
									se.toJson());
						}
					} catch (Exception e)
					{
						// If anything fails, both endpoints are cleared and the step goes on.
						AppPreferences.instance.setEndpoints("", "");
						AppLog.log(e);
					}

					new UserDao().saveUser(user);
					// Closing again before deleting dbFrom means no handle is still open on the
					// old files.
					DatabaseRegistry.closeAll();
					try {
						FileUtils.forceDelete(dbFrom);
					} catch (Exception e) {
						AppLog.log(e);
					}
				}
			}
		} catch (Exception e) {
			// Any other failure becomes a MigrationException, so MigrationTask returns false and
			// does not record step 3.
			AppLog.log(e);
			throw new MigrationException();
		}
	}

	/**
	 * Returns true only when file is a directory and a direct child's name contains str; plain
	 * files and directories with no match give false.
	 */
	static boolean hasFileContaining(File file, String str) {
		boolean results = false;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File item : files) {
				if (item.getName().contains(str))
					return true;
			}
		}

		return results;
	}
}
