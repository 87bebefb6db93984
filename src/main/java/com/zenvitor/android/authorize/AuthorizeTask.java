/*
 * Pushes a UserSession's edited values back into its pending User, saves it locally, and sends it
 * to the central server, copying the server's reply back and saving again. The session's
 * accumulated change flags travel with the request.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.User;

import java.util.concurrent.Callable;

class AuthorizeTask implements Callable{
	final UserSession owner;

	AuthorizeTask(UserSession owner){
		this.owner = owner;
	}

	@Override
	public Object call(){
		return authorize();
	}

	/**
	 * Returns false when the session has no pending user. The values are written back crosswise,
	 * mirroring how AuthorizeBase seeded them.
	 */
	public Boolean authorize(){
		User user = owner.pollLastUser();
		if (user == null)
			return false;

		//copy id picture
		user.setAvatarUrl(owner.getSecret());
		//copy first name
		user.setFirstName(owner.getEmail());
		//copy last name
		user.setLastName(owner.getPassword());

		user.setGender(owner.getGender());
		user.setBirthday(owner.getLogin());

		// Each profile is serialized through the session getter, which first parses it from the
		// user's JSON if it is not yet built.
		user.setPrivateSettings(owner.getAccountProfile().toJsonString());
		user.setPublicSettings(owner.getPublicProfile().toJsonString());
		//save private user settings
		user.setPrivateData(owner.getSettings().toJsonString());
		user.setPublicData(owner.getUserProfile().toJsonString());

		JUser ju = new JUser();
		boolean success = false;
		try{
			ju.copyFrom(user);
			// The change flags are cleared after the request returns, whether or not the server
			// sent a user back.
			ju.setChanges(owner.flags);
			//save locally
			UserDao dao = new UserDao();
			dao.saveUser((IUser) user);
			//post to the server authorization data
			IUser user2 = CentralServiceClient.findUser(new UserUpdateRequest(Authorizer.getProfile(), ju));
			// Only a non-null reply counts as success. It overwrites the local user, which is then
			// saved a second time.
			if (user2 != null){
				user.copyFrom(user2);
				dao.saveUser((IUser) user);
				success = true;
			}
			//clear the accumulated change flags
			owner.flags = 0;
		} catch (Exception e) {
			// Any failure is logged and leaves success false. If it happens before the request
			// returns, the change flags are kept for the next attempt.
			AppLog.log(e);
		}
		return success;
	}
}
