/*
 * Parcelable contract for a user record: string and integer profile fields exposed through
 * getters, with setters only for the numeric id and the string user id.
 */
package com.zenvitor.android.servers.central;

import android.os.Parcelable;

public interface IUser extends Parcelable {
	String getUserId();
	int getId();	
	int getType();
	String getFirstName();
	String getSecondName();
	String getLastName();
	String getBirthday();
	int getGender();
	String getAvatarUrl();
	int getLevel();
	String getData();
	int getDataType();
	int getState();
	int getVersion();
	int getPrivateVersion();
	String getPrivateSettings();
	String getPublicSettings();
	String getPublicData();
	String getPrivateData();
	
	void setId(int numericId);
	void setUserId(String userId);
}
