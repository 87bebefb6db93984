/*
 * Holds the state of one server environment: the chosen central and chat endpoints, the last auth
 * response, and compatibility flags stored per server location. Setting a central endpoint with a
 * usable server records that server's flags under its location. getFlags then returns the entry
 * for the current central server's location. isReady, describe and getFlags all treat a null or
 * unusable endpoint as absent.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.chat.Titled;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.central.PalFlags;

import java.util.HashMap;
import java.util.Map;

public class AuthorizeStatus implements Titled{
	private final ServerEnvironment environment;
	/**
	 * Kept across central changes, so returning to a location reuses the flags stored for it.
	 */
	private Map<Integer, PalFlags> flagsByLocation = new HashMap<Integer, PalFlags>();
	private ServiceEndpoints central;
	private ChatEndpoints chat;
	private AuthResponse response;

	public AuthorizeStatus(ServerEnvironment environment){
		this.environment = environment;
	}

	/**
	 * An existing entry is replaced only when the new server's compatibilities are nonzero.
	 * Example: location 3 stored from value 5, then a server at location 3 with value 0 leaves the
	 * value-5 flags in place.
	 */
	private void updateFlags(ServerEntry server){
		PalFlags flags = flagsByLocation.get(server.getLocation());
		if (flags == null || server.getCompatibilities() != 0)
			flagsByLocation.put(server.getLocation(), new PalFlags(server.getCompatibilities()));
	}

	public AuthorizeStatus setResponse(AuthResponse response) {
		this.response = response;
		return this;
	}

	public ServerEnvironment getApp() {
		return environment;
	}

	public void setCentralServer(ServerEntry central) {
		setCentral(ServiceEndpoints.fromServer(central, environment));
	}

	/**
	 * A null or unusable endpoint is still stored, but the flag map is left unchanged.
	 */
	public void setCentral(ServiceEndpoints central) {
		this.central = central;
		if (this.central != null && this.central.hasUsableServer())
			updateFlags(this.central.getServer());
	}

	public void setChat(ChatEndpoints chat) {
		this.chat = chat;
	}

	public String getDescription(){
		return AppUtils.getBuildTypeName(environment);
	}

	public void setChatServer(ServerEntry chat) {
		setChat(ChatEndpoints.fromServer(chat));
	}

	/**
	 * Both endpoints must be non-null and have a usable server.
	 */
	public boolean isReady(){
		return central != null && central.hasUsableServer() && chat != null && chat.hasUsableServer();
	}

	public AuthResponse getResponse() {
		return response;
	}

	public ServiceEndpoints getCentral() {
		return central;
	}

	public ChatEndpoints getChat() {
		return chat;
	}

	/**
	 * Produces text like "<build name> : Central - <server> : Chat - Error". An auto server shows
	 * its label, any other its name, and a null or unusable endpoint shows "Error".
	 */
	public String describe(){
		StringBuilder sb = new StringBuilder(getDescription());
		sb.append(" : ");

		sb.append("Central - ");
		if (central != null && central.hasUsableServer())
		{
			ServerEntry server = central.getServer();
			sb.append(server.isAuto() ? server.getLabel() : server.getName());
		}
		else
			sb.append("Error");

		sb.append(" : ");
		sb.append("Chat - ");
		if (chat != null && chat.hasUsableServer())
		{
			ServerEntry server = chat.getServer();
			sb.append(server.isAuto() ? server.getLabel() : server.getName());
		}
		else
			sb.append("Error");

		return sb.toString();
	}

	@Override
	public String getTitle() {
		return getDescription();
	}

	/**
	 * Returns NONE when there is no usable central server or no flags are stored for its location.
	 */
	public PalFlags getFlags(){
		if (central == null || !central.hasUsableServer())
			return PalFlags.NONE;
		PalFlags flags = flagsByLocation.get(central.getServer().getLocation());
		return flags != null ? flags : PalFlags.NONE;
	}

	/**
	 * True only when a central endpoint is set and reports a secure server.
	 */
	public boolean isBusy(){
		return central != null && central.isSecureServer();
	}

}
