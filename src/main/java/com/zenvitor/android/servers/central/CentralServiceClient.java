/*
 * Static gateway from app code to the bound CentralService. connect binds using the application
 * context. Every other method forwards its request and listener to the CentralBinder held in the
 * shared static field. Until that field is non-null, calls do nothing and return false, an empty
 * list or null, so connect must run and the binding must complete before any request goes
 * anywhere. Results come back through the passed listeners, except for the item checks, getPeers
 * and findUser.
 */
package com.zenvitor.android.servers.central;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Pair;

import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.network.request.AuthRequest;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.network.request.FindUserRequest;
import com.zenvitor.android.network.request.GetUserRequest;
import com.zenvitor.android.network.request.UserByEmailRequest;
import com.zenvitor.android.network.request.UserInfoRequest;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.servers.central.listeners.OnAlbumLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnGroupLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnItemLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnPlaylistLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnSongLoadedListener;
import com.zenvitor.android.servers.central.listeners.OnTrackLoadedListener;
import com.zenvitor.android.servers.web.CentralBinder;
import com.zenvitor.android.servers.web.CentralService;
import com.zenvitor.android.store.product.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CentralServiceClient {
	/**
	 * One connection object serves every bind, so repeated connect calls all bind through the same
	 * ServiceConnection.
	 */
	private static ServiceConnection connection = new CentralServiceConnection();
	/**
	 * Package-private and null until something in this package assigns it; each method checks it
	 * first, so requests made before binding are silently dropped.
	 */
	static CentralBinder service;
	private static Context appContext;

	/**
	 * Calls ensureManager on the binder when bound; nothing is unbound here, and with no binder it
	 * does nothing.
	 */
	public static void disconnect() {
		if (service != null)
			service.ensureManager();
	}
	
	/**
	 * A null context, or one whose getApplicationContext is null, returns without binding.
	 */
	public static void connect(Context context) {
		if (context == null)
			return;

		// The application context is kept so the binding is not tied to the lifetime of whatever
		// component called connect.
		appContext = context.getApplicationContext();
		if (appContext == null)
			return;

		Intent intent = new Intent();
		intent.setAction("BIND");
		intent.setClass(appContext, CentralService.class);
		// BIND_AUTO_CREATE starts CentralService if it is not running; the binder arrives later
		// through the connection callback, not before this call returns.
		appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Returns the binder's setItem result, or false without calling anything when unbound.
	 */
	public static boolean isConnectedOrPending(ProductInfo item, boolean isPending) {
		if (service != null)
			return service.setItem(item, isPending);
		return false;
	}

	public static boolean isFiltered(ProductInfo item) {
		return service != null && service.addItem(item);
	}
	
	public static boolean isConnected(ProductInfo item) {
		return service != null && service.removeItem(item);
	}
	
	/**
	 * Unbound callers get a fresh empty list, so they can iterate without a null check.
	 */
	public static List<ProductInfo> getPeers() {
		return service == null ? new ArrayList<ProductInfo>() : service.getOnlineUsers();
	}
	
	public static void changeEmail(ChangeEmailRequest req, OnGroupLoadedListener event) {
		if (service != null)
			service.sendChangeEmail(req, event);
	}
	
	public static void requestRemove(UserInfoRequest req, OnAlbumLoadedListener event) {
		if (service != null)
			service.sendUserInfo(req, event);
	}

	public static void changePassword(ChangePasswordRequest req, OnTrackLoadedListener event) {
		if (service != null)
			service.sendChangePassword(req, event);
	}

	public static void requestStatus(FindUserRequest req, OnSongLoadedListener event) {
		if (service != null)
			service.sendFindUser(req, event);
	}
	
	public static void requestAuth(ResponseCallback req, AuthListener event) {
		if (service != null)
			service.sendRegistration(req, event);
	}

	public static void submitEvent(AuthRequest req, BooleanListener event) {
		if (service != null)
			service.sendAuth(req, event);
	}

	public static void requestUserUpdate(UserUpdateRequest req, UserListener event) {
		if (service != null)
			service.sendUserUpdate(req, event);
	}

	/**
	 * Synchronous lookup through the binder; returns null when unbound, so callers must handle
	 * null.
	 */
	public static IUser findUser(UserUpdateRequest req) {
		return service != null ? service.findUser(req) : null;
	}
	
	public static void requestSearch(UserByEmailRequest req, OnPlaylistLoadedListener event) {
		if (service != null)
			service.sendUserByEmail(req, event);
	}

	public static void checkEmail(GetUserRequest req, OnItemLoadedListener event) {
		if (service != null)
			service.sendGetUser(req, event);
	}

	public static void uploadFile(Pair<File, Integer> payload, StringListener event) {
		if (service != null)
			service.sendFileTask(payload, event);
	}
}
