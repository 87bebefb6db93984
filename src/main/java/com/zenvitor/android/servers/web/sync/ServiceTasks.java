/*
 * Creates the background tasks that talk to the server and gives them shared helpers. Each create
 * method returns a new AsyncTask bound to this object and a listener; the caller must start it,
 * and, as an AsyncTask, it can run only once. Package-level helpers such as sendMaintenance and
 * sendBroadcast serve the tasks, as RegistrationTask shows, which also reads service for string
 * resources. All broadcasts go through one LocalBroadcastManager, so they reach only receivers
 * inside this app's process.
 */
package com.zenvitor.android.servers.web.sync;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.zenvitor.android.authorize.AuthState;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.network.request.AuthRequest;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.network.request.FindUserRequest;
import com.zenvitor.android.network.request.GetUserRequest;
import com.zenvitor.android.network.request.UploadFileRequest;
import com.zenvitor.android.network.request.UserByEmailRequest;
import com.zenvitor.android.network.request.UserInfoRequest;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.net.response.CommandResponse;
import com.zenvitor.android.net.response.EmailStateResponse;
import com.zenvitor.android.net.response.EmptyResponse;
import com.zenvitor.android.net.response.ResponseBody;
import com.zenvitor.android.net.response.RawResponse;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.net.response.StatusReasonResponse;
import com.zenvitor.android.net.response.StatusResponse;
import com.zenvitor.android.net.response.UserResponse;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.AuthListener;
import com.zenvitor.android.servers.central.BooleanListener;
import com.zenvitor.android.servers.central.StringListener;
import com.zenvitor.android.servers.central.UserListener;
import com.zenvitor.android.servers.central.listeners.OnAlbumLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnGroupLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnItemLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnPlaylistLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnSongLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnTrackLoadedListener;
import com.zenvitor.android.servers.web.CentralService;

import java.io.File;

public class ServiceTasks {
	/**
	 * Context for the broadcast manager, also read by tasks for string resources.
	 */
	final CentralService service;

	public ServiceTasks(CentralService service) {
		this.service = service;
		broadcastManager = LocalBroadcastManager.getInstance(this.service);
	}

	/**
	 * Each factory only constructs the task; none of them starts it.
	 */
	public AsyncTask<ChangePasswordRequest, Integer, StatusReasonResponse> createUploadTask(OnTrackLoadedListener listener) {
		return new InfoFetchTask(this, listener);
	}

	public AsyncTask<UserInfoRequest, Integer, EmptyResponse> createSignOutTask(OnAlbumLoadedListener listener) {
		return new StatusFetchTask(this, listener);
	}

	public AsyncTask<ChangeEmailRequest, Integer, StatusResponse> createSignInTask(OnGroupLoadedListener listener) {
		return new ProfileFetchTask(this, listener);
	}

	public AsyncTask<UserUpdateRequest, Integer, IUser> createUserTask(UserListener listener) {
		return new UserFetchTask(this, listener);
	}

	public AsyncTask<AuthRequest, Integer, Boolean> createStatusTask(BooleanListener listener) {
		return new StatusCheckTask(this, listener);
	}

	public AsyncTask<UserByEmailRequest, Integer, RawResponse> createProfileTask(OnPlaylistLoadedListener listener) {
		return new ProfileTask(this, listener);
	}

	/**
	 * Declared here but set once in the constructor; every broadcast this class sends uses it.
	 */
	private LocalBroadcastManager broadcastManager;

	/*INTERACT WITH SERVER*/

	public AsyncTask<Pair<File, Integer>, Integer, String> createAvatarTask(StringListener listener) {
		return new PageLoadTask(this, listener);
	}

	/**
	 * Uploads the file to the file path of the signed-in settings' upload endpoints, with
	 * container, file name and file type as parameters, and returns the response text. Any
	 * exception is logged and gives null.
	 */
	String uploadAvatar(File file, int fileType) {
		String url = null;
		try {
			UploadFileRequest request = new UploadFileRequest(Authorizer.getSettings().getFileUploadEndpoints().getFilePath(), file, null);
			request.addParam("endpoints", "");
			request.addParam("containerName", "useravatars");
			request.addParam("filename", file.getName());
			request.addParam("fileType", String.valueOf(fileType));
			request.addParam("hash", "");
			Response fileResp = (Response) request.execute();
			url = fileResp.getText();
		} catch (Exception e) {
			AppLog.log(e);
		}
		return url;
	}

	public AsyncTask<GetUserRequest, Integer, EmailStateResponse> createUpdateTask(OnItemLoadedListener listener) {
		return new SettingsFetchTask(this, listener);
	}

	public AsyncTask<FindUserRequest, Integer, CommandResponse> createSettingsTask(OnSongLoadedListener listener) {
		return new AuthCheckTask(this, listener);
	}

	public AsyncTask<ResponseCallback, Integer, AuthState> createRegistrationTask(AuthListener listener) {
		return new RegistrationTask(this, listener);
	}

	/**
	 * Receivers get the maintenance body only as its toString text.
	 */
	void sendMaintenance(ResponseBody info) {
		Bundle data = new Bundle();
		data.putString("Maintenance", info.toString());
		Intent intent = new Intent().setAction("ActionMaintenance").putExtras(data);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Sends the bundle as the intent's extras under the given action, to local receivers only.
	 */
	void sendBroadcast(String action, Bundle bundle) {
		Intent intent = new Intent().setAction(action).putExtras(bundle);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Runs the request on the calling thread and returns the user only for a successful response;
	 * a failure or an exception gives null.
	 */
	public IUser toUser(UserUpdateRequest request) {
		try {
			UserResponse resp = request.execute();
			if (resp.isSuccess())
				return resp.getUser();
		} catch (Exception e) {
			AppLog.log(e);
		}
		return null;
	}
}
