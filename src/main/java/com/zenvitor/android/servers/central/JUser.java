/*
 * IUser backed by a JSON object held by JsonModel. Each profile setter writes a key with setObject
 * or setInt, and each getter reads that key back. numericId and an attached File live in plain
 * fields outside the JSON. Parcelling writes the JSON text and then numericId, and the private
 * Parcel constructor reads them in that order and parses the text again. copyFrom fills every
 * profile key from another IUser but leaves numericId, the file and the type untouched.
 */
package com.zenvitor.android.servers.central;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvitor.android.servers.messages.JsonModel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JUser extends JsonModel implements IUser {

	/**
	 * Starts at -1 and changes only through setId or a parcel; it is not in the JSON, so new
	 * JUser(JSONObject) also starts at -1.
	 */
	private int numericId = -1;
	/**
	 * Held only in memory: writeToParcel does not write it, so a parcelled copy has a null file.
	 */
	private File file;
	
	public JUser() {
		super();
	}
	
	/**
	 * Reads must match writeToParcel's order, JSON string first and then the int; text that does
	 * not parse throws JSONException.
	 */
	private JUser(Parcel in) throws JSONException {
		super(in.readString());
		numericId = in.readInt();
	}
	
	public JUser(JSONObject json) {
		super(json);
	}
	
	public File getFile() {
		return file;
	}

	@Override
	public void setId(int numericId) {
		this.numericId = numericId;
	}
	
	/** {@link IUser} **/
	
	public void copyFrom(IUser user) throws JSONException {
		// setUserId and setBirthday swallow JSON errors while the other setters throw. If one of
		// those throws, copyFrom stops there and keys already written stay changed.
		setUserId(user.getUserId());
		setFirstName(user.getFirstName());
		setSecondName(user.getSecondName());
		setLastName(user.getLastName());
		setBirthday(user.getBirthday());
		setGender(user.getGender());
		setAvatarUrl(user.getAvatarUrl());
		setLevel(user.getLevel());
		setData(user.getData());
		setDataType(user.getDataType());
		setState(user.getState());
		setVersion(user.getVersion());
		setPrivateSettings(user.getPrivateSettings());
		setPrivateData(user.getPrivateData());
		setPublicSettings(user.getPublicSettings());
		setPublicData(user.getPublicData());
		setPrivateVersion(user.getPrivateVersion());
	}
	
	public void setFile(File file) {
		this.file = file;
	}

	@Override
	public void setUserId(String userId) {
		// JSON errors are printed and dropped, because the IUser signature declares no exception.
		try {
			setObject("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUserId() {
		return readString("userId");
	}

	public void setGender(int value) throws JSONException {
		setInt("gender", value);
	}

	public void setFirstName(String firstName) throws JSONException {
		setObject("firstName", firstName);
	}

	@Override
	public int getType() {
		// Always 0, whatever the JSON holds.
		return 0;
	}

	public void setLevel(int level) throws JSONException {
		setInt("level", level);
	}

	public void setSecondName(String secondName) throws JSONException {
		setObject("secondName", secondName);
	}

	@Override
	public String getFirstName() {
		return readString("firstName");
	}

	public void setState(int state) throws JSONException {
		setInt("state", state);
	}

	public void setLastName(String lastName) throws JSONException {
		setObject("lastName", lastName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getSecondName() {
		return readString("secondName");
	}

	public void setDataType(int dataType) throws JSONException {
		setInt("dataType", dataType);	
	}

	public void setBirthday(String birthday) {
		try {
			setObject("birthday", birthday);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getLastName() {
		return readString("lastName");
	}

	public void setVersion(int version) throws JSONException {
		setInt("version", version);	
	}

	public void setAvatarUrl(String avatarUrl) throws JSONException {
		setObject("avatarUrl", avatarUrl);
	}

	@Override
	public String getBirthday() {
		// Falls back to "" when the key is missing, as getAvatarUrl does; most other getters call
		// readString or readInt with no explicit default.
		return getString("birthday", "");
	}

	public void setPrivateVersion(int privateVersion) throws JSONException {
		setInt("privateVersion", privateVersion);	
	}

	public void setData(String data) throws JSONException {
		setObject("data", data);
	}

	@Override
	public int getId() {
		return numericId;
	}

	@Override
	public String getAvatarUrl() {
		return getString("avatarUrl", "");
	}

	public void setChanges(int changes) throws JSONException {
		setInt("changes", changes);
	}

	public void setPrivateSettings(String privateSettings) throws JSONException {
		setObject("privateSettings", privateSettings);		
	}

	@Override
	public int getGender() {
		// Falls back to 0 when "gender" is missing.
		return getInt("gender", 0);
	}

	public void setDevice(int device) throws JSONException {
		setInt("device", device);
	}

	public void setPublicSettings(String publicSettings) throws JSONException {
		setObject("publicSettings", publicSettings);		
	}

	@Override
	public int getLevel() {
		return readInt("level");
	}

	public void setPublicData(String publicData) throws JSONException {
		setObject("publicData", publicData);
	}

	@Override
	public int getState() {
		return readInt("state");
	}

	public void setPrivateData(String privateData) throws JSONException {
		setObject("privateData", privateData);		
	}

	@Override
	public int getDataType() {
		return readInt("dataType");
	}

	@Override
	public String getData() {
		return readString("data");
	}

	@Override
	public String getPublicData() {
		return readString("publicData");
	}

	@Override
	public String getPrivateData() {
		return readString("privateData");
	}

	@Override
	public int getVersion() {
		return readInt("version");
	}

	@Override
	public String getPublicSettings() {
		return readString("publicSettings");
	}

	@Override
	public String getPrivateSettings() {
		return readString("privateSettings");
	}

	@Override
	public int getPrivateVersion() {
		return readInt("privateVersion");
	}
	
	/** {@link Parcelable} **/


	public static final Parcelable.Creator<JUser> CREATOR = new JUserCreator();

	/**
	 * Rebuilds a JUser from its JSON text and numeric id; text that is not JSON fails the read.
	 */
	private static final class JUserCreator implements Parcelable.Creator<JUser> {
		@Override
		public JUser createFromParcel(Parcel in) {
			try {
				return new JUser(in);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public JUser[] newArray(int size) {
			return new JUser[size];
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Relies on toString producing JSON text that the Parcel constructor can parse back.
		dest.writeString(toString());
		dest.writeInt(numericId);		
	}

}
