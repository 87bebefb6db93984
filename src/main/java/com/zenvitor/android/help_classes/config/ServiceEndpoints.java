/*
 * Builds the service request URLs for one environment and one server. A static table lists the
 * candidate servers for each environment. selectFastest pings every candidate through RequestRace
 * and binds the server of the request it returns, while fromServer binds a given entry directly.
 * Binding goes through ServerBinder.setServer, whose onServerSet hook fills the five section
 * objects by reflection. The getters then just read those fields and return null while no usable
 * server is bound.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.help_classes.network.PingRequest;
import com.zenvitor.android.help_classes.network.RequestException;
import com.zenvitor.android.help_classes.network.RequestRace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ServiceEndpoints extends ServerBinder {

	private static final Map<ServerEnvironment, List<ServerEntry>> serversByEnvironment =
			new HashMap<ServerEnvironment, List<ServerEntry>>();

	static {
		// BETA
		List<ServerEntry> servers = new ArrayList<ServerEntry>();
		servers.add(new ServerEntry("Asia", "http://api-one.example", 0));
		serversByEnvironment.put(ServerEnvironment.BETA, servers);

		// PRODUCTION
		servers = new ArrayList<ServerEntry>();
		servers.add(new ServerEntry("Asia", "http://api-two.example", 0));
		serversByEnvironment.put(ServerEnvironment.PRODUCTION, servers);

		// LIVE
		servers = new ArrayList<ServerEntry>();
		// Evaluated once, at class initialization, so the LIVE list reflects the secure-connection
		// preference at that moment only; later changes to it are not seen here.
		if(AppPreferences.instance.isSecureConnection()){
			servers.add(new ServerEntry("Asia", "https://api-three.example", 0));
			servers.add(new ServerEntry("China", "https://api-four.example", 1));
		}else{
			servers.add(new ServerEntry("Asia", "http://api-three.example", 0));
			servers.add(new ServerEntry("China", "http://api-four.example", 1));
		}
		serversByEnvironment.put(ServerEnvironment.LIVE, servers);
	}

	/**
	 * The environment is kept for onServerSet; the section objects are created empty and only
	 * receive URLs when a usable server is set.
	 */
	private final ServerEnvironment environment;
	private final AccountEndpoints accountEndpoints;
    private final ProfileEndpoints profileEndpoints;
    private final RecommendedEndpoints recommendedEndpoints;
    private final SpeedEndpoints speedEndpoints;
    private final InviteEndpoints inviteEndpoints;

	private ServiceEndpoints(ServerEnvironment environment) {
		this.environment = environment;
		this.accountEndpoints = new AccountEndpoints();
        this.profileEndpoints = new ProfileEndpoints();
        this.recommendedEndpoints = new RecommendedEndpoints();
        this.speedEndpoints = new SpeedEndpoints();
        this.inviteEndpoints = new InviteEndpoints();
	}

	/**
	 * Returns an instance even when the race yields no winner; in that case no server is bound and
	 * every getter returns null, so callers need to check hasUsableServer.
	 */
	public static ServiceEndpoints selectFastest(int timeout, ServerEnvironment environment, ServerEntry... servers) throws RequestException, TimeoutException{
		ServiceEndpoints endpoints = new ServiceEndpoints(environment);
		PingRequest[] requests = new PingRequest[servers.length];
		// Creates one ping per candidate, each carrying the app's version name.
		for (int i = 0, l = servers.length; i < l; ++i)
			requests[i] = new PingRequest(servers[i], AppInstallInfo.getVersionName(), 2);
		// RequestRace gets the timeout and all the pings; the ServerEntry held by the returned
		// request becomes the bound server, and any RequestException or TimeoutException reaches
		// the caller uncaught.
		PingRequest winner = new RequestRace<PingRequest>(timeout, requests).execute();
		if (winner != null)
			endpoints.setServer(winner.getClient());
		return endpoints;
	}

	public static ServiceEndpoints fromServer(ServerEntry server, ServerEnvironment environment){
		ServiceEndpoints endpoints = new ServiceEndpoints(environment);
		endpoints.setServer(server);
		return endpoints;
	}

	/**
	 * Returns the stored list itself, not a copy, or null when the environment has no entry.
	 */
	public static List<ServerEntry> serversFor(ServerEnvironment environment){
		return serversByEnvironment.get(environment);
	}

	@Override
	protected void onServerSet() {
		// Each section gets address + section path + field path; for example, address A gives
		// A/Account/v1/Login for getLoginUrl. If the new server is not usable, URLs from an
		// earlier server stay.
		if (hasUsableServer()) {
			String address = getServer().getAddress();
			boolean removeVer = environment == ServerEnvironment.PRODUCTION;
			applyUrlsWithPath(accountEndpoints, address, "/Account");
			// Speed paths already begin with /api, so no section is inserted:
			// A/api/CheckSpeed/TestLatency.
			applyUrlsWithPath(speedEndpoints, address, "");
			applyUrlsWithPath(profileEndpoints, address, "/UserProfile");
			// Invite and profile URLs share the /UserProfile section, for example
			// A/UserProfile/v1/Invite/Apply.
			applyUrlsWithPath(inviteEndpoints, address, "/UserProfile");
			applyUrlsWithPath(recommendedEndpoints, address, "/RecommendedPals");
		}
	}

	//region Account
	public String getRegisterUrl() {
		return accountEndpoints.register;
	}

	public String getUpdateUrl() {
		return accountEndpoints.update;
	}

	public String getAttachExternalUrl() {
		return accountEndpoints.attachExternal;
	}

	public String getLoginExternalUrl() {
		return accountEndpoints.loginExternal;
	}

	public String getLoginUrl() {
		return accountEndpoints.login;
	}

	public String getChangePasswordNewUrl() {
		return accountEndpoints.changePasswordNew;
	}

	public String getChangeEmailUrl() {
		return accountEndpoints.changeEmail;
	}

	public String getResetPasswordUrl() {
		return accountEndpoints.resetPassword;
	}

	public String getCheckEmailUrl() {
		return accountEndpoints.checkEmail;
	}

	public String getChangePasswordUrl() {
		return accountEndpoints.changePassword;
	}

	public String getVerifyEmailUrl() {
		return accountEndpoints.verifyEmail;
	}
	//endregion

	//region Invite
	public String getInviteUrl() {
		return inviteEndpoints.invite;
	}

	public String getApplyInviteUrl() {
		return inviteEndpoints.apply;
	}

	public String getDiscardInviteUrl() {
		return inviteEndpoints.discard;
	}

	public String getCancelInviteUrl() {
		return inviteEndpoints.cancel;
	}
	//endregion

	//region Recommended
	public String getRecommendedUrl() {
		return recommendedEndpoints.searchRecommended;
	}
	//endregion

	//region User profiles
	public String getProfilesUrl() {
		return profileEndpoints.profiles;
	}

	public String getProfilesGameUrl() {
		return profileEndpoints.profilesGame;
	}

	public String getSearchPalsUrl() {
		return profileEndpoints.searchByQuery;
	}

	public String getPalsByIdUrl() {
		return profileEndpoints.palsById;
	}
	//endregion

	//region Speed
	public String getProductUrl() {
		return speedEndpoints.product;
	}

	public String getTestLatencyUrl() {
		return speedEndpoints.testLatency;
	}

	public String getTestSpeedUrl() {
		return speedEndpoints.testSpeed;
	}

	public String getFileDownloadUrl() {
		return speedEndpoints.fileDownload;
	}

	public String getFileUploadSpeedUrl(){
		return speedEndpoints.fileUploadSpeed;
	}
	//endregion
}
