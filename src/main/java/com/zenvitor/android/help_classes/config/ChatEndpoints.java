/*
 * Resolves chat request URLs for one server. A static table lists the servers for each
 * environment. fromServer creates an instance and calls setServer, and ServerBinder then calls
 * onServerSet, which writes the server address into every RemotePath field by reflection. Because
 * every annotation path is empty, each URL getter returns the bare server address. They all return
 * null until a server with an address is set.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.ServerEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatEndpoints extends ServerBinder {

	/**
	 * Built once in the static initializer and not changed afterwards by this class; serversFor
	 * hands out these lists directly.
	 */
	private static final Map<ServerEnvironment, List<ServerEntry>> serversByEnvironment =
			new HashMap<>();

	static {
		// BETA
		List<ServerEntry> servers = new ArrayList<>();
		servers.add(new ServerEntry("Asia", "http://messaging-one.example/v2/apis/index.php", 0));
		serversByEnvironment.put(ServerEnvironment.BETA, servers);

		// PRODUCTION
		servers = new ArrayList<>();
		servers.add(new ServerEntry("Asia", "http://messaging-two.example/v2/apis/index.php", 0));
		serversByEnvironment.put(ServerEnvironment.PRODUCTION, servers);

		// LIVE
		servers = new ArrayList<>();
		// Evaluated only when the class is first initialized, so a later change to the
		// secure-connection preference does not change the stored LIVE list; both branches add the
		// same two regions and differ only in scheme.
		if(AppPreferences.instance.isSecureConnection()){
			servers.add(new ServerEntry("Asia", "https://messaging-three.example/v3/apis/index.php", 0));
			servers.add(new ServerEntry("China", "https://messaging-four.example/v3/apis/index.php", 1));
		}else{
			servers.add(new ServerEntry("Asia", "http://messaging-three.example/v3/apis/index.php", 0));
			servers.add(new ServerEntry("China", "http://messaging-four.example/v3/apis/index.php", 1));
		}


		serversByEnvironment.put(ServerEnvironment.LIVE, servers);
	}

	/**
	 * With an empty path, applyUrls sets each of these fields to exactly the server address; for
	 * example, address A gives pollUrl A.
	 */
	@RemotePath("")
	private String defaultUrl;

	@RemotePath("")
	private String pollUrl;

	@RemotePath("")
	private String messageUrl;

	@RemotePath("")
	private String groupUrl;

	@RemotePath("")
	private String uploadUrl;

	@RemotePath("")
	private String syncUrl;


	private ChatEndpoints() {
	}

	/** Key that the signed speech ("speak2") calls carry. */
	public String getSpeechApiKey() {
		return "SPEECH_API_KEY";
	}

	/** Key that the signed translation calls carry. */
	public String getTranslateApiKey() {
		return "TRANSLATE_API_KEY";
	}

	public static ChatEndpoints fromServer(ServerEntry server){
		ChatEndpoints endpoints = new ChatEndpoints();
		endpoints.setServer(server);
		return endpoints;
	}

	/**
	 * Returns the stored list itself, not a copy, or null for an environment the table has no
	 * entry for.
	 */
	public static List<ServerEntry> serversFor(ServerEnvironment environment){
		return serversByEnvironment.get(environment);
	}

	@Override
	protected void onServerSet() {
		if (hasUsableServer())
			applyUrls(this, getServer().getAddress());
	}

	//region Urls
	public String getPrimaryUrl(){
		return getDefaultUrl();
	}

	public String getSecondaryUrl() {
		return getDefaultUrl();
	}

	public String getTertiaryUrl(){
		return getDefaultUrl();
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public String getFallbackUrl() {
		return getDefaultUrl();
	}

    public String getMainUrl() {
        return defaultUrl;
    }


	public String getPollUrl() {
		return pollUrl;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public String getGroupUrl() {
		return groupUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getSyncUrl() {
		return syncUrl;
	}
	//endregion
}
