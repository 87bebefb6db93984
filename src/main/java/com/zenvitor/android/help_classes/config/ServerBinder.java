/*
 * Base for URL holders bound to a ServerEntry: setServer stores the entry, then calls onServerSet,
 * where subclasses rebuild their URLs.
 */
package com.zenvitor.android.help_classes.config;

public abstract class ServerBinder extends UrlBinder {
	private ServerEntry server;

	/**
	 * Usable means not null and reporting an address; both subclasses skip rebinding otherwise.
	 */
	public boolean hasUsableServer(){
		return server != null && server.hasAddress();
	}

	public ServerEntry getServer(){
		return server;
	}

	public boolean isSecureServer(){
		return server != null && server.isLocal();
	}

	protected abstract void onServerSet();

	public void setServer(ServerEntry serverEntry){
		server = serverEntry;
		onServerSet();
	}
}
