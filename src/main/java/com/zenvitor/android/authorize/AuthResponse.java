package com.zenvitor.android.authorize;

import com.zenvitor.android.net.response.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The maintenance/status reply: the JSON error of a 503, the "Maintenance" broadcast extra and the
 * "maintenance" preference all hold its toString form.
 * Codes: -1 no maintenance, 0 server maintenance with a message, 1 and 2 installation protocol or
 * version gate, -10 no internet connection, -11 session service not available.
 * A reply counts only while it is active or version gated; otherwise it stands for no maintenance.
 */
public class AuthResponse implements ResponseBody {
	public static final AuthResponse OK = new AuthResponse(-1);
	public static final AuthResponse EMPTY = new AuthResponse(-1);
	public static final AuthResponse NONE = new AuthResponse(-1);
	public static final AuthResponse DEFAULT = new AuthResponse(-1);

	private int code;
	private String title;
	private String message;
	private String info;
	private String version;
	private boolean versionGated;
	private boolean active;
	private boolean reported;

	public AuthResponse(int code) {
		this.code = code;
	}

	public AuthResponse(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = obj.getInt("code");
		title = obj.optString("title", null);
		message = obj.optString("message", null);
		info = obj.optString("info", null);
		version = obj.optString("version", null);
		versionGated = obj.optBoolean("versionGated");
		active = obj.optBoolean("active");
		reported = obj.optBoolean("reported");
	}

	public int getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getInfo() {
		return info;
	}

	public String getVersion() {
		return version;
	}

	public AuthResponse setVersion(String version) {
		this.version = version;
		return this;
	}

	public boolean isVersionGated() {
		return versionGated;
	}

	public AuthResponse setVersionGated(boolean versionGated) {
		this.versionGated = versionGated;
		return this;
	}

	public AuthResponse setActive(boolean active) {
		this.active = active;
		return this;
	}

	public boolean isReported() {
		return reported;
	}

	public boolean isValid() {
		return active || versionGated;
	}

	public boolean isOk() {
		return code == -1 || !isValid();
	}

	/** The installation protocol/version gate, which keeps the app closed until it is lifted. */
	public boolean isReauthRequired() {
		return code == 1 || code == 2;
	}

	/** The no-maintenance reply, which lifts a gate. */
	public boolean isLoginRequired() {
		return code == -1;
	}

	/** The session service or the server is down, so the chat service must start over. */
	public boolean isRefreshRequired() {
		return code == -11 || code == 0;
	}

	public boolean shouldNotify() {
		return code != -1;
	}

	/** Connection and maintenance errors pass with time; a protocol or version gate does not. */
	public boolean canRetry() {
		return code != 1 && code != 2 && !versionGated;
	}

	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
			obj.putOpt("title", title);
			obj.putOpt("message", message);
			obj.putOpt("info", info);
			obj.putOpt("version", version);
			obj.put("versionGated", versionGated);
			obj.put("active", active);
			obj.put("reported", reported);
		} catch (JSONException e) {
			// the values are plain and cannot fail
		}
		return obj.toString();
	}
}
