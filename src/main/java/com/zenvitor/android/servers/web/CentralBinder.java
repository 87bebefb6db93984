/*
 * Exposes the central service's account and product operations to bound clients through a local
 * Binder. Each send method asks the service's ServiceTasks to build a task wired to the given
 * listener and runs it with the request as its single parameter. The avatar file goes to the IO
 * executor, and every other request goes to the timer executor. Product calls share one
 * ProductManager held on the service; getManager creates it on demand, so it comes back after the
 * logout receiver clears it.
 */
package com.zenvitor.android.servers.web;

import android.os.Binder;
import android.util.Pair;

import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.network.request.AuthRequest;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.network.request.FindUserRequest;
import com.zenvitor.android.network.request.GetUserRequest;
import com.zenvitor.android.network.request.UserByEmailRequest;
import com.zenvitor.android.network.request.UserInfoRequest;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.servers.central.AuthListener;
import com.zenvitor.android.servers.central.BooleanListener;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.StringListener;
import com.zenvitor.android.servers.central.UserListener;
import com.zenvitor.android.servers.central.listeners.OnAlbumLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnGroupLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnItemLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnPlaylistLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnSongLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnTrackLoadedListener;
import com.zenvitor.android.servers.web.sync.ProductManager;

import java.io.File;
import java.util.List;

public class CentralBinder extends Binder {

	/**
	 * Owning service, fixed at construction; every method reads its executors, its task factory or
	 * its product manager.
	 */
	final CentralService service;

	public CentralBinder(CentralService s) {
		service = s;
	}

	/**
	 * Returns the shared ProductManager, building it from the service and its handler when the
	 * field is null, for example on first use or after logout has set it back to null.
	 */
	private ProductManager getManager() {
		if (service.webManager == null)
			service.webManager = new ProductManager(service, service.handler);
		return service.webManager;
	}

	/**
	 * Synchronous, unlike the send methods: the task factory converts the request to an IUser on
	 * the calling thread.
	 */
	public IUser findUser(UserUpdateRequest request) {
		return service.userConnector.toUser(request);
	}
	
	public List<ProductInfo> getOnlineUsers() {
		return getManager().getProducts();
	}


	/**
	 * The only send method that runs on the IO executor; the whole pair is handed to the task as
	 * its parameter.
	 */
	public void sendFileTask(Pair<File, Integer> file, StringListener listener) {
		service.userConnector.createAvatarTask(listener).executeOnExecutor(service.ioExecutor, file);
	}

	public void sendUserByEmail(UserByEmailRequest email, OnPlaylistLoadedListener listener) {
		service.userConnector.createProfileTask(listener).executeOnExecutor(service.taskExecutor, email);
	}


	public void sendAuth(AuthRequest request, BooleanListener listener) {
		service.userConnector.createStatusTask(listener).executeOnExecutor(service.taskExecutor, request);
	}
	
	public void sendUserUpdate(UserUpdateRequest id, UserListener listener) {
		service.userConnector.createUserTask(listener).executeOnExecutor(service.taskExecutor, id);
	}

	public void sendFindUser(FindUserRequest email, OnSongLoadedListener listener){
		service.userConnector.createSettingsTask(listener).executeOnExecutor(service.taskExecutor, email);
	}

	public void sendChangeEmail(ChangeEmailRequest request, OnGroupLoadedListener listener) {
		service.userConnector.createSignInTask(listener).executeOnExecutor(service.taskExecutor, request);
	}

	public void sendUserInfo(UserInfoRequest user, OnAlbumLoadedListener listener) {
		service.userConnector.createSignOutTask(listener).executeOnExecutor(service.taskExecutor, user);
	}

	public void sendChangePassword(ChangePasswordRequest request, OnTrackLoadedListener listener) {
		service.userConnector.createUploadTask(listener).executeOnExecutor(service.taskExecutor, request);
	}

	public void sendGetUser(GetUserRequest info, OnItemLoadedListener listener) {
		service.userConnector.createUpdateTask(listener).executeOnExecutor(service.taskExecutor, info);
	}

	/**
	 * Here the task parameter is the callback object itself rather than a request.
	 */
	public void sendRegistration(ResponseCallback callback, AuthListener listener) {
		service.userConnector.createRegistrationTask(listener).executeOnExecutor(service.taskExecutor, callback);
	}

	public boolean removeItem(ProductInfo p) {
		return getManager().uninstallProduct(p);
	}


	public boolean setItem(ProductInfo productInfo, boolean isAddKey) {
		return getManager().installProduct(productInfo, isAddKey);
	}

	/**
	 * Builds the manager without using it, so later product calls find it ready.
	 */
	public void ensureManager() {
		getManager();
	}

	/**
	 * Returns the result of the manager's pauseProduct for the given product.
	 */
	public boolean addItem(ProductInfo u) {
		return getManager().pauseProduct(u);
	}

}
