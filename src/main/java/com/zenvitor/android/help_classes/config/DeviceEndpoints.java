/*
 * Holds device-session and testing URLs, fixed at construction. The constructor passes the given
 * address to applyUrls, which puts it in front of each RemotePath value, so address A gives
 * A/api/Device/v1/StartSession for getStartSessionPath.
 */
package com.zenvitor.android.help_classes.config;

public class DeviceEndpoints extends UrlBinder {

	@RemotePath("/api/Device/v1/EndSession")
	private String endSessionPath;

	@RemotePath("/api/Device/v1/StartSession")
	private String startSessionPath;

	@RemotePath("/api/Device/v1/UpdateSession")
	private String updateSessionPath;

	@RemotePath("/api/Testing/v1/TestLatency")
	private String testLatencyPath;

	@RemotePath("/api/Testing/v1/TestSpeed")
	private String testSpeedPath;

	@RemotePath("/api/Device/v1/Logout")
	private String logoutPath;

	/**
	 * The class extends UrlBinder rather than ServerBinder, so the URLs cannot be rebound later; a
	 * null address gives strings that begin with "null".
	 */
	public DeviceEndpoints(String serverAddress){
		applyUrls(this, serverAddress);
	}

	public String getEndSessionPath(){
		return endSessionPath;
	}

	public String getStartSessionPath(){
		return startSessionPath;
	}

	public String getUpdateSessionPath(){
		return updateSessionPath;
	}

	public String getTestLatencyPath(){
		return testLatencyPath;
	}

	public String getTestSpeedPath(){
		return testSpeedPath;
	}

	public String getLogoutPath(){
		return logoutPath;
	}
}
