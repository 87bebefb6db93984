/*
 * Checks one server environment on a pool thread and returns its AuthorizeStatus. fetchAccount
 * takes the environment's central server list and picks the fastest entry. If that entry has a
 * usable server, it records it together with the first chat server whose locality matches the
 * central server's secure flag. A RequestException becomes a status carrying the error response.
 * An empty list or no usable endpoint yields null, which AccountLoadTask drops.
 */
package com.zenvitor.android.loaders;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.help_classes.network.RequestException;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

class ServerAccountCallable implements Callable<AuthorizeStatus>{
	private final ServerEnvironment serverType;
	private final ServerEnvironment fallbackServerType;
	public ServerAccountCallable(ServerEnvironment serverType, ServerEnvironment fallbackServerType){
		this.serverType = serverType;
		this.fallbackServerType = fallbackServerType;
	}

	public AuthorizeStatus fetchAccount() throws TimeoutException {
		AuthorizeStatus aEntry = null;
		List<ServerEntry> services = ServiceEndpoints.serversFor(serverType);
		// A null or empty server list skips all work and returns null.
		if(services != null && services.size() != 0) {
			try {
				ServiceEndpoints endpoint = ServiceEndpoints.selectFastest(1, serverType, services.toArray(new ServerEntry[services.size()]));
				if(endpoint != null && endpoint.hasUsableServer()) {
					aEntry = new AuthorizeStatus(serverType);
					aEntry.setCentral(endpoint);

					//Find chat servers
					ServerEntry chatEntry = null;
					for(ServerEntry server : ChatEndpoints.serversFor(serverType)){
						// The first chat server whose isLocal equals the central endpoint's
						// isSecureServer is used; if none matches, the status keeps only the
						// central endpoint.
						if(server.isLocal() == endpoint.isSecureServer()){
							chatEntry = server;
							break;
						}
					}
					if(chatEntry != null)
						aEntry.setChatServer(chatEntry.copy());
				}
			} catch (RequestException e) {
				// The request error is cast to AuthResponse. A TimeoutException is not caught
				// here; it leaves call and surfaces through the future's get in AccountLoadTask,
				// where it is ignored.
				aEntry = new AuthorizeStatus(serverType).setResponse((AuthResponse) e.getError());
			}
		}
		return aEntry;
	}
	
	@Override
	public AuthorizeStatus call() throws TimeoutException {
		return fetchAccount();
	}
}
