/*
 * Resolves a deep link once users have been loaded by id. If the first response contains the
 * linked user, it opens either a chat room or that user's profile preview as a new task and then
 * finishes the splash. An empty result, a missing user, any other target or any exception falls
 * back to ActivitySplash.routeDefault with the stored splash intent.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.OpenDeepLink;
import com.zenvitor.android.help_classes.UsersByIdsTask;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.intents.SplashIntent;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.UserListResponse;

import java.util.List;

class SplashUserLoadTask extends UsersByIdsTask {
	final ActivitySplash splash;
	final OpenDeepLink query;
	final SplashIntent item;

	SplashUserLoadTask(ActivitySplash splash, OpenDeepLink query, SplashIntent item) {
		this.splash = splash;
		this.query = query;
		this.item = item;
	}

	protected void handleUsers(List<UserListResponse> result) {
		super.onPostExecute(result);
		if (result != null && result.size() > 0) {
			try  {
				// Only the first response is read, and the user is looked up in its profile map by
				// the deep link's id.
				UserListResponse response = result.get(0);
				IUser user = response.getProfiles().get(query.getId());
				// Если пользователь получен, то открываем Экран переписки или просмотра профиля
				if (user != null) {
					switch (query.getTarget()) {
						case CHAT:
							ChatRoomIntent chatIntent = new ChatRoomIntent(splash);
							chatIntent.setUser(user);
							chatIntent.buildIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							splash.startActivity(chatIntent.buildIntent());
							splash.finish();
							// Returning here skips the default route at the end.
							return;
						case PROFILE:
							PalEntry dynamicData = null;
							// The dynamic data is the entry whose user id matches the found user;
							// when no entry matches, the extra is left out.
							for(PalEntry pal : response.getDynamicData()) {
								if (pal.getUserId().compareTo(user.getUserId()) == 0) {
									dynamicData = pal;
									break;
								}
							}
							Intent intent = new Intent(splash, ActivityPreviewProfile.class);
							intent.putExtra("Tag", splash.getClass().getSimpleName());
							intent.putExtra("User", user);
							if (dynamicData != null)
								intent.putExtra("DynamicData", dynamicData.toString());
							// NEW_TASK together with CLEAR_TASK starts the preview as the root of
							// a new task, which removes the splash from the back stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							splash.startActivity(intent);
							splash.finish();
							return;
						default:
							break;
					}
				}
			} catch ( Exception e ) {
				AppLog.log(e);
			}
		}
		// Reached in every case that does not return above, including after a logged exception.
		ActivitySplash.routeDefault(splash, item);
	}

	@Override
	protected void onPostExecute(List<UserListResponse> o) {
		handleUsers(o);
	}
}
