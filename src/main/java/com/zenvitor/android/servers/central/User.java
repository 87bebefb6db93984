/*
 * Field-backed IUser that also acts as Identifiable and Provider, keyed by its string user id.
 * String setters ignore null or empty input, so a field keeps its previous value (initially ""),
 * and a blank source never clears data already set. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so adding or reordering a field means changing both
 * together. copyFrom copies the profile fields but not numericId or type.
 */
package com.zenvitor.android.servers.central;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.database.tables.Provider;

public class User implements Identifiable, Provider, IUser {

	public static final Parcelable.Creator<User> CREATOR = new SlideMode();

	/**
	 * Rebuilds a User from the fields that writeToParcel wrote.
	 */
	private static final class SlideMode implements Parcelable.Creator<User> {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	}
	
	/**
	 * Defaults to 0 and changes only through setId or the parcel; copyFrom never touches it.
	 */
	private int numericId;
	private String userId;
	private int type;

	/**
	 * These fields use volatile for cross-thread visibility. dataType and data are plain fields,
	 * and the four settings and data strings are guarded instead by this object's lock in their
	 * synchronized accessors.
	 */
	private volatile String firstName = "";
	private volatile String secondName = "";
	private volatile String lastName = "";
	private volatile String birthday = "";
	private volatile String avatarUrl = "";
	private volatile int gender = 0;
	private volatile int level = 0;
	private volatile int state = 0;
	private int dataType = 0;
	private String data = "";
	private volatile int version = 0;
	private volatile int privateVersion = 0;
	
	private String privateData = "";
	private String publicData = "";
	private String publicSettings = "";
	private String privateSettings = "";

	public User() {
		
	}
	
	/**
	 * A null string read here is ignored by its setter, so the field stays "" rather than null.
	 */
	private User(Parcel in) {
		setId(in.readInt());
		setUserId(in.readString());
		setType(in.readInt());

		setFirstName(in.readString());
		setSecondName(in.readString());
		setLastName(in.readString());
		setBirthday(in.readString());
		setGender(in.readInt());
		setAvatarUrl(in.readString());
		setLevel(in.readInt());
		setData(in.readString());
		setDataType(in.readInt());
		setState(in.readInt());
		setVersion(in.readInt());
		setPrivateSettings(in.readString());
		setPrivateData(in.readString());
		setPublicSettings(in.readString());
		setPublicData(in.readString());	
		setPrivateVersion(in.readInt());
	}
	
	/**
	 * numericId and type stay 0, because copyFrom does not copy them.
	 */
	public User(IUser source) {
		copyFrom(source);
	}

	/** {@link Identifiable} **/
	
	@Override
	public Object get() {
		// Identity for Identifiable is the user id string from getKey, not numericId.
		return getKey();
	}
	
	@Override
	public void setId(int numericId) {
		this.numericId = numericId;
	}
	
	/** {@link IUser} **/
	
	public void copyFrom(IUser user) {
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
		setPrivateVersion(user.getPrivateVersion());
		setPrivateSettings(user.getPrivateSettings());
		setPrivateData(user.getPrivateData());
		setPublicSettings(user.getPublicSettings());
		setPublicData(user.getPublicData());
	}
	
	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getUserId() {
		return userId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Example: a User holding "Ann" that is given "" or null still holds "Ann"; only a non-empty
	 * name replaces it.
	 */
	public void setFirstName(String firstName) {
		if (!TextUtils.isEmpty(firstName))
			this.firstName = firstName;
	}

	@Override
	public int getType() {
		return type;
	}
	
	public void setGender(int value) {
		gender = value;
	}

	public void setLastName(String lastName) {
		if (!TextUtils.isEmpty(lastName))
			this.lastName = lastName;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setSecondName(String secondName) {
		if (!TextUtils.isEmpty(secondName))
			this.secondName = secondName;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String getSecondName() {
		return secondName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setBirthday(String birthday) {
		if (!TextUtils.isEmpty(birthday))
			this.birthday = birthday;
	}
	
	@Override
	public String getLastName() {
		return lastName;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setAvatarUrl(String avatarUrl) {
		if (!TextUtils.isEmpty(avatarUrl))
			this.avatarUrl = avatarUrl;
	}
	
	@Override
	public String getBirthday() {
		return birthday;
	}

	/**
	 * Synchronized on this User, like the data and settings accessors, while getVersion reads the
	 * volatile field without the lock.
	 */
	public synchronized void setVersion(int version) {
		this.version = version;
	}
	
	public void setData(String data) {
		if (!TextUtils.isEmpty(data))
			this.data = data;
	}

	@Override
	public int getId() {
		return numericId;
	}

	@Override
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public synchronized void setPrivateVersion(int privateVersion) {
		this.privateVersion = privateVersion;
	}

	public synchronized void setPrivateData(String privateData) {
		if (!TextUtils.isEmpty(privateData))
			this.privateData = privateData;
	}

	@Override
	public int getGender() {
		return gender;
	}

	public synchronized void setPublicData(String publicData) {
		if (!TextUtils.isEmpty(publicData))
			this.publicData = publicData;
	}

	@Override
	public int getLevel() {
		return level;
	}

	public synchronized void setPublicSettings(String publicSettings) {
		if (!TextUtils.isEmpty(publicSettings))
			this.publicSettings = publicSettings;
	}

	@Override
	public int getState() {
		return state;
	}

	public synchronized void setPrivateSettings(String privateSettings) {
		if (!TextUtils.isEmpty(privateSettings))
			this.privateSettings = privateSettings;
	}

	@Override
	public int getDataType() {
		return dataType;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public synchronized String getPublicData() {
		return publicData;
	}

	@Override
	public synchronized String getPrivateData() {
		return privateData;
	}

	@Override
	public int getVersion() {
		return version;
	}
	
	@Override
	public synchronized String getPublicSettings() {
		return publicSettings;
	}

	@Override
	public synchronized String getPrivateSettings() {
		return privateSettings;
	}
	
	@Override
	public int getPrivateVersion() {
		return privateVersion;
	}
	
	/**
	 * Two User objects with the same userId share a key even if their numericId values differ.
	 */
	public String getKey() {
		return getUserId();
	}
	
	/** {@link Parcelable} **/

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format read back by the private Parcel constructor; getUserId may
		// be null, which writeString accepts.
		dest.writeInt(getId());
		dest.writeString(getUserId());
		dest.writeInt(getType());

		dest.writeString(getFirstName());
		dest.writeString(getSecondName());
		dest.writeString(getLastName());
		dest.writeString(getBirthday());
		dest.writeInt(getGender());
		dest.writeString(getAvatarUrl());
		dest.writeInt(getLevel());
		dest.writeString(getData());
		dest.writeInt(getDataType());
		dest.writeInt(getState());
		dest.writeInt(getVersion());
		dest.writeString(getPrivateSettings());
		dest.writeString(getPrivateData());
		dest.writeString(getPublicSettings());
		dest.writeString(getPublicData());
		dest.writeInt(getPrivateVersion());
	}
}
